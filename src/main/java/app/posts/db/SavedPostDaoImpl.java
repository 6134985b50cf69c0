/*
 * Gives data access to the mub_post_saved table and maps each row to a CaptionItem, with the
 * postId column held in the value field. The constructor builds one insert adapter, one update
 * adapter and one shared delete statement. The write methods run these inside their own
 * transactions, so a thrown error rolls the write back. There are three kinds of read: findByKey
 * returns one row or null, getAll returns every row with the newest timestamp first, and
 * getPagedFactory and popular return factories whose sources page through that same ordered query
 * using SavedPostDataSource's row mapping. Every method works on the one database passed to the
 * constructor.
 */
package app.posts.db;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.CaptionItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SavedPostDaoImpl implements PostMetaDao {
  /**
   * Database that every statement, adapter and transaction in this class is built on and runs
   * against.
   */
  public final RoomDatabase database;

  /**
   * Writes a whole CaptionItem with INSERT OR REPLACE. An insert that clashes with an existing
   * row's unique key replaces that row instead of failing.
   */
  public final EntityInsertionAdapter<CaptionItem> insertAdapter;

  /**
   * Rewrites every column of the row whose postId equals the entity's value field, including
   * postId itself, which is set to the same value.
   */
  public final EntityDeletionOrUpdateAdapter<CaptionItem> updateAdapter;

  /**
   * Delete statement compiled once and shared. Each use must acquire it and release it afterwards,
   * as deleteByKey does.
   */
  public final SharedSQLiteStatement deleteAdapter;

  public SavedPostDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<CaptionItem>(database) {
      @Override
      public String createQuery() {
        // The order of the placeholders fixes the bind positions in bind below, from title at 1 to
        // postId at 18. A new column has to be added to this list and to bind together, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `mub_post_saved` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CaptionItem entity) {
        // A null string field is bound as SQL NULL and a non-null one as text. The same pattern
        // repeats for every string column below.
        if (entity.title == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.title);
        }
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        // dateMillis is a primitive, so it is always bound as a number and never as NULL.
        statement.bindLong(3, entity.dateMillis);
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.content);
        }
        if (entity.format == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.format);
        }
        if (entity.duration == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.duration);
        }
        if (entity.posta == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.posta);
        }
        if (entity.thumb == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.thumb);
        }
        if (entity.thumbFull == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.thumbFull);
        }
        if (entity.videoUrl == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.videoUrl);
        }
        if (entity.streamData == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.streamData);
        }
        if (entity.url == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.url);
        }
        if (entity.categories == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.categories);
        }
        if (entity.tags == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.tags);
        }
        // isWeb and isIFrame are ints and timestamp is a long. All three are bound as integers
        // with no null case and no range check here.
        statement.bindLong(15, entity.isWeb);
        statement.bindLong(16, entity.isIFrame);
        statement.bindLong(17, entity.timestamp);
        // The entity's value field supplies the postId column.
        if (entity.value == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.value);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<CaptionItem>(database) {
      @Override
      public String createQuery() {
        // Positions 1 to 18 follow the SET list and position 19 is the WHERE key. OR ABORT makes a
        // constraint violation stop the statement with an error, instead of replacing or skipping
        // rows.
        return "UPDATE OR ABORT `mub_post_saved` SET `title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`isWeb` = ?,`isIFrame` = ?,`timestamp` = ?,`postId` = ? WHERE `postId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CaptionItem entity) {
        if (entity.title == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.title);
        }
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        statement.bindLong(3, entity.dateMillis);
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.content);
        }
        if (entity.format == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.format);
        }
        if (entity.duration == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.duration);
        }
        if (entity.posta == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.posta);
        }
        if (entity.thumb == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.thumb);
        }
        if (entity.thumbFull == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.thumbFull);
        }
        if (entity.videoUrl == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.videoUrl);
        }
        if (entity.streamData == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.streamData);
        }
        if (entity.url == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.url);
        }
        if (entity.categories == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.categories);
        }
        if (entity.tags == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.tags);
        }
        statement.bindLong(15, entity.isWeb);
        statement.bindLong(16, entity.isIFrame);
        statement.bindLong(17, entity.timestamp);
        if (entity.value == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.value);
        }
        // postId again, for the WHERE clause
        if (entity.value == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.value);
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // A null key is bound as NULL, and postId = NULL is never true in SQL, so a null key
        // deletes nothing.
        final String _query = "DELETE FROM mub_post_saved WHERE postId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CaptionItem post) {
    // Room check that fails fast, before any work starts, if this is called from inside a
    // suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the SQLite row id of the row just written.
      long _result = insertAdapter.insertAndReturnId(post);
      // Reached only when the insert did not throw. Without this call, endTransaction would roll
      // the insert back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether or not the insert threw: it commits after setTransactionSuccessful and rolls
      // back otherwise.
      database.endTransaction();
    }
  }

  @Override
  public int update(final CaptionItem post) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Number of rows changed by the update. It is 0 when no row has the entity's postId, and the
      // method does not treat that as an error.
      int _total = updateAdapter.handle(post);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      // Commits on success and rolls back if handle threw, for example when OR ABORT hits a
      // constraint.
      database.endTransaction();
    }
  }

  @Override
  public void deleteByKey(final String postId) {
    database.assertNotSuspendingTransaction();
    // Takes the shared compiled statement and binds it before the transaction starts. The finally
    // block gives it back even if the delete throws.
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    int _argIndex = 1;
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    database.beginTransaction();
    try {
      // The number of rows deleted is ignored, so deleting a key that does not exist passes
      // silently.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released last, once the transaction has ended, so a later caller can acquire the statement
      // again.
      deleteAdapter.release(_stmt);
    }
  }

  @Override
  public CaptionItem findByKey(final String postId) {
    final String _sql = "SELECT * FROM mub_post_saved WHERE postId = ?";
    // Takes a pooled query object sized for one argument. The finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    database.assertNotSuspendingTransaction();
    // false uses the cursor as it is returned, without copying it, and null passes no cancellation
    // signal.
    final android.database.Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws rather than filling the wrong field.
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
      // The postId column fills CaptionItem.value.
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final CaptionItem _result;
      // Only the first row is read. If nothing matches, for example an unknown or null key, the
      // method returns null.
      if(_cursor.moveToFirst()) {
        _result = new CaptionItem();
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        // Primitive columns such as dateMillis are read directly, with no null check.
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _result.format = null;
        } else {
          _result.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _result.duration = null;
        } else {
          _result.duration = _cursor.getString(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfPosta)) {
          _result.posta = null;
        } else {
          _result.posta = _cursor.getString(_cursorIndexOfPosta);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _result.thumb = null;
        } else {
          _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfThumbFull)) {
          _result.thumbFull = null;
        } else {
          _result.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _result.videoUrl = null;
        } else {
          _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _result.streamData = null;
        } else {
          _result.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _result.categories = null;
        } else {
          _result.categories = _cursor.getString(_cursorIndexOfCategories);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _result.tags = null;
        } else {
          _result.tags = _cursor.getString(_cursorIndexOfTags);
        }
        _result.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _result.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _result.value = null;
        } else {
          _result.value = _cursor.getString(_cursorIndexOfValue);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to its pool even if mapping a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CaptionItem> getAll() {
    // Newest first: rows with timestamps 100, 300 and 200 come back in the order 300, 200, 100.
    final String _sql = "SELECT * FROM mub_post_saved ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final android.database.Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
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
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      // Sized from the row count up front. An empty table gives an empty list, never null.
      final List<CaptionItem> _result = new ArrayList<CaptionItem>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        final CaptionItem _item;
        _item = new CaptionItem();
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
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        // Rows are added in cursor order, which keeps the descending timestamp order of the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if a row fails to map, so neither the cursor nor the pooled query object
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, CaptionItem> getPagedFactory() {
    // The statement is acquired once here and shared by every source this factory creates. Each
    // source pages through it with a limit and an offset.
    final String _sql = "SELECT * FROM mub_post_saved ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, CaptionItem>() {
      @Override
      public DataSource<Integer, CaptionItem> create() {
        // Arguments, in order: this factory, which the source does not keep; no wrapping
        // transaction; counting of total rows; and the table whose writes invalidate the source so
        // that a new one is created.
        return new SavedPostDataSource(this, database, _statement, false, true, "mub_post_saved");
      }
    };
  }

  /** Same query as getPagedFactory, each source a {@link PagedSavedPostSource}. */
  @Override
  public app.paging.DataSource.Factory<Integer, CaptionItem> popular() {
    final String _sql = "SELECT * FROM mub_post_saved ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new app.paging.DataSource.Factory<Integer, CaptionItem>() {
      @Override
      public app.paging.DataSource create() {
        // Each call to create returns a new source over the same shared statement.
        return new PagedSavedPostSource(database, _statement);
      }
    };
  }

  /** The saved-post source (same row mapping) as one of the app's paged sources. */
  static final class PagedSavedPostSource extends SavedPostDataSource
      implements app.paging.DataSource<Integer, CaptionItem> {
    PagedSavedPostSource(RoomDatabase db, RoomSQLiteQuery statement) {
      // Passes null for the factory, which SavedPostDataSource ignores. The other arguments are
      // the same as in getPagedFactory.
      super(null, db, statement, false, true, "mub_post_saved");
    }
  }
}
