// Stands for androidx.room.paging.LimitOffsetDataSource (room 2.6.1); i is convertRows.
package datasource;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import app.paging.DataSource;

/**
 * Pages the rows of a Room query with LIMIT and OFFSET, and invalidates itself when one of the
 * named tables changes. A source maps rows by overriding one of i() and convertRows(); the other
 * hands on to it.
 */
public abstract class LimitOffsetDataSource<T>
        extends androidx.room.paging.LimitOffsetDataSource<T> implements DataSource<Integer, T> {

    /**
     * Arguments pass straight to Room. tables lists the tables watched for invalidation.
     * registerObserverImmediately decides whether watching starts now or on the first load.
     */
    protected LimitOffsetDataSource(RoomDatabase db, SupportSQLiteQuery query, boolean inTransaction,
            boolean registerObserverImmediately, String... tables) {
        super(db, query, inTransaction, registerObserverImmediately, tables);
    }

    /** Maps the cursor's rows, from its current position on, into items. */
    public List<T> i(Cursor cursor) {
        // Hands on to convertRows. A subclass must override this method or convertRows, because
        // each default calls the other.
        return convertRows(cursor);
    }

    /** Maps the cursor's rows, from its current position on, into items. */
    @Override
    public List<T> convertRows(Cursor cursor) {
        // Room calls this while it loads pages; it forwards to i, so overriding i alone is enough
        // to map rows.
        return i(cursor);
    }
}
