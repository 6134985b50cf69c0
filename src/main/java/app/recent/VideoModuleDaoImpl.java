/*
 * Reads and writes PostSummary rows of the video_module table through an AppDatabase2,
 * implementing ChannelDao. The constructor prepares an INSERT OR REPLACE, an UPDATE OR ABORT keyed
 * on id and a DELETE filtered on subModuleId. insertAll, updateAll and deleteByKey run these
 * between db.a and db.h, with db.m on success and db.i in finally. Each query method builds a
 * fresh SqlStatement, maps cursor columns into new PostSummary objects, and closes the cursor and
 * calls h() in finally. Results are either a list sorted by orderNum or a single row or null.
 */
package app.recent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.feed.model.PostSummary;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.UpdateAdapter;
import app.dispatch.InsertAdapter;
import s2.b_2;
import s2.c_2;
import app.sqlite.SqlWriteStatement;

public final class VideoModuleDaoImpl implements ChannelDao {
  /**
   * Shared by every method and handed to all three statement holders; each method calls db.b() on
   * it first.
   */
  public final AppDatabase2 db;

  /**
   * Pairs the INSERT OR REPLACE text with the binder d, so a conflicting row is replaced rather
   * than rejected.
   */
  public final InsertAdapter<PostSummary> insertionAdapter;

  /**
   * Pairs the UPDATE OR ABORT text with a binder that fills nine placeholders, the last one for
   * the WHERE clause.
   */
  public final UpdateAdapter<PostSummary> updateAdapter;

  /**
   * Holds the DELETE filtered by subModuleId that deleteByKey binds and runs.
   */
  public final SharedStatement deleteAdapter;

  public VideoModuleDaoImpl(AppDatabase2 __db) {
    this.db = __db;
    this.insertionAdapter = new InsertAdapter<PostSummary>(__db) {
      @Override
      public String b() {
        // nullif(?, 0) turns a bound id of 0 into NULL and keeps any other value, so entity ids 0
        // and 7 are written as NULL and 7. Columns and placeholders run in the same order as the
        // indexes used in d.
        return "INSERT OR REPLACE INTO `video_module` (`uniqueId`,`title`,`url`,`orderBy`,`orderNum`,`isChannel`,`id`,`subModuleId`) VALUES (?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void d(SqlWriteStatement statement, PostSummary entity) {
        // Each String field goes to V when null and to n with its value otherwise; title, url,
        // orderBy and subModuleId repeat this.
        if (entity.uniqueId == null) {
          statement.V(1);
        } else {
          statement.n(1, entity.uniqueId);
        }
        if (entity.title == null) {
          statement.V(2);
        } else {
          statement.n(2, entity.title);
        }
        if (entity.url == null) {
          statement.V(3);
        } else {
          statement.n(3, entity.url);
        }
        if (entity.orderBy == null) {
          statement.V(4);
        } else {
          statement.n(4, entity.orderBy);
        }
        // orderNum, isChannel and id are ints bound through E without null checks; the id at index
        // 7 is the value nullif tests.
        statement.E(5, entity.orderNum);
        statement.E(6, entity.isChannel);
        statement.E(7, entity.id);
        if (entity.subModuleId == null) {
          statement.V(8);
        } else {
          statement.n(8, entity.subModuleId);
        }
      }
    };
    this.updateAdapter = new UpdateAdapter<PostSummary>(__db) {
      @Override
      public String b() {
        // OR ABORT stops the statement on a constraint violation instead of replacing the row; the
        // WHERE id = ? value comes from index 9.
        return "UPDATE OR ABORT `video_module` SET `uniqueId` = ?,`title` = ?,`url` = ?,`orderBy` = ?,`orderNum` = ?,`isChannel` = ?,`id` = ?,`subModuleId` = ? WHERE `id` = ?";
      }

      @Override
      public void d(SqlWriteStatement statement, PostSummary entity) {
        if (entity.uniqueId == null) {
          statement.V(1);
        } else {
          statement.n(1, entity.uniqueId);
        }
        if (entity.title == null) {
          statement.V(2);
        } else {
          statement.n(2, entity.title);
        }
        if (entity.url == null) {
          statement.V(3);
        } else {
          statement.n(3, entity.url);
        }
        if (entity.orderBy == null) {
          statement.V(4);
        } else {
          statement.n(4, entity.orderBy);
        }
        statement.E(5, entity.orderNum);
        statement.E(6, entity.isChannel);
        statement.E(7, entity.id);
        if (entity.subModuleId == null) {
          statement.V(8);
        } else {
          statement.n(8, entity.subModuleId);
        }
        // Index 9 repeats entity.id for the WHERE clause, so with id 5 only the row whose id is 5
        // is changed and its id is rewritten to 5; an id matching no row changes nothing.
        statement.E(9, entity.id);
      }
    };
    this.deleteAdapter = new SharedStatement(__db) {
      @Override
      public String b() {
        return "DELETE FROM video_module WHERE subModuleId = ?";
      }
    };
  }

  @Override
  public long[] insertAll(final List<PostSummary> videoModules) {
    db.b();
    // begin transaction
    db.a();
    db.h();
    try {
      // The whole list goes to h() in one call, and the long[] it returns is passed back
      // unchanged.
      long[] _result = insertionAdapter.h(videoModules);
      db.m();
      return _result;
    } finally {
      db.i();
    }
  }

  @Override
  public int updateAll(final List<PostSummary> videoModules) {
    db.b();
    // _total starts at 0 and adds the int from f(); that sum is what the method returns.
    int _total = 0;
    // begin transaction
    db.a();
    db.h();
    try {
      _total += updateAdapter.f(videoModules);
      // db.m() follows only a normal return from f(); if f() throws, finally still runs db.i().
      db.m();
      return _total;
    } finally {
      db.i();
    }
  }

  @Override
  public void deleteByKey(final String orderBy) {
    db.b();
    final SqlWriteStatement _stmt = deleteAdapter.a();
    int _argIndex = 1;
    // The orderBy argument fills the subModuleId placeholder, and unlike the queries there is no
    // null branch: it always goes to n.
    _stmt.n(_argIndex, orderBy);
    // begin transaction
    db.a();
    db.h();
    try {
      _stmt.q();
      db.m();
    } finally {
      db.i();
      // The statement goes back to c() after db.i(), also when q() throws.
      deleteAdapter.c(_stmt);
    }
  }

  @Override
  public List<PostSummary> findAllByKey(final String orderBy) {
    // The orderBy argument fills the subModuleId placeholder and rows come back with orderNum
    // ascending; a null argument takes the V branch below.
    final String _sql = "SELECT * FROM video_module WHERE subModuleId = ? ORDER BY orderNum";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (orderBy == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, orderBy);
    }
    db.b();
    final Cursor _cursor = c_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = b_2.b(_cursor, "uniqueId");
      final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
      final int _cursorIndexOfUrl = b_2.b(_cursor, "url");
      final int _cursorIndexOfOrderBy = b_2.b(_cursor, "orderBy");
      final int _cursorIndexOfOrderNum = b_2.b(_cursor, "orderNum");
      final int _cursorIndexOfIsChannel = b_2.b(_cursor, "isChannel");
      final int _cursorIndexOfId = b_2.b(_cursor, "id");
      final int _cursorIndexOfSubModuleId = b_2.b(_cursor, "subModuleId");
      // getCount() sizes the list to the matched rows; no match gives an empty list.
      final List<PostSummary> _result = new ArrayList<PostSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PostSummary _item;
        _item = new PostSummary();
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
        // orderNum, isChannel and id are read with getInt and no isNull check, unlike the text
        // columns.
        _item.orderNum = _cursor.getInt(_cursorIndexOfOrderNum);
        _item.isChannel = _cursor.getInt(_cursorIndexOfIsChannel);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSubModuleId)) {
          _item.subModuleId = null;
        } else {
          _item.subModuleId = _cursor.getString(_cursorIndexOfSubModuleId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.h();
    }
  }

  @Override
  public List<PostSummary> getAll() {
    // Every row of the table, with orderNum ascending; an empty table gives an empty list.
    final String _sql = "SELECT * FROM video_module ORDER BY orderNum";
    final SqlStatement _statement = SqlStatement.a(_sql, 0);
    db.b();
    final Cursor _cursor = c_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = b_2.b(_cursor, "uniqueId");
      final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
      final int _cursorIndexOfUrl = b_2.b(_cursor, "url");
      final int _cursorIndexOfOrderBy = b_2.b(_cursor, "orderBy");
      final int _cursorIndexOfOrderNum = b_2.b(_cursor, "orderNum");
      final int _cursorIndexOfIsChannel = b_2.b(_cursor, "isChannel");
      final int _cursorIndexOfId = b_2.b(_cursor, "id");
      final int _cursorIndexOfSubModuleId = b_2.b(_cursor, "subModuleId");
      final List<PostSummary> _result = new ArrayList<PostSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PostSummary _item;
        _item = new PostSummary();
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
        if (_cursor.isNull(_cursorIndexOfSubModuleId)) {
          _item.subModuleId = null;
        } else {
          _item.subModuleId = _cursor.getString(_cursorIndexOfSubModuleId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.h();
    }
  }

  @Override
  public PostSummary getById(final int id) {
    // id is bound through E, and LIMIT 1 means at most one row is read.
    final String _sql = "SELECT * FROM video_module WHERE id = ? LIMIT 1";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    _statement.E(_argIndex, id);
    db.b();
    final Cursor _cursor = c_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = b_2.b(_cursor, "uniqueId");
      final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
      final int _cursorIndexOfUrl = b_2.b(_cursor, "url");
      final int _cursorIndexOfOrderBy = b_2.b(_cursor, "orderBy");
      final int _cursorIndexOfOrderNum = b_2.b(_cursor, "orderNum");
      final int _cursorIndexOfIsChannel = b_2.b(_cursor, "isChannel");
      final int _cursorIndexOfId = b_2.b(_cursor, "id");
      final int _cursorIndexOfSubModuleId = b_2.b(_cursor, "subModuleId");
      final PostSummary _result;
      // moveToFirst picks the case: a row is mapped into a new PostSummary, and no row gives null.
      if (_cursor.moveToFirst()) {
        _result = new PostSummary();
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
        if (_cursor.isNull(_cursorIndexOfSubModuleId)) {
          _result.subModuleId = null;
        } else {
          _result.subModuleId = _cursor.getString(_cursorIndexOfSubModuleId);
        }
      } else {
        // With no row for the id, the caller gets null, not an empty PostSummary, and has to check
        // for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.h();
    }
  }

  @Override
  public PostSummary findByKey(final String orderBy) {
    // subModuleId is fixed to the literal in the query, and the orderBy argument fills the
    // uniqueId placeholder. With no LIMIT, several matches are possible, but moveToFirst maps only
    // the first one the query returns.
    final String _sql = "SELECT * FROM video_module WHERE subModuleId = 'sub_module_youtube' AND uniqueId = ?";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (orderBy == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, orderBy);
    }
    db.b();
    final Cursor _cursor = c_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = b_2.b(_cursor, "uniqueId");
      final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
      final int _cursorIndexOfUrl = b_2.b(_cursor, "url");
      final int _cursorIndexOfOrderBy = b_2.b(_cursor, "orderBy");
      final int _cursorIndexOfOrderNum = b_2.b(_cursor, "orderNum");
      final int _cursorIndexOfIsChannel = b_2.b(_cursor, "isChannel");
      final int _cursorIndexOfId = b_2.b(_cursor, "id");
      final int _cursorIndexOfSubModuleId = b_2.b(_cursor, "subModuleId");
      final PostSummary _result;
      // The first row, if any, is mapped; every later matching row is ignored.
      if (_cursor.moveToFirst()) {
        _result = new PostSummary();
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
        if (_cursor.isNull(_cursorIndexOfSubModuleId)) {
          _result.subModuleId = null;
        } else {
          _result.subModuleId = _cursor.getString(_cursorIndexOfSubModuleId);
        }
      } else {
        // No row with that uniqueId under the fixed subModuleId gives null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and calling h() sit in finally, so both run even if mapping throws.
      _cursor.close();
      _statement.h();
    }
  }
}
