// Stands for androidx.room.EntityInsertionAdapter (room 2.6.1); b, d, e-i are its minified names.
package app.dispatch;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.sqlite.SqlWriteStatement;

import java.util.Collection;
import java.util.List;

/**
 * Stands for androidx.room's EntityInsertionAdapter: inserts entities through one shared INSERT
 * statement. Subclasses give the SQL (createQuery or b) and bind each entity (bind or d); the
 * short names are the minified ones the DAO code calls.
 */
public abstract class InsertAdapter<T> extends EntityInsertionAdapter<T> {

    public InsertAdapter(AppDatabase2 database) {
        super(database);
    }

    /** The INSERT statement; subclasses override this or b. */
    @Override
    public String createQuery() {
        // If neither createQuery nor b is overridden, the first insert throws
        // UnsupportedOperationException from b; overriding either one is enough.
        return b();
    }

    /** createQuery under its minified name. */
    public String b() {
        throw new UnsupportedOperationException("no SQL given");
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, T entity) {
        // Final so every insert reaches the SqlWriteStatement overload. Room calls this method
        // with its statement, which is wrapped and passed on, then on to d unless
        // bind(SqlWriteStatement, T) is overridden.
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

    /** insert(Iterable). */
    public void e(Iterable<? extends T> entities) {
        // Room acquires the shared statement, binds and executes it for each entity, and releases
        // it afterwards. No transaction is opened here, so several inserts are atomic only inside
        // a transaction the caller opens.
        insert(entities);
    }

    /** insert(entity). */
    public void f(T entity) {
        insert(entity);
    }

    /** insertAndReturnId: the new row id. */
    public long g(T entity) {
        return insertAndReturnId(entity);
    }

    /** insertAndReturnIdsArray: the new row ids in order. */
    public long[] h(Collection<? extends T> entities) {
        // g, h, i and insertAndReturnIds return the row ids SQLite assigns, one per entity, in the
        // collection's iteration order.
        return insertAndReturnIdsArray(entities);
    }

    /** insertAndReturnIdsList: the new row ids in order. */
    public List<Long> i(Collection<? extends T> entities) {
        return insertAndReturnIdsList(entities);
    }

    /** insertAndReturnIdsArray: the new row ids in order. */
    public long[] insertAndReturnIds(Collection<? extends T> entities) {
        return insertAndReturnIdsArray(entities);
    }
}
