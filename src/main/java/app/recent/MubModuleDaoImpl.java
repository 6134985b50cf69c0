/*
 * Reads and writes PostStats rows in the mub_module table through one AppDatabase2. Inserts go
 * through an InsertAdapter built once in the constructor and run inside a transaction. deleteAll
 * runs a reusable prepared DELETE. Both queries follow the same path: acquire a SqlStatement, run
 * it through QueryUtil, map each cursor row's columns onto PostStats fields by column name, then
 * close the cursor and release the statement. Every method first asserts that it is not running on
 * the main thread.
 */
package app.recent;

import android.database.Cursor;

import app.dispatch.AppDatabase2;
import app.dispatch.InsertAdapter;
import app.dispatch.SharedStatement;
import app.dispatch.SqlStatement;
import app.feed.model.PostStats;

import app.dbutil.CursorUtil;
import app.dbutil.QueryUtil;
import app.sqlite.SqlWriteStatement;

import java.util.ArrayList;
import java.util.List;

public final class MubModuleDaoImpl implements MubModuleDao {
  /**
   * Shared database handle; it supplies the thread checks, the transactions and the query target
   * for every method here.
   */
  public final AppDatabase2 __db;

  /**
   * Built once and reused by insertAll; its SQL text and bind order together fix which field goes
   * to which column.
   */
  public final InsertAdapter<PostStats> __insertionAdapterOfPostStats;

  /**
   * Reusable DELETE statement; acquire may hand back its cached instance, recognised through the
   * statement field, whose lock is cleared after use.
   */
  public final SharedStatement __preparedStmtOfDeleteAll;

  public MubModuleDaoImpl(final AppDatabase2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostStats = new InsertAdapter<PostStats>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of an id of 0, and INSERT OR REPLACE lets a conflicting
        // row replace the stored one instead of failing.
        return "INSERT OR REPLACE INTO `mub_module` (`uniqueId`,`title`,`url`,`orderBy`,`orderNum`,`isChannel`,`id`,`isLinear`) VALUES (?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(final SqlWriteStatement statement, final PostStats value) {
        // Each nullable string binds NULL explicitly rather than being passed on as null.
        if (value.uniqueId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.uniqueId);
        }
        if (value.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.title);
        }
        if (value.url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.url);
        }
        if (value.orderBy == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.orderBy);
        }
        // The int fields are widened to long; id goes into slot 7, the nullif placeholder.
        statement.bindLong(5, value.orderNum);
        statement.bindLong(6, value.isChannel);
        statement.bindLong(7, value.id);
        statement.bindLong(8, value.isLinear);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row of the table is removed.
        final String _query = "DELETE FROM mub_module";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(final List<PostStats> pasts) {
    __db.assertNotMainThread();
    // The transaction makes the whole list one unit: if insertAndReturnIds throws,
    // setTransactionSuccessful is skipped and finally ends the transaction without marking it
    // successful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfPostStats.insertAndReturnIds(pasts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // The statement is taken before the transaction starts, so the failure path below both ends
    // the transaction and hands the statement back before rethrowing.
    final SqlWriteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } catch (Throwable e) {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
      throw e;
    }
    // Reached only after setTransactionSuccessful, so ending here commits the delete.
    __db.endTransaction();
    // Unlock the shared statement if this is its cached instance.
    if (_stmt == __preparedStmtOfDeleteAll.statement) {
      __preparedStmtOfDeleteAll.lock.set(false);
    }
  }

  @Override
  public List<PostStats> getAll() {
    // Rows come back in ascending orderNum.
    final String _sql = "SELECT * FROM mub_module ORDER BY orderNum";
    // Zero bind arguments, because the query has no placeholders.
    final SqlStatement _statement = SqlStatement.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so each row is read by index.
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "uniqueId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndex(_cursor, "orderBy");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndex(_cursor, "orderNum");
      final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndex(_cursor, "isChannel");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfIsLinear = CursorUtil.getColumnIndex(_cursor, "isLinear");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<PostStats> _result = new ArrayList<PostStats>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostStats _item;
        _item = new PostStats();
        // The text columns are checked with isNull so that SQL NULL becomes a Java null; the four
        // int columns below are read with getInt and no null check.
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _item.uniqueId = null;
        } else {
          _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfOrderBy)) {
          _item.orderBy = null;
        } else {
          _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
        }
        _item.orderNum = _cursor.getInt(_cursorIndexOfOrderNum);
        _item.isChannel = _cursor.getInt(_cursorIndexOfIsChannel);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.isLinear = _cursor.getInt(_cursorIndexOfIsLinear);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the statement released on every
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PostStats getById(final int id) {
    // LIMIT 1 caps the result at one row even if several rows share the id.
    final String _sql = "SELECT * FROM mub_module WHERE id = ? LIMIT 1";
    final SqlStatement _statement = SqlStatement.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite bind indexes start at 1, which matches the single placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotMainThread();
    final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "uniqueId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndex(_cursor, "orderBy");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndex(_cursor, "orderNum");
      final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndex(_cursor, "isChannel");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfIsLinear = CursorUtil.getColumnIndex(_cursor, "isLinear");
      final PostStats _result;
      // moveToFirst is false when no row matches, and the method then returns null, so callers
      // must handle a null result.
      if (_cursor.moveToFirst()) {
        _result = new PostStats();
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _result.uniqueId = null;
        } else {
          _result.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfOrderBy)) {
          _result.orderBy = null;
        } else {
          _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
        }
        _result.orderNum = _cursor.getInt(_cursorIndexOfOrderNum);
        _result.isChannel = _cursor.getInt(_cursorIndexOfIsChannel);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.isLinear = _cursor.getInt(_cursorIndexOfIsLinear);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup is the same as in getAll: the cursor is closed and the statement released on every
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
