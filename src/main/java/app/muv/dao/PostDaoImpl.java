/*
 * Stores and reads video posts in the muv_post table through Room. The constructor builds one
 * insertion adapter and two shared delete statements, which the write methods reuse, while each
 * read builds its own RoomSQLiteQuery per call. Every write runs inside a transaction opened and
 * ended around its statement, so a failure leaves nothing half applied. Reads map each row to a
 * NumberedEntry by column name: the id column feeds count, postId feeds postId and muvModuleId
 * feeds moduleId. getPostsByModule hands that same mapping to PostDataSource for paged loading.
 */
package app.muv.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model3.NumberedEntry;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is created in the constructor and reused for the life of the object, so one
 * instance can serve many calls on the same database.
 */
public final class PostDaoImpl implements PostDao {
  /**
   * The database that every statement, query and transaction below runs against.
   */
  public final RoomDatabase __db;

  /**
   * Turns one NumberedEntry into one row of the INSERT OR REPLACE below; only insertAll uses it.
   */
  public final EntityInsertionAdapter<NumberedEntry> __insertionAdapterOfNumberedEntry;

  /**
   * Compiled once and reused; each use must acquire it, bind the module id, and release it in a
   * finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByModule;

  /**
   * Reused like the statement above but takes no argument, so nothing is bound before it runs.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PostDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNumberedEntry = new EntityInsertionAdapter<NumberedEntry>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 20 in bind(), so a new column must be
        // added in both places at the same position. nullif(?, 0) writes NULL into id when count
        // is 0 and writes count itself otherwise. A clash on a unique column replaces the existing
        // row instead of failing.
        return "INSERT OR REPLACE INTO `muv_post` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`id`,`postId`,`muvModuleId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NumberedEntry value) {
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
        // count is the value slot 18 receives, so it passes through nullif and a count of 0
        // becomes NULL in id.
        stmt.bindLong(18, value.count);
        if (value.postId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.postId);
        }
        // moduleId fills muvModuleId, the column that deleteByModule and getPostsByModule filter
        // on.
        stmt.bindLong(20, value.moduleId);
      }
    };
    this.__preparedStmtOfDeleteByModule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every post whose muvModuleId equals the bound value; posts of other modules
        // stay.
        final String _query = "DELETE FROM muv_post WHERE muvModuleId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in muv_post goes, whatever its module.
        final String _query = "DELETE FROM muv_post";
        return _query;
      }
    };
  }

  @Override
  public List<NumberedEntry> getVideoPosts(final int limit) {
    // Only rows whose format is exactly 'video' match. Example: limit 5 with 8 such rows returns
    // the 5 with the smallest timestamp. Rows with equal timestamps come in descending date order,
    // and date is compared as stored text.
    final String _sql = "SELECT * FROM muv_post WHERE format = 'video' ORDER BY timestamp ASC, date DESC LIMIT ?";
    // The 1 is the number of ? slots; the query object comes from Room's pool and goes back there
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Runs the query at once on the calling thread, which is why the assert above must pass first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws here
      // before any row is read.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
      final int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The id column is read into count, the mirror of bind slot 18.
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "muvModuleId");
      // Sized to the row count up front; a query with no rows gives an empty list, not null.
      final List<NumberedEntry> _result = new ArrayList<NumberedEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NumberedEntry _item;
        _item = new NumberedEntry();
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.title = _tmpTitle;
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.date = _tmpDate;
        final long _tmpDateMillis;
        // Primitive columns are read with no null check, unlike the String columns around them.
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _item.dateMillis = _tmpDateMillis;
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.content = _tmpContent;
        final String _tmpFormat;
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _tmpFormat = null;
        } else {
          _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        }
        _item.format = _tmpFormat;
        final String _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        }
        _item.duration = _tmpDuration;
        final String _tmpPosta;
        if (_cursor.isNull(_cursorIndexOfPosta)) {
          _tmpPosta = null;
        } else {
          _tmpPosta = _cursor.getString(_cursorIndexOfPosta);
        }
        _item.posta = _tmpPosta;
        final String _tmpThumb;
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _tmpThumb = null;
        } else {
          _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        }
        _item.thumb = _tmpThumb;
        final String _tmpThumbFull;
        if (_cursor.isNull(_cursorIndexOfThumbFull)) {
          _tmpThumbFull = null;
        } else {
          _tmpThumbFull = _cursor.getString(_cursorIndexOfThumbFull);
        }
        _item.thumbFull = _tmpThumbFull;
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _item.videoUrl = _tmpVideoUrl;
        final String _tmpStreamData;
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _tmpStreamData = null;
        } else {
          _tmpStreamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        _item.streamData = _tmpStreamData;
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.url = _tmpUrl;
        final String _tmpCategories;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmpCategories = null;
        } else {
          _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        }
        _item.categories = _tmpCategories;
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        _item.tags = _tmpTags;
        final int _tmpIsWeb;
        _tmpIsWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isWeb = _tmpIsWeb;
        final int _tmpIsIFrame;
        _tmpIsIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.isIFrame = _tmpIsIFrame;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.count = _tmpCount;
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.postId = _tmpLabel;
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.moduleId = _tmpIndex;
        _result.add(_item);
      }
      // The list holds plain objects filled from the cursor, so it stays usable after the cursor
      // closes below.
      return _result;
    } finally {
      // Closing the cursor and releasing the statement sit in finally so both happen even if a
      // column lookup or row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is never released while its delete is still open.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      // If execute throws, this line is skipped and endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Long> insertAll(final List<NumberedEntry> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One row id per entry, in list order; an empty list gives an empty result. If any entry
      // fails, the transaction is never marked successful and none of the list is kept.
      List<Long> _result = __insertionAdapterOfNumberedEntry.insertAndReturnIdsList(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public app.paging.DataSource.Factory<Integer, NumberedEntry> getPostsByModule(final int moduleId) {
    // The LEFT JOIN keeps posts whose module row is absent, and the filter is on
    // muv_post.muvModuleId, so the join never drops rows. Only muv_post columns are selected, so
    // convertRows finds the same column names as getVideoPosts.
    final String _sql = "SELECT muv_post.* FROM muv_post LEFT JOIN muv_module ON (muv_post.muvModuleId = muv_module.id) WHERE (muv_post.muvModuleId = ?) ORDER BY muv_post.timestamp ASC, muv_post.date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The module id is bound once here, and every data source this factory creates shares the same
    // bound statement.
    _statement.bindLong(_argIndex, moduleId);
    return new app.paging.DataSource.Factory<Integer, NumberedEntry>() {
      @Override
      public app.paging.DataSource<Integer, NumberedEntry> create() {
        // Each create() makes a new PostDataSource over the same query, with both joined tables
        // named.
        return new PostDataSource(this, __db, _statement, false, true, new String[] {"muv_post","muv_module"});
      }
    };
  }

  @Override
  public void deleteByModule(final int moduleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByModule.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts, and the statement is released in the finally
    // block either way.
    _stmt.bindLong(_argIndex, moduleId);
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByModule.release(_stmt);
    }
  }
}
