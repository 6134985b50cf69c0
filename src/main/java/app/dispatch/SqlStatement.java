// Stands for androidx.room.RoomSQLiteQuery (room 2.6.1); a, h, E, V, n are its minified names.
package app.dispatch;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stands for androidx.room's RoomSQLiteQuery: a pooled query with its bound arguments. Wraps the
 * real pooled query (taken from Room's pool by acquire, handed back by release) and hands every
 * call on to it. The short names are the minified ones the DAO code calls.
 */
public class SqlStatement implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Every method below hands its call to this one query, so bindings made through any name land
     * in the same argument slots.
     */
    public final RoomSQLiteQuery query;

    public SqlStatement(RoomSQLiteQuery query) {
        this.query = query;
    }

    /** Takes a query from Room's pool for the given SQL and number of arguments. */
    public static SqlStatement acquire(String sql, int argumentCount) {
        // Room hands out a pooled query with room for at least argumentCount arguments; those bind
        // indexes count from 1, as in SQLite.
        return new SqlStatement(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    /** acquire. */
    public static SqlStatement a(String sql, int argumentCount) {
        // Same as acquire: each call wraps its own pooled query.
        return acquire(sql, argumentCount);
    }

    /** Hands the query back to Room's pool; it must not be used afterwards. */
    public void release() {
        query.release();
    }

    /** release. */
    public void h() {
        // Same as release; call only one of release or h, and only once per acquire.
        query.release();
    }

    @Override
    public String getSql() {
        return query.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        // Replays the values stored by the bind calls onto the compiled statement, so every bind
        // must come before the query runs.
        query.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return query.getArgCount();
    }

    @Override
    public void bindNull(int index) {
        query.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        // The index is 1-based and must not exceed the count given to acquire.
        query.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        query.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        query.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        query.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        query.clearBindings();
    }

    @Override
    public void close() {
        query.close();
    }

    /** bindLong. */
    public void E(int index, long value) {
        // Same as bindLong.
        query.bindLong(index, value);
    }

    /** bindNull. */
    public void V(int index) {
        // Same as bindNull.
        query.bindNull(index);
    }

    /** bindString. */
    public void n(int index, String value) {
        // Same as bindString; a null value goes through bindNull instead, as the callers do.
        query.bindString(index, value);
    }
}
