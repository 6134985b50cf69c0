/*
 * Stores and reads videos in the youtube_video table, grouped by an integer kindId. The
 * constructor builds four statement holders once. The write methods run them between calls on the
 * shared database object. The lookups build a fresh statement per call and map cursor rows back
 * into FeedSearchResult. Three model fields carry table keys both when binding and when reading:
 * subscribers holds the row id, velocity holds kindId and website holds videoId. The paging
 * methods return factories whose data sources all run one query fixed when the factory was made.
 */
package app.youtube;

import android.database.Cursor;

import java.util.List;

import fenrira.model.FeedSearchResult;
import app.paging.DataSource;
import app.dispatch.UpdateAdapter;
import app.dispatch.InsertAdapter;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.sqlite.SqlWriteStatement;
import app.dbutil.CursorUtil;
import util.DBUtil;

public final class VideoDaoImpl implements VideoDao {
  /**
   * Database handle shared by every method here; the write and lookup methods call its b() first,
   * while the two paging methods do not touch it until a data source is built.
   */
  public final AppDatabase2 __db;

  /**
   * Binds one FeedSearchResult into an INSERT OR REPLACE, so an item that clashes with an existing
   * unique key replaces that row instead of failing.
   */
  public final InsertAdapter<FeedSearchResult> __insertionAdapterOfFeedSearchResult;

  public final UpdateAdapter<FeedSearchResult> __updateAdapterOfFeedSearchResult;

  public final SharedStatement __preparedStmtOfDeleteByKind;

  public final SharedStatement __preparedStmtOfDeleteAll;

  public VideoDaoImpl(AppDatabase2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedSearchResult = new InsertAdapter<FeedSearchResult>(__db) {
      @Override
      public String b() {
        // Ten placeholders in column order; the id slot goes through nullif, so a subscribers
        // value of 0 is stored as NULL rather than 0, while any other value, such as 12, is
        // written as the id.
        return "INSERT OR REPLACE INTO `youtube_video` (`title`,`channel`,`date`,`dateMillis`,`duration`,`views`,`thumbUrl`,`id`,`kindId`,`videoId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void d(SqlWriteStatement stmt, FeedSearchResult value) {
        if (value.title == null) {
          stmt.V(1);
        } else {
          stmt.n(1, value.title);
        }
        if (value.channel == null) {
          stmt.V(2);
        } else {
          stmt.n(2, value.channel);
        }
        if (value.date == null) {
          stmt.V(3);
        } else {
          stmt.n(3, value.date);
        }
        stmt.E(4, value.dateMillis);
        if (value.duration == null) {
          stmt.V(5);
        } else {
          stmt.n(5, value.duration);
        }
        if (value.views == null) {
          stmt.V(6);
        } else {
          stmt.n(6, value.views);
        }
        if (value.thumbUrl == null) {
          stmt.V(7);
        } else {
          stmt.n(7, value.thumbUrl);
        }
        // Slots 8 to 10 are id, kindId and videoId: subscribers supplies the id, velocity the
        // kindId and website the videoId.
        stmt.E(8, value.subscribers);
        stmt.E(9, value.velocity);
        if (value.website == null) {
          stmt.V(10);
        } else {
          stmt.n(10, value.website);
        }
      }
    };
    // Rewrites every column of the row whose id matches; OR ABORT makes a constraint clash fail
    // the statement instead of being skipped.
    this.__updateAdapterOfFeedSearchResult = new UpdateAdapter<FeedSearchResult>(__db) {
      @Override
      public String b() {
        return "UPDATE OR ABORT `youtube_video` SET `title` = ?,`channel` = ?,`date` = ?,`dateMillis` = ?,`duration` = ?,`views` = ?,`thumbUrl` = ?,`id` = ?,`kindId` = ?,`videoId` = ? WHERE `id` = ?";
      }

      @Override
      public void d(SqlWriteStatement stmt, FeedSearchResult value) {
        if (value.title == null) {
          stmt.V(1);
        } else {
          stmt.n(1, value.title);
        }
        if (value.channel == null) {
          stmt.V(2);
        } else {
          stmt.n(2, value.channel);
        }
        if (value.date == null) {
          stmt.V(3);
        } else {
          stmt.n(3, value.date);
        }
        stmt.E(4, value.dateMillis);
        if (value.duration == null) {
          stmt.V(5);
        } else {
          stmt.n(5, value.duration);
        }
        if (value.views == null) {
          stmt.V(6);
        } else {
          stmt.n(6, value.views);
        }
        if (value.thumbUrl == null) {
          stmt.V(7);
        } else {
          stmt.n(7, value.thumbUrl);
        }
        stmt.E(8, value.subscribers);
        stmt.E(9, value.velocity);
        if (value.website == null) {
          stmt.V(10);
        } else {
          stmt.n(10, value.website);
        }
        // Slot 11 is the WHERE id, again taken from subscribers, so the row is found by the same
        // value it sets as its id; an item whose subscribers matches no row changes nothing.
        stmt.E(11, value.subscribers);
      }
    };
    // Holder for the kind-scoped delete; it hands out a statement that is reused across calls,
    // which is why deleteByKind gives it back in its finally.
    this.__preparedStmtOfDeleteByKind = new SharedStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM youtube_video WHERE kindId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM youtube_video";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(final List<FeedSearchResult> videos) {
    // The adapter call sits between __db calls: m() is reached only when the adapter returns
    // without throwing, while i() in finally runs either way.
    __db.b();
    __db.a();
    __db.h();
    try {
      long[] _result = __insertionAdapterOfFeedSearchResult.h(videos);
      __db.m();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public int updateAll(final List<FeedSearchResult> videos) {
    // Same bracket as insertAll; _total starts at 0 and takes the adapter's count, so a throwing
    // update skips m() but still reaches i().
    __db.b();
    __db.a();
    __db.h();
    try {
      int _total = 0;
      _total += __updateAdapterOfFeedSearchResult.f(videos);
      __db.m();
      return _total;
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteByKind(final int kindId) {
    __db.b();
    // The shared statement is taken and kindId is bound at slot 1 before the bracket opens, so
    // each call binds its own kindId.
    final SqlWriteStatement _stmt = __preparedStmtOfDeleteByKind.a();
    int _argIndex = 1;
    _stmt.E(_argIndex, kindId);
    __db.a();
    __db.h();
    try {
      _stmt.q();
      __db.m();
    } finally {
      // i() runs first, then the statement is released only when it is still the holder's cached
      // instance c; any other instance gets no further call.
      __db.i();
      // give the shared statement back for reuse
      if (_stmt == __preparedStmtOfDeleteByKind.c) {
        __preparedStmtOfDeleteByKind.a.set(false);
      }
    }
  }

  @Override
  public void deleteAll() {
    // Unlike deleteByKind, success and failure take separate paths: the catch runs i() and passes
    // the statement to the holder's c(_stmt) before rethrowing, while the normal path runs i() and
    // clears the holder's flag only for the cached statement.
    __db.b();
    final SqlWriteStatement _stmt = __preparedStmtOfDeleteAll.a();
    __db.a();
    __db.h();
    try {
      _stmt.q();
      __db.m();
    } catch (Throwable _error) {
      __db.i();
      __preparedStmtOfDeleteAll.c(_stmt);
      throw _error;
    }
    __db.i();
    // give the shared statement back for reuse
    if (_stmt == __preparedStmtOfDeleteAll.c) {
      __preparedStmtOfDeleteAll.a.set(false);
    }
  }

  @Override
  public FeedSearchResult findByKindAndVideoId(final int kindId, final String videoId) {
    // LIMIT 1 stops at the first match; with no match the method returns null instead of an empty
    // object.
    final String _sql = "SELECT * FROM youtube_video WHERE kindId = ? AND videoId = ? LIMIT 1";
    final SqlStatement _statement = SqlStatement.a(_sql, 2);
    int _argIndex = 1;
    // Slot 1 is kindId and slot 2 is videoId, matching the order of the question marks in _sql.
    _statement.E(_argIndex, kindId);
    _argIndex = 2;
    if (videoId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, videoId);
    }
    __db.b();
    // The cursor opens before the try, so the finally closes it and then calls h() on _statement
    // whether the mapping succeeds or throws.
    final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
    try {
      // Column positions are looked up by name rather than assumed from their place in the SELECT
      // * result.
      final int _cursorIndexOfTitle = CursorUtil.b(_cursor, "title");
      final int _cursorIndexOfChannel = CursorUtil.b(_cursor, "channel");
      final int _cursorIndexOfDate = CursorUtil.b(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.b(_cursor, "dateMillis");
      final int _cursorIndexOfDuration = CursorUtil.b(_cursor, "duration");
      final int _cursorIndexOfViews = CursorUtil.b(_cursor, "views");
      final int _cursorIndexOfThumbUrl = CursorUtil.b(_cursor, "thumbUrl");
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfKindId = CursorUtil.b(_cursor, "kindId");
      final int _cursorIndexOfVideoId = CursorUtil.b(_cursor, "videoId");
      final FeedSearchResult _result;
      if(_cursor.moveToFirst()) {
        _result = new FeedSearchResult();
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfChannel)) {
          _result.channel = null;
        } else {
          _result.channel = _cursor.getString(_cursorIndexOfChannel);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _result.duration = null;
        } else {
          _result.duration = _cursor.getString(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfViews)) {
          _result.views = null;
        } else {
          _result.views = _cursor.getString(_cursorIndexOfViews);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        // The id and kindId columns land in subscribers and velocity, and videoId lands in
        // website, mirroring the adapter bindings; a row with id 12, kindId 3 and videoId "abc"
        // gives subscribers 12, velocity 3, website "abc".
        _result.subscribers = _cursor.getInt(_cursorIndexOfId);
        _result.velocity = _cursor.getInt(_cursorIndexOfKindId);
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _result.website = null;
        } else {
          _result.website = _cursor.getString(_cursorIndexOfVideoId);
        }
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
  public int countByKindAndVideoId(final int kindId, final String videoId) {
    // COUNT(*) yields one row even with no matches, so the result is the match count, 0 when
    // nothing matches; the else branch also gives 0 if the cursor has no row at all.
    final String _sql = "SELECT COUNT(*) FROM youtube_video WHERE kindId = ? AND videoId = ?";
    final SqlStatement _statement = SqlStatement.a(_sql, 2);
    int _argIndex = 1;
    _statement.E(_argIndex, kindId);
    _argIndex = 2;
    if (videoId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, videoId);
    }
    __db.b();
    final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.h();
    }
  }

  @Override
  public DataSource.Factory<Integer, FeedSearchResult> pagingByKind(final int kindId) {
    // The LEFT JOIN keeps every video whose kindId matches even when video_module has no row with
    // that id; only youtube_video columns are selected, in ascending id order, so ids 5, 2 and 9
    // come back as 2, 5, 9.
    final String _sql = "SELECT youtube_video.* FROM youtube_video LEFT JOIN video_module ON (youtube_video.kindId = video_module.id) WHERE (youtube_video.kindId = ?) ORDER BY youtube_video.id ASC";
    // One statement is built per call and captured by the factory, so every data source it creates
    // runs the same query with the same kindId.
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    _statement.E(_argIndex, kindId);
    final DataSource.Factory<Integer, FeedSearchResult> _result = new DataSource.Factory<Integer, FeedSearchResult>() {
      @Override
      public DataSource a() {
        // The statement and both table names go to the data source, with the factory itself as
        // first argument.
        return new VideoPagingSource(this, __db, _statement, false, true,"youtube_video","video_module");
      }
    };
    return _result;
  }

  @Override
  public DataSource.Factory<Integer, FeedSearchResult> sortedPagingByKind(final int kindId) {
    // Same query and ordering as pagingByKind, text for text; the only difference is the data
    // source class the factory builds.
    final String _sql = "SELECT youtube_video.* FROM youtube_video LEFT JOIN video_module ON (youtube_video.kindId = video_module.id) WHERE (youtube_video.kindId = ?) ORDER BY youtube_video.id ASC";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    _statement.E(_argIndex, kindId);
    final DataSource.Factory<Integer, FeedSearchResult> _result = new DataSource.Factory<Integer, FeedSearchResult>() {
      @Override
      public DataSource a() {
        return new VideoSortedPagingSource(this, __db, _statement, false, true,"youtube_video","video_module");
      }
    };
    return _result;
  }
}
