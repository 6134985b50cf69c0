package reportjson;

// Stand-in for Firebase Crashlytics' CrashlyticsReportJsonTransform (SDK not served by any registry): only what the app's files call.
public class ReportJsonParser {
    /**
     * Null here; Crashlytics builds a JSON DataEncoder for its reports.
     */
    public static final jsonenc.DataEncoder ENCODER = null;

    /** A parser of one JSON object. */
    public interface ObjectParser {
        Object parse(android.util.JsonReader reader) throws java.io.IOException;
    }

    /** Reads one custom attribute entry: its key and value. */
    public static Object parseEntry(android.util.JsonReader reader) throws java.io.IOException {
        String key = null;
        String value = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("key".equals(name)) {
                key = reader.nextString();
            } else if ("value".equals(name)) {
                value = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new java.util.AbstractMap.SimpleImmutableEntry<>(key, value);
    }
}
