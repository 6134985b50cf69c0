/*
 * Implements VideoPostDao against the video_post table through the AppDatabase2 handed to the
 * constructor. The constructor builds one insert adapter and two reusable delete statements, each
 * giving its SQL through b(). Each write method runs the same sequence of database calls, with i()
 * in a finally block. Reads either map a cursor straight into VideoPost objects or, for the paged
 * list, hand a bound statement to VideoPostDataSource, which repeats the same column-to-field
 * mapping. Column names in the SQL strings and in both mappings must stay in step with the
 * VideoPost fields.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.VideoPost;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.InsertAdapter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoPostDaoImpl implements VideoPostDao {
  // Database handle used by every query and write here, and also passed to each
  // VideoPostDataSource that the paged factory builds.
  public final AppDatabase2 __db;

  // Built once in the constructor and reused by every insertAll call.
  public final InsertAdapter<VideoPost> __insertAdapterOfVideoPost;

  // Created once here and reused by every deleteByModuleId call instead of being rebuilt per call.
  public final SharedStatement __preparedStmtOfDeleteByModuleId;

  // Created once here and reused by every deleteAll call.
  public final SharedStatement __preparedStmtOfDeleteAll;

  public VideoPostDaoImpl(AppDatabase2 __db) {
    this.__db = __db;
    this.__insertAdapterOfVideoPost = new InsertAdapter<VideoPost>(__db) {
      @Override
      public String b() {
        // INSERT OR REPLACE makes a row that clashes with an existing one on a unique constraint
        // replace it rather than fail. nullif(?, 0) turns an id of 0 into SQL NULL, so a post with
        // id 0 stores NULL while id 7 stores 7. The twenty placeholders are positional and are
        // matched one for one by the indexes used in d().
        return "INSERT OR REPLACE INTO `video_post` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`id`,`postId`,`videoModuleId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void d(app.sqlite.SqlWriteStatement stmt, VideoPost value) {
        // Each nullable String field picks between two calls on its parameter index. Position 1 is
        // title, the first column in the INSERT list, and the numbering follows that list through
        // to 20.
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
        // dateMillis, like the primitive fields bound at 15 to 18 and 20, can never be null, so it
        // takes no branch.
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
        // Index 18 is the nullif(?, 0) slot, so an id of 0 ends up as NULL in the stored row.
        stmt.E(18, value.id);
        if (value.postId == null) {
          stmt.V(19);
        } else {
          stmt.n(19, value.postId);
        }
        stmt.E(20, value.videoModuleId);
      }
    };
    this.__preparedStmtOfDeleteByModuleId = new SharedStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM video_post WHERE videoModuleId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM video_post";
        return _query;
      }
    };
  }

  @Override
  public List<VideoPost> getVideoPosts(final int numberOfItems) {
    // Keeps only rows whose format is exactly 'video'. They are sorted by timestamp oldest first
    // and, for equal timestamps, by the date string in descending text order. LIMIT takes
    // numberOfItems: 0 gives an empty list, 5 at most five rows, and in SQLite a negative value
    // sets no limit.
    final String _sql = "SELECT * FROM video_post WHERE format = 'video' ORDER BY timestamp ASC, date DESC LIMIT ?";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    // The only placeholder is the LIMIT at position 1.
    _statement.E(_argIndex, numberOfItems);
    __db.b();
    final Cursor _cursor = s2.c_2.b(__db, _statement, false, null);
    try {
      // Column positions are resolved once per query, then reused for every row inside the loop.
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
      final int _cursorIndexOfId = s2.b_2.b(_cursor, "id");
      final int _cursorIndexOfPostId = s2.b_2.b(_cursor, "postId");
      final int _cursorIndexOfVideoModuleId = s2.b_2.b(_cursor, "videoModuleId");
      // getCount only sets the list's starting capacity; rows are still added one at a time below.
      final List<VideoPost> _result = new ArrayList<VideoPost>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoPost _item;
        _item = new VideoPost();
        // A SQL NULL in a text column becomes a null field, mirroring the null branches in d().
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
        // isWeb, isIFrame, timestamp, id and videoModuleId are read without a null check because
        // their fields are primitives.
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        _item.videoModuleId = _cursor.getInt(_cursorIndexOfVideoModuleId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This finally runs on both return and exception, so the cursor is closed and h() is called
      // on the statement even when mapping a row throws.
      _cursor.close();
      _statement.h();
    }
  }

  @Override
  public void deleteByModuleId(final int videoModuleId) {
    // Same sequence as deleteAll: b(), then a statement from the shared holder, the module id
    // bound, then a() and h() before the try.
    __db.b();
    final app.sqlite.SqlWriteStatement _stmt = __preparedStmtOfDeleteByModuleId.a();
    int _argIndex = 1;
    _stmt.E(_argIndex, videoModuleId);
    __db.a();
    __db.h();
    // m() is reached only if q() returns without throwing. i() in the finally runs either way, so
    // a failed delete still reaches it before the exception propagates.
    try {
      _stmt.q();
      __db.m();
    } finally {
      __db.i();
      // hand the shared statement back
      if (_stmt == __preparedStmtOfDeleteByModuleId.c) {
        __preparedStmtOfDeleteByModuleId.a.set(false);
      }
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final app.sqlite.SqlWriteStatement _stmt = __preparedStmtOfDeleteAll.a();
    __db.a();
    __db.h();
    try {
      _stmt.q();
      __db.m();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.c(_stmt);
    }
  }

  @Override
  public app.paging.DataSource.Factory<Integer, VideoPost> getPagedVideoPostsByModule(final int moduleId) {
    // The statement is built and moduleId bound once, here, and every data source the returned
    // factory creates shares that same statement object. LEFT JOIN keeps posts that have no
    // matching video_module row. The WHERE clause filters on the post's own column, so only rows
    // whose videoModuleId equals moduleId come back, ordered as in getVideoPosts.
    final String _sql = "SELECT video_post.* FROM video_post LEFT JOIN video_module ON (video_post.videoModuleId = video_module.id) WHERE (video_post.videoModuleId = ?) ORDER BY video_post.timestamp ASC, video_post.date DESC";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    _statement.E(_argIndex, moduleId);
    return new app.paging.DataSource.Factory<Integer, VideoPost>() {
      @Override
      public app.paging.DataSource a() {
        // Each call of a() builds a fresh VideoPostDataSource, passing false and true into the
        // inTransaction and useCommonTableExpressions positions and naming both tables the query
        // reads.
        return new VideoPostDataSource(this, __db, _statement, false, true, "video_post", "video_module");
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<VideoPost> videoPosts) {
    // The whole list goes through the adapter's i() between h() and m(). The list it returns is
    // handed back only if m() is reached; otherwise the exception propagates after i() in the
    // finally.
    __db.b();
    __db.a();
    __db.h();
    try {
      final List<Long> _result = __insertAdapterOfVideoPost.i(videoPosts);
      __db.m();
      return _result;
    } finally {
      __db.i();
    }
  }
}
