// Stands for androidx.room.SharedSQLiteStatement (room 2.6.1); a, b, c are its minified names.
package app.dispatch;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.sqlite.SqlWriteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stands for androidx.room's SharedSQLiteStatement: one compiled statement that a DAO reuses.
 * Subclasses give the SQL through createQuery (or b, its minified name). acquire hands out the
 * cached statement while it is free and a new one while it is in use; release frees it again.
 * The DAO code reads the lock and the cached statement directly, so both are public here: a and
 * lock are the same flag, c, stmt and statement the same cached statement.
 */
public abstract class SharedStatement extends SharedSQLiteStatement {
    /**
     * Kept alongside the superclass's copy so acquire can compile through AppDatabase2 and get a
     * SqlWriteStatement back.
     */
    public final AppDatabase2 database;
    /** Set while the cached statement is handed out. */
    public final AtomicBoolean lock = new AtomicBoolean(false);
    /** lock under its minified name. */
    public final AtomicBoolean a = lock;
    /** The cached statement, made on first use. */
    public volatile SqlWriteStatement statement;
    /**
     * stmt and c are assigned together with statement on the first compile and nowhere else here,
     * so the three name the same object.
     */
    public volatile SqlWriteStatement stmt;
    public volatile SqlWriteStatement c;

    public SharedStatement(AppDatabase2 database) {
        super(database);
        this.database = database;
    }

    /** The SQL of the statement; subclasses override this or b. */
    @Override
    public String createQuery() {
        return b();
    }

    /** createQuery under its minified name. */
    public String b() {
        throw new UnsupportedOperationException("no SQL given");
    }

    /** Takes the shared statement, or a new one while the shared one is in use. */
    @Override
    public SqlWriteStatement acquire() {
        // Throws on the main thread before any statement is taken.
        database.assertNotMainThread();
        // compareAndSet lets one caller at a time take the cached statement. Example: thread A
        // acquires and gets the cached one; thread B acquires before A releases and gets a freshly
        // compiled statement.
        if (lock.compareAndSet(false, true)) {
            if (statement == null) {
                statement = database.compileStatement(createQuery());
                stmt = statement;
                c = statement;
            }
            return statement;
        }
        // The fresh statement is neither cached nor tracked, and release ignores it.
        return database.compileStatement(createQuery());
    }

    /** acquire. */
    public SqlWriteStatement a() {
        return acquire();
    }

    /** Hands the statement back; the shared one becomes free for the next acquire. */
    @Override
    public void release(SupportSQLiteStatement released) {
        // Only the cached statement clears the lock. Releasing a freshly compiled one leaves the
        // lock as it is, so B's release above does not free A's statement.
        if (released == statement) {
            lock.set(false);
        }
    }

    /** release. */
    public void c(SupportSQLiteStatement released) {
        release(released);
    }
}
