package eventstore;

// Stand-in for Google datatransport's SQLiteEventStore (SDK not served by any registry): only what the app's files call.
public class SQLiteEventStore {
    /** A producer of a value. */
    public interface Producer {
        Object produce();
    }
}
