// Stands for androidx.room.EntityDeletionOrUpdateAdapter (room 2.6.1); b, d, e, f are its minified names.
package app.dispatch;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.sqlite.SqlWriteStatement;

/**
 * Stands for androidx.room's EntityDeletionOrUpdateAdapter: updates or deletes entities through
 * one shared statement. Subclasses give the SQL (createQuery or b) and bind each entity (bind or
 * d); e and f are the minified handle and handleMultiple.
 */
public abstract class UpdateAdapter<T> extends EntityDeletionOrUpdateAdapter<T> {

    /**
     * The database goes to Room's adapter, which compiles the SQL from createQuery and reuses that
     * one statement across calls.
     */
    public UpdateAdapter(AppDatabase2 database) {
        super(database);
    }

    /** The UPDATE or DELETE statement; subclasses override this or b. */
    @Override
    public String createQuery() {
        // A subclass that overrides neither createQuery nor b gets the exception from b when the
        // statement is first compiled.
        return b();
    }

    /** createQuery under its minified name. */
    public String b() {
        throw new UnsupportedOperationException("no SQL given");
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, T entity) {
        // Room calls this for every entity; it wraps Room's statement so that subclasses bind
        // through SqlWriteStatement.
        bind(SqlWriteStatement.of(statement), entity);
    }

    /** Binds the entity's fields to the statement; subclasses override this or d. */
    public void bind(SqlWriteStatement statement, T entity) {
        d(statement, entity);
    }

    /** bind under its minified name. */
    public void d(SqlWriteStatement statement, T entity) {
        throw new UnsupportedOperationException("no binding given");
    }

    /** handle: the number of rows changed. */
    public int e(T entity) {
        // Runs the statement for one entity; an UPDATE whose WHERE matches no row returns 0.
        return handle(entity);
    }

    /** handleMultiple: the number of rows changed. */
    public int f(Iterable<? extends T> entities) {
        // Sums the counts over all the entities, rebinding the same statement for each.
        return handleMultiple(entities);
    }
}
