// Stands for androidx.room.RoomDatabase (room 2.6.1), with its Builder, Callback and QueryCallback.
package app.dispatch;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.sqlite.SqlDatabase;
import app.sqlite.SqlWriteStatement;

import java.util.List;

/**
 * Stands for androidx.room's RoomDatabase: the base of the app's database. Every call hands on to
 * RoomDatabase; the short names (a, b, c, h, i, m) are the minified names the DAO code calls.
 */
public abstract class AppDatabase2 extends RoomDatabase {

    /** assertNotMainThread: throws when called on the main thread. */
    public void a() {
        // Room's check throws IllegalStateException on the main thread unless main-thread queries
        // were allowed, which Builder here never turns on.
        assertNotMainThread();
    }

    /** assertNotSuspendingTransaction. */
    public void b() {
        // Throws when called from inside a suspending coroutine transaction, where blocking
        // database calls are not allowed.
        assertNotSuspendingTransaction();
    }

    /** compileStatement. */
    public SqlWriteStatement c(String sql) {
        return compileStatement(sql);
    }

    /** beginTransaction. */
    public void h() {
        // Transactions go h, then the writes, then m, then i in a finally block. Calling i without
        // m rolls everything back, and each h needs its own i.
        beginTransaction();
    }

    /** endTransaction: commits when marked successful, else rolls back. */
    public void i() {
        endTransaction();
    }

    /** setTransactionSuccessful. */
    public void m() {
        setTransactionSuccessful();
    }

    /** beginTransaction (the main-thread check has already run). */
    public void internalBeginTransaction() {
        beginTransaction();
    }

    /** endTransaction. */
    public void internalEndTransaction() {
        endTransaction();
    }

    /** The check made before a query: no query inside a suspending transaction. */
    public void assertQueryAllowed() {
        // assertQueryAllowed and assertTransactionAllowed run the same checks as b and a, under
        // descriptive names.
        assertNotSuspendingTransaction();
    }

    /** The check made before a transaction opens: not on the main thread. */
    public void assertTransactionAllowed() {
        assertNotMainThread();
    }

    /** Compiles the SQL on the open database; the statement is wrapped for the DAO code. */
    @Override
    public SqlWriteStatement compileStatement(String sql) {
        // Wrapping with SqlWriteStatement.of lets DAO code, SharedStatement and InsertAdapter bind
        // through one type, and the covariant return spares callers a cast.
        return SqlWriteStatement.of(super.compileStatement(sql));
    }

    /**
     * Stands for RoomDatabase.QueryCallback: told of each query with its bound arguments.
     * execute and onEvent are the names the task code calls.
     */
    public interface QueryListener extends RoomDatabase.QueryCallback {
        /** Hands the query on to onQuery. */
        default void execute(String sql, List<Object> args) {
            // execute and onEvent both funnel into onQuery, so an implementation only writes
            // onQuery, and any of the three names reaches it.
            onQuery(sql, args);
        }

        /** Hands the query on to onQuery. */
        default void onEvent(String sql, List<Object> args) {
            onQuery(sql, args);
        }
    }

    /**
     * Stands for RoomDatabase.Builder: collects the options the fields hold and builds the
     * database through Room's own builder, which finds the generated implementation class.
     */
    public static class Builder<T extends AppDatabase2> {
        public final Context context;
        public final Class<T> klass;
        public final String name;
        /** When false, a missing migration recreates the database instead of failing. */
        public boolean requireMigration = true;
        /** When true, a downgrade recreates the database. */
        public boolean allowDestructiveMigrationOnDowngrade;
        /** Created lazily; may be null. */
        public List<Callback> callbacks;

        public Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /** Builds and returns the database; it opens on first use. */
        public T build() {
            // Each build starts a fresh Room builder from the fields. Changing a field later
            // affects only the next build, and two builds give two separate database objects over
            // the same file.
            RoomDatabase.Builder<T> builder = Room.databaseBuilder(context, klass, name);
            // Example: with requireMigration false, a version bump that has no migration drops and
            // recreates the tables, losing their rows, instead of throwing.
            if (!requireMigration) {
                builder.fallbackToDestructiveMigration();
            }
            if (allowDestructiveMigrationOnDowngrade) {
                builder.fallbackToDestructiveMigrationOnDowngrade();
            }
            // Callbacks are added in list order, so Room tells them in that order; a null list
            // adds none.
            if (callbacks != null) {
                for (Callback callback : callbacks) {
                    builder.addCallback(callback);
                }
            }
            return builder.build();
        }
    }

    /**
     * Stands for RoomDatabase.Callback: told when the database file is first created and each
     * time it is opened.
     */
    public abstract static class Callback extends RoomDatabase.Callback {
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            // The argument's type picks the SqlDatabase overload, so this wraps once and does not
            // call itself. Subclasses override the SqlDatabase methods, which do nothing by
            // default.
            onCreate(new SqlDatabase(db));
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            onOpen(new SqlDatabase(db));
        }

        /** Called once, after the tables are created. */
        public void onCreate(SqlDatabase db) {
        }

        /** Called each time the database is opened. */
        public void onOpen(SqlDatabase db) {
        }
    }
}
