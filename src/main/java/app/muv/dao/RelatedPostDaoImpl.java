/*
 * Stores and reads TagEntry rows in the muv_post_related table. The constructor builds an INSERT
 * OR REPLACE adapter and a shared DELETE statement, and insertAll and clear run their writes
 * between paired __db calls. search and pagingSource run the same SELECT, which drops rows
 * matching a given postId. search maps the whole result into a list at once, while pagingSource
 * hands its bound statement to RelatedPostsQuery, which maps each page with the same
 * column-to-field rules. The write side and the read side agree that the entity's text field lives
 * in the postId column.
 */
package app.muv.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model3.TagEntry;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.InsertAdapter;

public final class RelatedPostDaoImpl implements PostRecentStore {
  /**
   * This handle goes to both statement holders and to every RelatedPostsQuery made by
   * pagingSource, so all of them act on the same database.
   */
  public final AppDatabase2 __db;

  /**
   * The adapter is built once in the constructor and reused by every insertAll call.
   */
  public final InsertAdapter<TagEntry> __insertAdapterOfTagEntry;

  /**
   * clear takes a statement from this holder with a() and hands it back with c() once the write
   * ends.
   */
  public final SharedStatement __preparedStmtOfClear;

  public RelatedPostDaoImpl(AppDatabase2 __db) {
    this.__db = __db;
    this.__insertAdapterOfTagEntry = new InsertAdapter<TagEntry>(__db) {
      @Override
      public String b() {
        // With OR REPLACE, a row that collides with an existing one on a unique constraint
        // replaces that row instead of failing the insert. The 18 placeholders follow the column
        // list one-to-one.
        return "INSERT OR REPLACE INTO `muv_post_related` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the entity's fields to the INSERT parameters in column order
      @Override
      public void d(app.sqlite.SqlWriteStatement stmt, TagEntry value) {
        // When a nullable field is null, its index goes to V; otherwise it goes to n with the
        // value. Indexes 3, 15, 16 and 17 go to E and have no null branch.
        if (value.title == null) {
          stmt.V(1);
        } else {
          stmt.n(1, value.title);
        }
        if (value.date == null) {
          stmt.V(2);
        } else {
          stmt.n(2, value.date);
        }
        stmt.E(3, value.dateMillis);
        if (value.content == null) {
          stmt.V(4);
        } else {
          stmt.n(4, value.content);
        }
        if (value.format == null) {
          stmt.V(5);
        } else {
          stmt.n(5, value.format);
        }
        if (value.duration == null) {
          stmt.V(6);
        } else {
          stmt.n(6, value.duration);
        }
        if (value.posta == null) {
          stmt.V(7);
        } else {
          stmt.n(7, value.posta);
        }
        if (value.thumb == null) {
          stmt.V(8);
        } else {
          stmt.n(8, value.thumb);
        }
        if (value.thumbFull == null) {
          stmt.V(9);
        } else {
          stmt.n(9, value.thumbFull);
        }
        if (value.videoUrl == null) {
          stmt.V(10);
        } else {
          stmt.n(10, value.videoUrl);
        }
        if (value.streamData == null) {
          stmt.V(11);
        } else {
          stmt.n(11, value.streamData);
        }
        if (value.url == null) {
          stmt.V(12);
        } else {
          stmt.n(12, value.url);
        }
        if (value.categories == null) {
          stmt.V(13);
        } else {
          stmt.n(13, value.categories);
        }
        if (value.tags == null) {
          stmt.V(14);
        } else {
          stmt.n(14, value.tags);
        }
        stmt.E(15, value.isWeb);
        stmt.E(16, value.isIFrame);
        stmt.E(17, value.timestamp);
        // Parameter 18 is the postId column but is filled from the text field. search and
        // RelatedPostsQuery read postId back into text, so the pairing must stay the same on both
        // sides.
        if (value.text == null) {
          stmt.V(18);
        } else {
          stmt.n(18, value.text);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM muv_post_related";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<TagEntry> data) {
    // b(), a() and h() run before the try, and m() runs only after the adapter returns. i() sits
    // in finally, so it still runs when the adapter throws, and m() is then skipped.
    __db.b();
    __db.a();
    __db.h();
    try {
      final List<Long> _result = __insertAdapterOfTagEntry.i(data);
      __db.m();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public void clear() {
    __db.b();
    // The statement is taken before the __db calls and returned in finally after i(), so it goes
    // back whether q() succeeds or throws.
    final app.sqlite.SqlWriteStatement _stmt = __preparedStmtOfClear.a();
    __db.a();
    __db.h();
    try {
      _stmt.q();
      __db.m();
    } finally {
      __db.i();
      __preparedStmtOfClear.c(_stmt);
    }
  }

  // Paged variant of the query used by search()
  @Override
  public app.paging.DataSource.Factory<Integer, TagEntry> pagingSource(String id) {
    // The subquery keeps only the rows whose postId equals id, so the outer filter drops exactly
    // those rows; for id "42", every row with postId "42" is left out. Under SQL NOT IN rules,
    // once the subquery returns any row, rows whose own postId is NULL are also left out. Results
    // list the oldest timestamp first, with ties ordered by date descending.
    final String _sql = "SELECT * FROM muv_post_related WHERE postId NOT IN (SELECT postId FROM muv_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, id);
    }
    // The statement is bound once here and shared by every RelatedPostsQuery this factory builds,
    // so each page runs the same bound query.
    return new app.paging.DataSource.Factory<Integer, TagEntry>() {
          @Override
          public app.paging.DataSource a() {
        // false and true fill the inTransaction and limitOffsetQuery parameters, and the table
        // name becomes the tables list.
        return new RelatedPostsQuery(this, __db, _statement, false, true, "muv_post_related");
      }
    };
  }

  @Override
  public List<TagEntry> search(String id) {
    // This SQL and binding match pagingSource. Keep the two strings identical, or paged and
    // unpaged results will differ.
    final String _sql = "SELECT * FROM muv_post_related WHERE postId NOT IN (SELECT postId FROM muv_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, id);
    }
    __db.b();
    final Cursor _cursor = s2.c_2.b(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and each result is used as
      // the column index for isNull and the getters. Some variable names differ from their
      // columns; for example, _cursorIndexOfText points at postId.
      final int _cursorIndexOfTitle = s2.b_2.b(_cursor, "title");
      final int _cursorIndexOfDate = s2.b_2.b(_cursor, "date");
      final int _cursorIndexOfDateMillis = s2.b_2.b(_cursor, "dateMillis");
      final int _cursorIndexOfContent = s2.b_2.b(_cursor, "content");
      final int _cursorIndexOfPlayer = s2.b_2.b(_cursor, "format");
      final int _cursorIndexOfDuration = s2.b_2.b(_cursor, "duration");
      final int _cursorIndexOfLabel = s2.b_2.b(_cursor, "posta");
      final int _cursorIndexOfThumb = s2.b_2.b(_cursor, "thumb");
      final int _cursorIndexOfThumbFull = s2.b_2.b(_cursor, "thumbFull");
      final int _cursorIndexOfFile = s2.b_2.b(_cursor, "videoUrl");
      final int _cursorIndexOfStreamData = s2.b_2.b(_cursor, "streamData");
      final int _cursorIndexOfUrl = s2.b_2.b(_cursor, "url");
      final int _cursorIndexOfCategory = s2.b_2.b(_cursor, "categories");
      final int _cursorIndexOfTags = s2.b_2.b(_cursor, "tags");
      final int _cursorIndexOfIsWeb = s2.b_2.b(_cursor, "isWeb");
      final int _cursorIndexOfIsIFrame = s2.b_2.b(_cursor, "isIFrame");
      final int _cursorIndexOfTimestamp = s2.b_2.b(_cursor, "timestamp");
      final int _cursorIndexOfText = s2.b_2.b(_cursor, "postId");
      // The capacity is the row count, so the list has room for every row before any row is read.
      final List<TagEntry> _result = new ArrayList<TagEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TagEntry _item;
        _item = new TagEntry();
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        // dateMillis, isWeb, isIFrame and timestamp are read directly, without the isNull branch
        // the text columns get.
        _item.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfPlayer)) {
          _item.format = null;
        } else {
          _item.format = _cursor.getString(_cursorIndexOfPlayer);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _item.duration = null;
        } else {
          _item.duration = _cursor.getString(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.posta = null;
        } else {
          _item.posta = _cursor.getString(_cursorIndexOfLabel);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfThumbFull)) {
          _item.thumbFull = null;
        } else {
          _item.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
        }
        if (_cursor.isNull(_cursorIndexOfFile)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfFile);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _item.streamData = null;
        } else {
          _item.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _item.categories = null;
        } else {
          _item.categories = _cursor.getString(_cursorIndexOfCategory);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and h() is called in finally, so both happen whether the mapping
      // finishes or a getter throws.
      _cursor.close();
      _statement.h();
    }
  }
}
