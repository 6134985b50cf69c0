/*
 * Stores and reads post rows in the mub_post table for PostDao. Writes go through statements built
 * once in the constructor. insertPosts feeds each item to the insert adapter's INSERT OR REPLACE.
 * The two delete methods borrow a shared statement, run it inside a transaction and hand it back.
 * getVideoPosts runs a one-off query and maps every row to a ScoredItem at once, while
 * getPostsByModule returns a factory whose data sources page through one module's posts via
 * PostLiveQuery. Both read paths map columns to fields the same way, mirroring the bind order of
 * the insert.
 */
package app.posts.db;

import android.database.Cursor;

import app.dispatch.AppDatabase2;
import app.dispatch.InsertAdapter;
import app.dispatch.SharedStatement;
import app.dispatch.SqlStatement;
import app.model2.ScoredItem;
import app.paging.DataSource;
import dbutil.CursorHelper;
import app.dbutil.QueryUtil;
import app.sqlite.SqlWriteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDaoImpl implements PostDao {
  // Database handed to each adapter and used for every query and transaction call in this class.
  public final AppDatabase2 db;

  // Writes ScoredItems using the SQL from createQuery and the bindings from bind; insertPosts is
  // its only caller here.
  public final InsertAdapter<ScoredItem> insertAdapter;

  // Reusable statement that deletes one module's posts; deletePostsByModule acquires it, binds the
  // module id, runs it and releases it on each call.
  public final SharedStatement deleteModuleAdapter;

  // Reusable statement that empties mub_post, used by deleteAllPosts.
  public final SharedStatement deleteAllAdapter;

  public PostDaoImpl(AppDatabase2 db) {
    this.db = db;
    this.insertAdapter = new InsertAdapter<ScoredItem>(db) {
      @Override
      public String createQuery() {
        // The twenty placeholders follow the same column order that bind fills, 1 through 20.
        // INSERT OR REPLACE makes a row that clashes with an existing unique or primary key
        // replace that row instead of failing the batch. For id, nullif(?, 0) turns a bound key of
        // 0 into NULL, so an item with key 0 is inserted without an explicit id, while any other
        // key is stored as given.
        return "INSERT OR REPLACE INTO `mub_post` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`id`,`postId`,`mubModuleId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SqlWriteStatement stmt, ScoredItem value) {
        // Each nullable String field gets bindNull when it is null and bindString otherwise; the
        // index must stay in step with the column list in createQuery.
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        // dateMillis, isWeb, isIFrame, timestamp and moduleId are bound as plain numbers, so this
        // path never writes NULL into those columns.
        stmt.bindLong(3, value.dateMillis);
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        if (value.format == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.format);
        }
        if (value.duration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.duration);
        }
        if (value.posta == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.posta);
        }
        if (value.thumb == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.thumb);
        }
        if (value.thumbFull == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.thumbFull);
        }
        if (value.videoUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.videoUrl);
        }
        if (value.streamData == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.streamData);
        }
        if (value.url == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.url);
        }
        if (value.categories == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.categories);
        }
        if (value.tags == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.tags);
        }
        stmt.bindLong(15, value.isWeb);
        stmt.bindLong(16, value.isIFrame);
        stmt.bindLong(17, value.timestamp);
        // key goes to id and moduleId to mubModuleId. Both read paths use the same mapping.
        stmt.bindLong(18, value.key);
        if (value.postId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.postId);
        }
        // The last placeholder puts moduleId into mubModuleId, the column that both the per-module
        // delete and the per-module query filter on.
        stmt.bindLong(20, value.moduleId);
      }
    };
    this.deleteModuleAdapter = new SharedStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mub_post WHERE mubModuleId = ?";
        return _query;
      }
    };
    this.deleteAllAdapter = new SharedStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mub_post";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertPosts(final List<ScoredItem> items) {
    // The batch runs in a single transaction. setTransactionSuccessful is reached only after
    // insertAndReturnIdsList returns, so an exception skips it before endTransaction runs in
    // finally.
    db.assertQueryAllowed();
    db.assertTransactionAllowed();
    db.beginTransaction();
    try {
      List<Long> _result = insertAdapter.insertAndReturnIdsList(items);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllPosts() {
    db.assertQueryAllowed();
    // The shared statement is taken before the transaction and returned in finally after
    // endTransaction, so it is handed back even when the delete throws.
    final SqlWriteStatement _stmt = deleteAllAdapter.acquire();
    db.assertTransactionAllowed();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllAdapter.release(_stmt);
    }
  }

  @Override
  public void deletePostsByModule(final int moduleId) {
    db.assertQueryAllowed();
    final SqlWriteStatement _stmt = deleteModuleAdapter.acquire();
    // Bound before the transaction begins. For example, deletePostsByModule(7) removes the rows
    // whose mubModuleId is 7 and leaves all others.
    _stmt.bindLong(1, moduleId);
    db.assertTransactionAllowed();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteModuleAdapter.release(_stmt);
    }
  }

  @Override
  public List<ScoredItem> getVideoPosts(final int limit) {
    // Only rows whose format is exactly 'video' qualify. They come out with the lowest timestamp
    // first, and rows with equal timestamps are ordered by date descending as stored text. LIMIT
    // caps the count: with limit 3 and five video rows, the three with the smallest timestamps are
    // returned.
    final String _sql = "SELECT * FROM mub_post WHERE format = 'video' ORDER BY timestamp ASC, date DESC LIMIT ?";
    // Statement obtained with acquire for one argument and given back with release in finally,
    // after the cursor is closed.
    final SqlStatement _statement = SqlStatement.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    db.assertQueryAllowed();
    // The query runs right here and the whole cursor is read into the list before returning, so no
    // matching rows gives an empty list, not null.
    final Cursor _cursor = QueryUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorHelper.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfDate = CursorHelper.getColumnIndex(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorHelper.getColumnIndex(_cursor, "dateMillis");
      final int _cursorIndexOfContent = CursorHelper.getColumnIndex(_cursor, "content");
      final int _cursorIndexOfFormat = CursorHelper.getColumnIndex(_cursor, "format");
      final int _cursorIndexOfDuration = CursorHelper.getColumnIndex(_cursor, "duration");
      final int _cursorIndexOfPosta = CursorHelper.getColumnIndex(_cursor, "posta");
      final int _cursorIndexOfThumb = CursorHelper.getColumnIndex(_cursor, "thumb");
      final int _cursorIndexOfThumbFull = CursorHelper.getColumnIndex(_cursor, "thumbFull");
      final int _cursorIndexOfVideoUrl = CursorHelper.getColumnIndex(_cursor, "videoUrl");
      final int _cursorIndexOfStreamData = CursorHelper.getColumnIndex(_cursor, "streamData");
      final int _cursorIndexOfUrl = CursorHelper.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfCategories = CursorHelper.getColumnIndex(_cursor, "categories");
      final int _cursorIndexOfTags = CursorHelper.getColumnIndex(_cursor, "tags");
      final int _cursorIndexOfIsWeb = CursorHelper.getColumnIndex(_cursor, "isWeb");
      final int _cursorIndexOfIsIFrame = CursorHelper.getColumnIndex(_cursor, "isIFrame");
      final int _cursorIndexOfTimestamp = CursorHelper.getColumnIndex(_cursor, "timestamp");
      // Indexes are looked up by name once per query, so the column order of SELECT * does not
      // matter. Column id fills key, postId fills postId and mubModuleId fills moduleId.
      final int _cursorIndexOfKey = CursorHelper.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfLabel = CursorHelper.getColumnIndex(_cursor, "postId");
      final int _cursorIndexOfRank = CursorHelper.getColumnIndex(_cursor, "mubModuleId");
      // getCount sizes the list to the full result before any row is read.
      final List<ScoredItem> _result = new ArrayList<ScoredItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScoredItem _item;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpFormat;
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _tmpFormat = null;
        } else {
          _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        }
        final String _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        }
        final String _tmpPosta;
        if (_cursor.isNull(_cursorIndexOfPosta)) {
          _tmpPosta = null;
        } else {
          _tmpPosta = _cursor.getString(_cursorIndexOfPosta);
        }
        final String _tmpThumb;
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _tmpThumb = null;
        } else {
          _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        }
        final String _tmpThumbFull;
        if (_cursor.isNull(_cursorIndexOfThumbFull)) {
          _tmpThumbFull = null;
        } else {
          _tmpThumbFull = _cursor.getString(_cursorIndexOfThumbFull);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final String _tmpStreamData;
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _tmpStreamData = null;
        } else {
          _tmpStreamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpCategories;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmpCategories = null;
        } else {
          _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        }
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        _item = new ScoredItem();
        _item.title = _tmpTitle;
        _item.date = _tmpDate;
        _item.dateMillis = _tmpDateMillis;
        _item.content = _tmpContent;
        _item.format = _tmpFormat;
        _item.duration = _tmpDuration;
        _item.posta = _tmpPosta;
        _item.thumb = _tmpThumb;
        _item.thumbFull = _tmpThumbFull;
        _item.videoUrl = _tmpVideoUrl;
        _item.streamData = _tmpStreamData;
        _item.url = _tmpUrl;
        _item.categories = _tmpCategories;
        _item.tags = _tmpTags;
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.key = _cursor.getInt(_cursorIndexOfKey);
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.moduleId = _cursor.getInt(_cursorIndexOfRank);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released whether the mapping finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, ScoredItem> getPostsByModule(final int moduleId) {
    // Selects only mub_post columns; the LEFT JOIN keeps a post even when no mub_module row has a
    // matching id. The ordering matches getVideoPosts, but there is no LIMIT here.
    final String _sql = "SELECT mub_post.* FROM mub_post LEFT JOIN mub_module ON (mub_post.mubModuleId = mub_module.id) WHERE (mub_post.mubModuleId = ?) ORDER BY mub_post.timestamp ASC, mub_post.date DESC";
    // The statement is acquired and bound once, when the factory is built, and every data source
    // the factory creates shares it.
    final SqlStatement _statement = SqlStatement.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, moduleId);
    return new DataSource.Factory<Integer, ScoredItem>() {
      @Override
      public DataSource create() {
        // Each create call builds a fresh PostLiveQuery over that shared statement, with
        // countQuery set to true, naming both tables the query reads.
        return new PostLiveQuery(this, db, _statement, false, true, "mub_post", "mub_module");
      }
    };
  }
}
