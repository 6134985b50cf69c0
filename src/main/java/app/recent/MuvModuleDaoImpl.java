/*
 * Reads and writes PostCounter rows in the muv_module table through a shared AppDatabase2, using
 * seven columns with no isLinear. The constructor prepares an InsertAdapter for batched INSERT OR
 * REPLACE and a reusable DELETE. insertAll and deleteAll run inside transactions. The two queries
 * each acquire a SqlStatement, read the cursor by column name into PostCounter objects, and
 * release their resources in finally. Each method asserts that it is off the main thread before
 * querying.
 */
package app.recent;

import android.database.Cursor;

import app.dispatch.AppDatabase2;
import app.dispatch.InsertAdapter;
import app.dispatch.SharedStatement;
import app.dispatch.SqlStatement;
import app.feed.model.PostCounter;

import app.dbutil.CursorUtil;
import app.dbutil.QueryUtil;
import app.sqlite.SqlWriteStatement;

import java.util.ArrayList;
import java.util.List;

public final class MuvModuleDaoImpl implements MuvModuleDao {
  /**
   * Database handle used by every method for thread checks, transactions and queries.
   */
  public final AppDatabase2 __db;

  /**
   * Insert adapter reused by insertAll; its bind order must match its column list.
   */
  public final InsertAdapter<PostCounter> __insertionAdapterOfPostCounter;

  /**
   * Cached DELETE statement; its lock field marks the cached instance as in use until deleteAll
   * clears it.
   */
  public final SharedStatement __preparedStmtOfDeleteAll;

  public MuvModuleDaoImpl(final AppDatabase2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostCounter = new InsertAdapter<PostCounter>(__db) {
      @Override
      public String createQuery() {
        // The last placeholder is wrapped in nullif, so a PostCounter whose id is 0 is written
        // with a NULL id.
        return "INSERT OR REPLACE INTO `muv_module` (`uniqueId`,`title`,`url`,`orderBy`,`orderNum`,`isChannel`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SqlWriteStatement statement, final PostCounter value) {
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
        statement.bindLong(5, value.orderNum);
        statement.bindLong(6, value.isChannel);
        // Slot 7 is the nullif placeholder, so id 0 here becomes NULL.
        statement.bindLong(7, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row, because there is no WHERE clause.
        final String _query = "DELETE FROM muv_module";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(final List<PostCounter> pastCounters) {
    __db.assertNotMainThread();
    // If the adapter throws, the success flag is never set and finally ends the transaction
    // without committing the batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfPostCounter.insertAndReturnIds(pastCounters);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // Acquired before beginTransaction; on any Throwable the catch ends the transaction and
    // releases this statement, then rethrows.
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
    // The normal path ends the transaction after marking it successful, which commits the delete.
    __db.endTransaction();
    // Unlock the shared statement if this is its cached instance.
    if (_stmt == __preparedStmtOfDeleteAll.statement) {
      __preparedStmtOfDeleteAll.lock.set(false);
    }
  }

  @Override
  public PostCounter getById(final int id) {
    // At most one row is returned, even if several rows share the id.
    final String _sql = "SELECT * FROM muv_module WHERE id = ? LIMIT 1";
    final SqlStatement _statement = SqlStatement.acquire(_sql, 1);
    int _argIndex = 1;
    // The single argument binds at index 1, because SQLite placeholders are 1-based.
    _statement.bindLong(_argIndex, id);
    __db.assertNotMainThread();
    final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name, so the mapping does not depend on the table's column order.
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "uniqueId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndex(_cursor, "orderBy");
      final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndex(_cursor, "orderNum");
      final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndex(_cursor, "isChannel");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final PostCounter _result;
      // With no matching row, moveToFirst returns false and the result is null.
      if (_cursor.moveToFirst()) {
        _result = new PostCounter();
        // Only the text fields get an isNull check; orderNum, isChannel and id are read straight
        // with getInt.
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
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostCounter> getAll() {
    // Results are sorted by ascending orderNum.
    final String _sql = "SELECT * FROM muv_module ORDER BY orderNum";
    final SqlStatement _statement = SqlStatement.acquire(_sql, 0);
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
      // Capacity comes from the row count; no rows gives an empty list.
      final List<PostCounter> _result = new ArrayList<PostCounter>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited exactly once.
      while(_cursor.moveToNext()) {
        final PostCounter _item;
        _item = new PostCounter();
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // The same cleanup as getById: runs on success and on failure.
      _cursor.close();
      _statement.release();
    }
  }
}
