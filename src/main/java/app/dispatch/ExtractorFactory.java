/*
 * Supplies a one-extractor list for media probing and a JSON object parser that delegates to
 * ReportJsonParser.parseEntry; its database mapper does nothing and returns null. The constructor
 * does not store its mode argument, so the three shared instances behave the same.
 */
package app.dispatch;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Map;

public final class ExtractorFactory implements fn.Mapper, extractor.ExtractorProvider, reportjson.ReportJsonParser.ObjectParser {
	
	public static final ExtractorFactory ZERO_MODE = new ExtractorFactory(0);
	public static final ExtractorFactory TWO_MODE = new ExtractorFactory(2);
	public static final ExtractorFactory THREE_MODE = new ExtractorFactory(3);
	
	public ExtractorFactory(final int mode) {
		super();
	}

	@Override
	public Object apply(Object object) {
		final sqldb.SqlDatabase database = (sqldb.SqlDatabase)object;
		return null;
	}

	@Override
	public extractor.MediaExtractor[] createExtractors() {
		// A new StreamExtractor is built on every call, so callers never share extractor state.
		return new extractor.MediaExtractor[] {
			new adts.StreamExtractor()
		};
	}

	@Override
	public Object parse(final JsonReader jsonReader) throws IOException {
		return reportjson.ReportJsonParser.parseEntry(jsonReader);
	}
	
	@Override
	public extractor.MediaExtractor[] createExtractors(final Uri uri, final Map map) {
		return extractor.ExtractorProviderDefaults.createExtractors(this, uri, map);
	}
}
