/*
 * Reads a report file entry from JSON into a ReportFile. It also serves as an extractor provider
 * that offers one transport-stream extractor, and as a mapper that returns a database's
 * readState(). parse consumes one whole JSON object and keeps only its filename and contents
 * fields, failing when either of them is absent.
 */
package app.dispatch;

import android.net.Uri;
import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public final class FileJsonAdapter implements fn.Mapper, extractor.ExtractorProvider, reportjson.ReportJsonParser.ObjectParser {

	public static final FileJsonAdapter FILE_ADAPTER = new FileJsonAdapter(1);
	public static final FileJsonAdapter CONTENT_ADAPTER = new FileJsonAdapter(2);

	public FileJsonAdapter(final int mode) {
		super();
	}

	@Override
	public Object apply(Object object) {
		return ((sqldb.SqlDatabase)object).readState();
	}

	@Override
	public extractor.MediaExtractor[] createExtractors() {
		return new extractor.MediaExtractor[] {
			new adts.TransportStreamExtractor(1, new playerutil.TimeOffsetAdjuster(0L), new adts.PayloadReaderFactory(0), 112800)
		};
	}
	
	@Override
	public Object parse(final JsonReader jsonReader) throws IOException {
		final jsonenc.DataEncoder encoder = reportjson.ReportJsonParser.ENCODER;
		jsonReader.beginObject();
		String nextString = null;
		byte[] array = null;
		// Unknown keys are skipped, and a repeated key overwrites the earlier value, so the last
		// occurrence wins.
		while (jsonReader.hasNext()) {
			final String nextName = jsonReader.nextName();
			Objects.requireNonNull(nextName);
			switch (nextName) {
				case "filename":
					nextString = jsonReader.nextString();
					Objects.requireNonNull(nextString, "Null filename");
					break;
				case "contents":
					// contents carries the file bytes as Base64 text and is decoded as soon as it
					// is read.
					array = Base64.decode(jsonReader.nextString(), 2);
					Objects.requireNonNull(array, "Null contents");
					break;
				default:
					jsonReader.skipValue();
					break;
			}
		}
		jsonReader.endObject();
		// missing stays empty only when both fields were read; an object with only contents leaves
		// it as " filename", which then ends up in the exception message.
		String s = "";
		if (nextString == null) {
			s = " filename";
		}
		String missing = s;
		if (array == null) {
			missing = app.html.StringUtils.concat(s, " contents");
		}
		if (missing.isEmpty()) {
			return new reportmodel.ReportFile(nextString, array, null);
		}
		throw new IllegalStateException(app.html.StringUtils.concat("Missing required properties:", missing));
	}

	@Override
	public extractor.MediaExtractor[] createExtractors(final Uri uri, final Map map) {
		return extractor.ExtractorProviderDefaults.createExtractors(this, uri, map);
	}
}
