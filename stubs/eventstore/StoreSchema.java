package eventstore;

// Stand-in for Google datatransport's SchemaManager as the event store opens it (SDK not served by any registry): only what the app's files call.
public class StoreSchema {
    public android.database.sqlite.SQLiteDatabase openDatabase() {
        // Always null in this stub.
        return null;
    }
}
