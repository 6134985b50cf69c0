/*
 * Implements CategoryDao over the `category` table of an AppDatabase2. The SQL for each write
 * lives in an adapter or a shared statement built once in the constructor and reused by every
 * call. Write methods make a fixed sequence of calls on __db around that adapter or statement,
 * with i() in a finally block so it runs whether the write succeeds or throws. Read methods build
 * a SqlStatement per call, read the cursor row by row into Entry objects, and close the cursor in
 * finally. Entry fields map to columns as code to id, title to title, count to isExpanded and size
 * to orderNum, in both directions.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.Entry;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;

@SuppressWarnings("unchecked")
public final class CategoryDaoImpl implements CategoryDao {
    public final AppDatabase2 __db;

    /**
     * Insert SQL and bind positions for one Entry, used by insertAndReturnId.
     */
    public final app.dispatch.InsertAdapter<Entry> __insertionAdapterOfCategory;

    public final app.dispatch.UpdateAdapter<Entry> __deletionAdapterOfCategory;

    public final app.dispatch.UpdateAdapter<Entry> __updateAdapterOfCategory;

    public final SharedStatement __preparedStmtOfUpdateExpanded;

    public final SharedStatement __preparedStmtOfDeleteAll;

    public CategoryDaoImpl(final AppDatabase2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategory = new app.dispatch.InsertAdapter<Entry>(__db) {
            @Override
            public String b() {
                // nullif turns a bound 0 into NULL, so an Entry whose code is 0 writes NULL as id.
                // Any other code writes that id and, under OR REPLACE, replaces a row that
                // conflicts with it instead of failing.
                return "INSERT OR REPLACE INTO `category` (`id`,`title`,`isExpanded`,`orderNum`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void d(final app.sqlite.SqlWriteStatement statement,
                          final Entry value) {
                // Bind positions follow the column list: 1 is id from code, 2 is title, 3 is
                // isExpanded from count, 4 is orderNum from size.
                statement.E(1, value.code);
                // A null title takes V(2) and a non-null one takes n; every text column below is
                // split into the same two branches.
                if (value.title == null) {
                    statement.V(2);
                } else {
                    statement.n(2, value.title);
                }
                statement.E(3, value.count);
                statement.E(4, value.size);
            }
        };
        // Delete keyed on id alone; the other Entry fields play no part.
        this.__deletionAdapterOfCategory = new app.dispatch.UpdateAdapter<Entry>(__db) {
            @Override
            public String b() {
                return "DELETE FROM `category` WHERE `id` = ?";
            }

            @Override
            public void d(final app.sqlite.SqlWriteStatement statement,
                          final Entry value) {
                // Only code is bound, so delete removes the row whose id equals the Entry's code,
                // whatever its title or flags hold.
                statement.E(1, value.code);
            }
        };
        this.__updateAdapterOfCategory = new app.dispatch.UpdateAdapter<Entry>(__db) {
            @Override
            public String b() {
                // id is both set and matched, so a row keeps its id. OR ABORT makes a constraint
                // conflict fail this statement instead of replacing or skipping rows.
                return "UPDATE OR ABORT `category` SET `id` = ?,`title` = ?,`isExpanded` = ?,`orderNum` = ? WHERE `id` = ?";
            }

            @Override
            public void d(final app.sqlite.SqlWriteStatement statement,
                          final Entry value) {
                statement.E(1, value.code);
                if (value.title == null) {
                    statement.V(2);
                } else {
                    statement.n(2, value.title);
                }
                statement.E(3, value.count);
                statement.E(4, value.size);
                // Position 5 is the WHERE id, bound from code a second time; with code 7 the
                // statement both matches id 7 and sets id to 7.
                statement.E(5, value.code);
            }
        };
        // Shared statement for updateExpanded; the parameter values are supplied on each call.
        this.__preparedStmtOfUpdateExpanded = new SharedStatement(__db) {
            @Override
            public String b() {
                final String _query = "UPDATE category SET isExpanded = ? WHERE id = ?";
                return _query;
            }
        };
        // Shared statement with no parameters, run by deleteAll.
        this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM category";
                return _query;
            }
        };
    }

    @Override
    public void update(final Entry category) {
        // Every write method here opens with this order of __db calls before the try, then calls
        // m() inside it and i() in finally; keep that order when adding a write.
        __db.b();
        __db.a();
        __db.h();
        try {
            __updateAdapterOfCategory.e(category);
            // m() is reached only when the adapter call returns without throwing, while i() runs
            // in either case.
            __db.m();
        } finally {
            __db.i();
        }
    }

    @Override
    public long insertAndReturnId(final Entry category) {
        __db.b();
        __db.a();
        __db.h();
        try {
            // The result of g is kept before m() and i() run, and is returned once i() completes.
            long _result = __insertionAdapterOfCategory.g(category);
            __db.m();
            return _result;
        } finally {
            __db.i();
        }
    }

    @Override
    public void delete(final Entry category) {
        __db.b();
        __db.a();
        __db.h();
        try {
            __deletionAdapterOfCategory.e(category);
            __db.m();
        } finally {
            __db.i();
        }
    }

    @Override
    public void updateExpanded(final int categoryId, final int isExpanded) {
        // Parameters go into the shared statement before the __db calls that come ahead of the
        // try.
        __db.b();
        final app.sqlite.SqlWriteStatement _stmt = __preparedStmtOfUpdateExpanded.a();
        int _argIndex = 1;
        // isExpanded fills the first ? and categoryId the second, the order they appear in the
        // UPDATE. updateExpanded(3, 1) sets isExpanded to 1 on the row with id 3.
        _stmt.E(_argIndex, isExpanded);
        _argIndex = 2;
        _stmt.E(_argIndex, categoryId);
        __db.a();
        __db.h();
        try {
            _stmt.q();
            __db.m();
        } finally {
            __db.i();
            // The statement taken from a() is passed back to c() after i(), on success and failure
            // alike, because the same SharedStatement object serves every call.
            __preparedStmtOfUpdateExpanded.c(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.b();
        final app.sqlite.SqlWriteStatement _stmt = __preparedStmtOfDeleteAll.a();
        __db.a();
        __db.h();
        try {
            // The DELETE has no WHERE clause, so every category row is removed.
            _stmt.q();
            __db.m();
        } finally {
            __db.i();
            __preparedStmtOfDeleteAll.c(_stmt);
        }
    }

    @Override
    public List<Entry> getCategoriesSorted() {
        // The CASE puts rows whose orderNum is -1000000 ahead of all others, then sorts by title
        // within each group. Rows (A, 5), (B, -1000000), (C, 0) come out as B, A, C. GROUP BY id,
        // title leaves one row per distinct pair of those two values.
        final String _sql = "SELECT * FROM category GROUP BY id, title ORDER BY CASE orderNum WHEN -1000000 THEN 1 ELSE 2 END, title";
        // The 0 passed with the SQL equals its count of ? placeholders; the queries below that
        // have one ? pass 1.
        final SqlStatement _statement = SqlStatement.a(_sql, 0);
        __db.b();
        final Cursor _cursor = s2.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = s2.b_2.b(_cursor, "id");
            final int _cursorIndexOfTitle = s2.b_2.b(_cursor, "title");
            final int _cursorIndexOfIsExpanded = s2.b_2.b(_cursor, "isExpanded");
            final int _cursorIndexOfOrderNum = s2.b_2.b(_cursor, "orderNum");
            // The list is sized to the cursor's row count, and an empty table yields an empty
            // list, never null.
            final List<Entry> _result = new ArrayList<Entry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Entry _item;
                _item = new Entry();
                _item.code = _cursor.getInt(_cursorIndexOfId);
                // A NULL title stays null instead of being read with getString.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.count = _cursor.getInt(_cursorIndexOfIsExpanded);
                _item.size = _cursor.getInt(_cursorIndexOfOrderNum);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally block closes the cursor and calls h() on the statement even when a read
            // throws.
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public Entry getCategoryByOrder(final int orderNum) {
        // LIMIT 1 gives at most one row when several categories share an orderNum; the query does
        // not fix which one.
        final String _sql = "SELECT * FROM category WHERE orderNum = ? LIMIT 1";
        final SqlStatement _statement = SqlStatement.a(_sql, 1);
        int _argIndex = 1;
        _statement.E(_argIndex, orderNum);
        __db.b();
        final Cursor _cursor = s2.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = s2.b_2.b(_cursor, "id");
            final int _cursorIndexOfTitle = s2.b_2.b(_cursor, "title");
            final int _cursorIndexOfIsExpanded = s2.b_2.b(_cursor, "isExpanded");
            final int _cursorIndexOfOrderNum = s2.b_2.b(_cursor, "orderNum");
            final Entry _result;
            // moveToFirst is false on an empty result, and the method then returns null.
            if (_cursor.moveToFirst()) {
                _result = new Entry();
                _result.code = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.count = _cursor.getInt(_cursorIndexOfIsExpanded);
                _result.size = _cursor.getInt(_cursorIndexOfOrderNum);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public List<Entry> getCategoriesSortedCopy() {
        // Uses the same query, grouping and ordering as getCategoriesSorted, so both return the
        // same list.
        final String _sql = "SELECT * FROM category GROUP BY id, title ORDER BY CASE orderNum WHEN -1000000 THEN 1 ELSE 2 END, title";
        final SqlStatement _statement = SqlStatement.a(_sql, 0);
        __db.b();
        final Cursor _cursor = s2.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = s2.b_2.b(_cursor, "id");
            final int _cursorIndexOfTitle = s2.b_2.b(_cursor, "title");
            final int _cursorIndexOfIsExpanded = s2.b_2.b(_cursor, "isExpanded");
            final int _cursorIndexOfOrderNum = s2.b_2.b(_cursor, "orderNum");
            final List<Entry> _result = new ArrayList<Entry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Entry _item;
                _item = new Entry();
                _item.code = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.count = _cursor.getInt(_cursorIndexOfIsExpanded);
                _item.size = _cursor.getInt(_cursorIndexOfOrderNum);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public List<Entry> getAllCategories() {
        // There is no grouping or ordering, so rows come in whatever order SQLite returns them.
        final String _sql = "SELECT * FROM category";
        final SqlStatement _statement = SqlStatement.a(_sql, 0);
        __db.b();
        final Cursor _cursor = s2.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = s2.b_2.b(_cursor, "id");
            final int _cursorIndexOfTitle = s2.b_2.b(_cursor, "title");
            final int _cursorIndexOfIsExpanded = s2.b_2.b(_cursor, "isExpanded");
            final int _cursorIndexOfOrderNum = s2.b_2.b(_cursor, "orderNum");
            final List<Entry> _result = new ArrayList<Entry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Entry _item;
                _item = new Entry();
                _item.code = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.count = _cursor.getInt(_cursorIndexOfIsExpanded);
                _item.size = _cursor.getInt(_cursorIndexOfOrderNum);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public Entry getCategoryById(final int categoryId) {
        // This query has no LIMIT, but only the first row, if any, is read; null comes back when
        // no row has that id.
        final String _sql = "SELECT * FROM category WHERE id = ?";
        final SqlStatement _statement = SqlStatement.a(_sql, 1);
        int _argIndex = 1;
        _statement.E(_argIndex, categoryId);
        __db.b();
        final Cursor _cursor = s2.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = s2.b_2.b(_cursor, "id");
            final int _cursorIndexOfTitle = s2.b_2.b(_cursor, "title");
            final int _cursorIndexOfIsExpanded = s2.b_2.b(_cursor, "isExpanded");
            final int _cursorIndexOfOrderNum = s2.b_2.b(_cursor, "orderNum");
            final Entry _result;
            if (_cursor.moveToFirst()) {
                _result = new Entry();
                _result.code = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.count = _cursor.getInt(_cursorIndexOfIsExpanded);
                _result.size = _cursor.getInt(_cursorIndexOfOrderNum);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }
}
