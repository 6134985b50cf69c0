// Stands for androidx.sqlite.db.SupportSQLiteStatement (sqlite 2.4.0); E, V, n, u, q are its minified names.
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stands for androidx.sqlite's SupportSQLiteStatement: wraps a compiled statement and hands every
 * call on to it. The short names (E, V, n, u, q) are the minified names the DAO code calls.
 */
public class SqlWriteStatement implements SupportSQLiteStatement {
    /**
     * Holds no state of its own; every call, including the short-named ones, reaches this one
     * statement.
     */
    private final SupportSQLiteStatement delegate;

    public SqlWriteStatement(SupportSQLiteStatement delegate) {
        this.delegate = delegate;
    }

    /** Returns the statement as this type, wrapping it only when it is not one already. */
    public static SqlWriteStatement of(SupportSQLiteStatement statement) {
        // Wrapping is idempotent: of(of(s)) returns the same wrapper as of(s), so a statement
        // never gets two layers.
        return statement instanceof SqlWriteStatement ? (SqlWriteStatement) statement : new SqlWriteStatement(statement);
    }

    @Override
    public void execute() {
        delegate.execute();
    }

    @Override
    public int executeUpdateDelete() {
        // Returns the number of rows the UPDATE or DELETE changed.
        return delegate.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        // Returns the new row's ID, or -1 when the insert fails.
        return delegate.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        // Reads the first column of the first result row as a long.
        return delegate.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return delegate.simpleQueryForString();
    }

    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    /**
     * Indexes start at 1, as in SQLite binding, so index 1 fills the first placeholder.
     */
    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        // Resets every bound parameter to null so the statement can be reused with fresh values.
        delegate.clearBindings();
    }

    @Override
    public void close() {
        // The interface's close is Closeable's, which declares IOException; it is rethrown
        // unchecked so callers need no catch.
        try {
            delegate.close();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** bindLong. */
    public void E(int index, long value) {
        // Calls the delegate directly rather than this class's bindLong, with the same 1-based
        // index.
        delegate.bindLong(index, value);
    }

    /** bindNull. */
    public void V(int index) {
        delegate.bindNull(index);
    }

    /** bindString. */
    public void n(int index, String value) {
        delegate.bindString(index, value);
    }

    /** bindDouble. */
    public void u(int index, double value) {
        delegate.bindDouble(index, value);
    }

    /** executeUpdateDelete: runs the statement and returns the number of rows changed. */
    public int q() {
        // Calls the delegate directly, as executeUpdateDelete does.
        return delegate.executeUpdateDelete();
    }
}
