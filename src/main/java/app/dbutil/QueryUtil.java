// Stands for androidx.room.util.DBUtil (room 2.6.1); b is query.
package app.dbutil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stands for androidx.room.util.DBUtil: runs a query on a Room database. b is the minified query.
 */
public class QueryUtil {
    protected QueryUtil() {
    }

    /**
     * Runs the query and returns its cursor. With maybeCopy the rows are copied into memory
     * first, for large results read inside a transaction.
     */
    public static Cursor query(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        // The caller owns the returned cursor and must close it, usually in a finally block; a
        // null signal runs the query with no way to cancel it.
        return DBUtil.query(db, query, maybeCopy, signal);
    }

    /** query. */
    public static Cursor b(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        // Identical to query, so DAO code using either name runs the same lookup and gets the same
        // copying behaviour.
        return DBUtil.query(db, query, maybeCopy, signal);
    }
}
