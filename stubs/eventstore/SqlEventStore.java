package eventstore;

// Stand-in for Google datatransport's SQLiteEventStore as the context lookup names it (SDK not served by any registry): only what the app's files call.
public class SqlEventStore {
    public static final transport.PayloadFormat DEFAULT_FORMAT = new transport.PayloadFormat("proto");

    /** A function run on the database. */
    public interface DbFunction {
        Object apply(Object db);
    }

    public Long findContextId(android.database.sqlite.SQLiteDatabase db, events.EventContext context) {
        // Always null here, so no context is ever found and no database is opened.
        return null;
    }

    public android.database.sqlite.SQLiteDatabase getDatabase() {
        return null;
    }
}
