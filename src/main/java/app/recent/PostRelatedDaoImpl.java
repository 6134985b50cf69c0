/*
 * Stores and reads PostText rows of the post_related table through the AppDatabase2 given to the
 * constructor. The constructor builds two statement holders, one binding every PostText field into
 * an INSERT OR REPLACE and one emptying the table, and insertPosts and deleteAllPosts run them
 * between db.a and db.h, then db.m on success and db.i in finally. getLatestPosts runs a one-row
 * query and maps the cursor itself. getPagedPostRelated only binds a query and hands it to a
 * factory whose PostRelatedDataSource maps the rows.
 */
package app.recent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.feed.model.PostText;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.InsertAdapter;
import s2.b_2;
import s2.c_2;
import app.sqlite.SqlWriteStatement;

public final class PostRelatedDaoImpl implements PostRelatedDao {
  /**
   * Shared by every method here and passed to both adapters and to each paged data source; every
   * method calls db.b() on it before preparing or running a statement.
   */
  public final AppDatabase2 db;

  /**
   * Pairs the INSERT OR REPLACE text from b() with the binder d(), so a row that conflicts with a
   * unique constraint is replaced instead of failing the insert.
   */
  public final InsertAdapter<PostText> insertionAdapter;

  /**
   * Wraps the unconditional DELETE; deleteAllPosts gets its statement from a() and passes it back
   * to c() in its finally block.
   */
  public final SharedStatement deleteAdapter;

  public PostRelatedDaoImpl(AppDatabase2 __db) {
    this.db = __db;
    this.insertionAdapter = new InsertAdapter<PostText>(__db) {
      @Override
      public String b() {
        // Eighteen columns and eighteen placeholders; each column's position here is the index d
        // binds it to, so adding a column means changing this list and the bindings together.
        return "INSERT OR REPLACE INTO `post_related` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(SqlWriteStatement statement, PostText entity) {
        // Each nullable String field goes to V with its index when null and to n with its value
        // otherwise; the same pattern repeats for every String column below.
        if (entity.title == null) {
          statement.V(1);
        } else {
          statement.n(1, entity.title);
        }
        if (entity.date == null) {
          statement.V(2);
        } else {
          statement.n(2, entity.date);
        }
        // dateMillis is a primitive and goes through E with no null check; isWeb, isIFrame and
        // timestamp take the same path further down.
        statement.E(3, entity.dateMillis);
        if (entity.content == null) {
          statement.V(4);
        } else {
          statement.n(4, entity.content);
        }
        if (entity.format == null) {
          statement.V(5);
        } else {
          statement.n(5, entity.format);
        }
        if (entity.duration == null) {
          statement.V(6);
        } else {
          statement.n(6, entity.duration);
        }
        if (entity.posta == null) {
          statement.V(7);
        } else {
          statement.n(7, entity.posta);
        }
        if (entity.thumb == null) {
          statement.V(8);
        } else {
          statement.n(8, entity.thumb);
        }
        if (entity.thumbFull == null) {
          statement.V(9);
        } else {
          statement.n(9, entity.thumbFull);
        }
        if (entity.videoUrl == null) {
          statement.V(10);
        } else {
          statement.n(10, entity.videoUrl);
        }
        if (entity.streamData == null) {
          statement.V(11);
        } else {
          statement.n(11, entity.streamData);
        }
        if (entity.url == null) {
          statement.V(12);
        } else {
          statement.n(12, entity.url);
        }
        if (entity.categories == null) {
          statement.V(13);
        } else {
          statement.n(13, entity.categories);
        }
        if (entity.tags == null) {
          statement.V(14);
        } else {
          statement.n(14, entity.tags);
        }
        statement.E(15, entity.isWeb);
        statement.E(16, entity.isIFrame);
        statement.E(17, entity.timestamp);
        if (entity.postId == null) {
          // postId is bound last, at index 18, matching its last place in the column list.
          statement.V(18);
        } else {
          statement.n(18, entity.postId);
        }
      }
    };
    this.deleteAdapter = new SharedStatement(__db) {
      @Override
      public String b() {
        return "DELETE FROM post_related";
      }
    };
  }

  @Override
  public List<Long> insertPosts(final List<PostText> postTitles) {
    db.b();
    // begin transaction
    db.a();
    db.h();
    try {
      // The whole list goes to i() in one call, so every row is written inside the same bracket,
      // and the List<Long> it returns is passed back as is.
      List<Long> _result = insertionAdapter.i(postTitles);
      // db.m() is reached only if i() returned normally; if it throws, control jumps to finally
      // and db.i() runs without db.m().
      db.m();
      return _result;
    } finally {
      db.i();
    }
  }

  @Override
  public void deleteAllPosts() {
    db.b();
    final SqlWriteStatement _stmt = deleteAdapter.a();
    // begin transaction
    db.a();
    db.h();
    try {
      // q() runs the DELETE, which has no WHERE clause and so removes every post_related row.
      _stmt.q();
      db.m();
    } finally {
      db.i();
      // c() gets the statement back only after db.i(), and also when q() throws.
      deleteAdapter.c(_stmt);
    }
  }

  @Override
  public app.paging.DataSource.Factory<Integer, PostText> getPagedPostRelated(final String postId) {
    // The subquery picks the rows whose postId equals the argument and NOT IN drops them: with
    // rows "a", "b", "a" and argument "a", only the "b" row is paged. A null argument makes the
    // subquery empty, since postId = NULL matches nothing, so every row is kept. Rows sort by
    // timestamp ascending, ties by the date text descending.
    final String _sql = "SELECT * FROM post_related WHERE postId NOT IN (SELECT postId FROM post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    // The 1 matches the single placeholder in the query.
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, postId);
    }
    // The statement is bound once here and shared by every PostRelatedDataSource this factory
    // creates, so all of them read with the same postId.
    return new app.paging.DataSource.Factory<Integer, PostText>() {
      @Override
      public app.paging.DataSource a() {
        // false and true fill the inTransaction and showProgress parameters, and "post_related" is
        // passed as args.
        return new PostRelatedDataSource(this, db, _statement, false, true, "post_related");
      }
    };
  }

  @Override
  public List<PostText> getLatestPosts() {
    // ASC on timestamp with LIMIT 1 picks the smallest timestamp: among rows with timestamps 5, 9
    // and 5, where the two 5s have dates "a" and "b", the row dated "b" is returned. An empty
    // table gives an empty list, not null.
    final String _sql = "SELECT * FROM post_related ORDER BY timestamp ASC, date DESC LIMIT 1";
    final SqlStatement _statement = SqlStatement.a(_sql, 0);
    db.b();
    final Cursor _cursor = c_2.b(db, _statement, false, null);
    try {
      // Each index is fetched once from b_2.b by column name before the loop, so every row reuses
      // it and the column order of SELECT * does not matter.
      final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
      final int _cursorIndexOfDate = b_2.b(_cursor, "date");
      final int _cursorIndexOfDateMillis = b_2.b(_cursor, "dateMillis");
      final int _cursorIndexOfContent = b_2.b(_cursor, "content");
      final int _cursorIndexOfFormat = b_2.b(_cursor, "format");
      final int _cursorIndexOfDuration = b_2.b(_cursor, "duration");
      final int _cursorIndexOfPosta = b_2.b(_cursor, "posta");
      final int _cursorIndexOfThumb = b_2.b(_cursor, "thumb");
      final int _cursorIndexOfThumbFull = b_2.b(_cursor, "thumbFull");
      final int _cursorIndexOfVideoUrl = b_2.b(_cursor, "videoUrl");
      final int _cursorIndexOfStreamData = b_2.b(_cursor, "streamData");
      final int _cursorIndexOfUrl = b_2.b(_cursor, "url");
      final int _cursorIndexOfCategories = b_2.b(_cursor, "categories");
      final int _cursorIndexOfTags = b_2.b(_cursor, "tags");
      final int _cursorIndexOfIsWeb = b_2.b(_cursor, "isWeb");
      final int _cursorIndexOfIsIFrame = b_2.b(_cursor, "isIFrame");
      final int _cursorIndexOfTimestamp = b_2.b(_cursor, "timestamp");
      final int _cursorIndexOfPostId = b_2.b(_cursor, "postId");
      // getCount() sizes the list, which with LIMIT 1 is 0 or 1.
      final List<PostText> _result = new ArrayList<PostText>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PostText _item;
        _item = new PostText();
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
        // dateMillis, isWeb, isIFrame and timestamp are read with getLong or getInt and no isNull
        // check, unlike the text columns.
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
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and calling h() on the statement sit in finally, so both run even if a
      // read throws mid-loop.
      _cursor.close();
      _statement.h();
    }
  }
}
