package eventstore;

// Stand-in for Google datatransport's SchemaManager (SDK not served by any registry): only what the app's files call.
public class SchemaManager {
    public android.database.sqlite.SQLiteDatabase getWritableDatabase() {
        // Always null here, while SQLiteOpenHelper opens a database.
        return null;
    }
}
