/*
 * Stores and reads related posts in the mub_post_related table. The constructor builds two
 * reusable pieces over the shared database: an insert adapter whose INSERT OR REPLACE statement
 * takes 18 values from each SubtitleItem, and a shared DELETE statement that clears the table.
 * insertAll and deleteAll wrap their write in the same fixed sequence of calls on the database,
 * with the closing call in a finally block. findByKey reads the filtered rows into a list at once,
 * while pagingByKey hands the same query to RelatedPostPagingSource so rows load page by page.
 */
package app.posts.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model2.SubtitleItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;

public final class RelatedPostDaoImpl implements PostRecentQueries {
  /**
   * Database that every method here calls into; the constructor passes it to both statement
   * holders, and pagingByKey passes it to each paging source it creates.
   */
  public final AppDatabase2 __db;

  /**
   * Built once in the constructor and reused by insertAll for every batch.
   */
  public final app.dispatch.InsertAdapter<SubtitleItem> __insertionAdapterOfSubtitleItem;

  /**
   * Holds the DELETE statement; deleteAll takes a statement from it with a() and passes that
   * statement back to c() in its finally block.
   */
  public final SharedStatement __preparedStmtOfDeleteAll;

  public RelatedPostDaoImpl(final AppDatabase2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubtitleItem = new app.dispatch.InsertAdapter<SubtitleItem>(__db) {
      @Override
      public String b() {
        // The column order here fixes the bind positions used in d(): there are 18 columns and 18
        // placeholders, so position n in d() feeds the nth column. With OR REPLACE, a row that
        // conflicts with a stored row on a key replaces the stored row instead of making the
        // insert fail.
        return "INSERT OR REPLACE INTO `mub_post_related` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one item. Each nullable text field takes the V branch when it is null and the n
      // branch otherwise, while dateMillis, isWeb, isIFrame and timestamp go straight to E with no
      // null check. Reordering these calls without also reordering the column list in b() would
      // write values into the wrong columns.
      @Override
      public void d(final app.sqlite.SqlWriteStatement stmt, final SubtitleItem value) {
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
        // The postId column is filled from the item's value field; findByKey and the paging source
        // map it back the same way.
        if (value.value == null) {
          stmt.V(18);
        } else {
          stmt.n(18, value.value);
        }
      }
    };
    // Its SQL has no WHERE clause, so running it clears every row of the table.
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM mub_post_related";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<SubtitleItem> posts) {
    // The calls on __db run in this fixed order before the write. The call in finally runs even if
    // an insert throws, and m() is reached only when i(posts) returned without throwing.
    this.__db.b();
    this.__db.a();
    this.__db.h();
    try {
      // The adapter inserts the whole list inside the bracket opened above, and the list it yields
      // is returned as is.
      List<Long> _result = this.__insertionAdapterOfSubtitleItem.i(posts);
      this.__db.m();
      return _result;
    } finally {
      this.__db.i();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.b();
    // The statement is taken before the bracket opens and handed back in finally after the closing
    // call, so it returns to its holder even if q() throws.
    final app.sqlite.SqlWriteStatement _stmt = this.__preparedStmtOfDeleteAll.a();
    this.__db.a();
    this.__db.h();
    try {
      _stmt.q();
      this.__db.m();
    } finally {
      this.__db.i();
      this.__preparedStmtOfDeleteAll.c(_stmt);
    }
  }

  @Override
  public List<SubtitleItem> findByKey(final String postId) {
    // When a row with the given id exists, the subquery yields that id and the filter drops those
    // rows. For example, postId "p7" removes every row keyed "p7" and keeps the rest, though rows
    // with a NULL postId are then dropped too. If postId is null, or no row carries it, the
    // subquery is empty and NOT IN lets every row through. Rows come oldest timestamp first, and
    // within one timestamp by date descending; date is compared as text, since it is read as a
    // string.
    final String _sql = "SELECT * FROM mub_post_related WHERE postId NOT IN (SELECT postId FROM mub_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, postId);
    }
    this.__db.b();
    // The cursor is read wholly within this call and closed in finally together with h() on the
    // statement, so the returned list holds no link to the database.
    final Cursor _cursor = s2.c_2.b(this.__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the column order of SELECT *.
      final int _cursorIndexOfTitle = s2.b_2.b(_cursor, "title");
      final int _cursorIndexOfDate = s2.b_2.b(_cursor, "date");
      final int _cursorIndexOfDateMillis = s2.b_2.b(_cursor, "dateMillis");
      final int _cursorIndexOfContent = s2.b_2.b(_cursor, "content");
      final int _cursorIndexOfFormat = s2.b_2.b(_cursor, "format");
      final int _cursorIndexOfDuration = s2.b_2.b(_cursor, "duration");
      final int _cursorIndexOfPosta = s2.b_2.b(_cursor, "posta");
      final int _cursorIndexOfThumb = s2.b_2.b(_cursor, "thumb");
      final int _cursorIndexOfThumbFull = s2.b_2.b(_cursor, "thumbFull");
      final int _cursorIndexOfVideoUrl = s2.b_2.b(_cursor, "videoUrl");
      final int _cursorIndexOfStreamData = s2.b_2.b(_cursor, "streamData");
      final int _cursorIndexOfUrl = s2.b_2.b(_cursor, "url");
      final int _cursorIndexOfCategories = s2.b_2.b(_cursor, "categories");
      final int _cursorIndexOfTags = s2.b_2.b(_cursor, "tags");
      final int _cursorIndexOfIsWeb = s2.b_2.b(_cursor, "isWeb");
      final int _cursorIndexOfIsIFrame = s2.b_2.b(_cursor, "isIFrame");
      final int _cursorIndexOfTimestamp = s2.b_2.b(_cursor, "timestamp");
      final int _cursorIndexOfValue = s2.b_2.b(_cursor, "postId");
      // Sized to the row count; zero rows give an empty list rather than null.
      final List<SubtitleItem> _result = new ArrayList<SubtitleItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SubtitleItem _item;
        _item = new SubtitleItem();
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
        _item.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _item.format = null;
        } else {
          _item.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _item.duration = null;
        } else {
          _item.duration = _cursor.getString(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfPosta)) {
          _item.posta = null;
        } else {
          _item.posta = _cursor.getString(_cursorIndexOfPosta);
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
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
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
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _item.categories = null;
        } else {
          _item.categories = _cursor.getString(_cursorIndexOfCategories);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        // isWeb and isIFrame are stored as integers and read back with getInt with no null check,
        // like dateMillis and timestamp.
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // The postId column lands in the value field, mirroring position 18 of the insert.
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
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
  public app.paging.DataSource.Factory<Integer, SubtitleItem> pagingByKey(final String postId) {
    // Same query and filter as findByKey, including its behaviour for a null postId.
    final String _sql = "SELECT * FROM mub_post_related WHERE postId NOT IN (SELECT postId FROM mub_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    // The statement is built and bound only once, here, so every paging source this factory makes
    // shares this single bound statement.
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, postId);
    }
    // Each call to a() makes a fresh RelatedPostPagingSource over the table named below; the two
    // flags fill its inTransaction (false) and registerObserverImmediately (true) parameters.
    return new app.paging.DataSource.Factory<Integer, SubtitleItem>() {
      @Override
      public app.paging.DataSource a() {
        final String _tableName = "mub_post_related";
        return new RelatedPostPagingSource(this, __db, _statement, false, true, _tableName);
      }
    };
  }
}
