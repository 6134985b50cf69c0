package eventstore;

// Stand-in for Google datatransport's EventStore (SDK not served by any registry): only what the app's files call.
public interface EventStore {
    /** The encoding events are stored in. */
    encoding.Encoding ENCODING = new encoding.Encoding("proto");

    /** A producer of a value (obfuscated c = produce). */
    interface Producer {
        Object c();
    }

    /** A function of a cursor. */
    interface CursorFunction {
        Object apply(Object cursor);
    }

    /** A metadata entry of a stored event. */
    final class MetadataEntry {
        public final String key;
        public final String value;

        public MetadataEntry(String key, String value, Object unused) {
            this.key = key;
            this.value = value;
        }
    }
}
