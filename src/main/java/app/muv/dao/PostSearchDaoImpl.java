/*
 * Stores, deletes and reads CommentEntry rows in the muv_post_search table. insertPosts and
 * clearPosts run their writes inside a transaction on the shared database, using an insert adapter
 * and a delete statement built once in the constructor. loadPosts runs a one-shot query for video
 * rows and maps each cursor row by hand. postsPaged returns a factory whose PostSearchLiveData
 * sources read the whole table. insertPosts, clearPosts and loadPosts first assert they are not
 * inside a suspending transaction, and the two writes also assert they are off the main thread.
 */
package app.muv.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model3.CommentEntry;
import app.paging.DataSource;
import app.dispatch.InsertAdapter;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.sqlite.SqlWriteStatement;
import app.dbutil.CursorUtil;
import util.DBUtil;

public final class PostSearchDaoImpl implements PostCacheDao {
    /**
     * Every transaction and query in this class goes through this database, and postsPaged passes
     * it on to each data source it creates.
     */
    public final AppDatabase2 database;
    
    /**
     * Its query uses INSERT OR REPLACE, so in SQLite a row that collides with an existing one on a
     * unique or primary key replaces it instead of failing.
     */
    public final InsertAdapter<CommentEntry> insertionAdapter;
    
    /**
     * Reusable DELETE statement that clearPosts acquires for one call and releases afterward.
     */
    public final SharedStatement deleteAdapter;
    
    public PostSearchDaoImpl(AppDatabase2 database) {
        this.database = database;
        // bind fills the 18 placeholders in the column order listed in the query, so title is
        // parameter 1 and postId is 18. Adding or reordering a column means changing both the
        // query text and every index in bind.
        this.insertionAdapter = new InsertAdapter<CommentEntry>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `muv_post_search` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SqlWriteStatement statement, CommentEntry entity) {
                // A null String field is bound with bindNull, so it is stored as SQL NULL instead
                // of being passed to bindString.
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
                // dateMillis, isWeb, isIFrame and timestamp are bound with bindLong and no null
                // check, so they are always written as numbers.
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
                if (entity.postId == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.postId);
                }
            }
        };
        // The DELETE has no WHERE clause, so it removes every cached row, not only the video rows
        // that loadPosts reads.
        this.deleteAdapter = new SharedStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM muv_post_search";
            }
        };
    }

    /**
     * Inserts the whole list in one transaction and returns the list that insertAndReturnIdsList
     * produces. setTransactionSuccessful runs only after that call returns, so if an insert
     * throws, the finally block ends the transaction without marking it successful.
     */
    @Override
    public List<Long> insertPosts(final List<CommentEntry> entries) {
        // Both checks run before the transaction begins, so a call from the main thread or from a
        // suspending transaction fails before any row is written.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.internalBeginTransaction();
        try {
            final List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(entries);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.internalEndTransaction();
        }
    }

    /**
     * Empties the table inside a transaction. The statement is released in the finally block after
     * the transaction ends, so it goes back to deleteAdapter whether or not the delete succeeds.
     */
    @Override
    public void clearPosts() {
        this.database.assertNotSuspendingTransaction();
        final SqlWriteStatement _stmt = this.deleteAdapter.acquire();
        this.database.assertNotMainThread();
        this.database.internalBeginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.internalEndTransaction();
            this.deleteAdapter.release(_stmt);
        }
    }

    /**
     * Returns up to limit rows whose format is exactly 'video', oldest timestamp first. With eight
     * video rows and two other rows, limit 5 returns the five video rows with the smallest
     * timestamps and limit 0 returns an empty list. SQLite treats a negative LIMIT as no limit, so
     * -1 returns all eight. Rows with a NULL format never match.
     */
    @Override
    public List<CommentEntry> loadPosts(final int limit) {
        final String _sql = "SELECT * FROM muv_post_search WHERE format = 'video' ORDER BY timestamp ASC LIMIT ?";
        // The second argument is the placeholder count, here the single LIMIT parameter, which is
        // bound as a long at index 1.
        final SqlStatement _statement = SqlStatement.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. The column order of
            // SELECT * therefore does not matter, but a missing column throws before any row is
            // read.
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
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final List<CommentEntry> _result = new ArrayList<CommentEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CommentEntry _item;
                _item = new CommentEntry();
                // A SQL NULL in a text column is checked with isNull first and becomes a Java
                // null.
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
                // The two flags are read with getInt and timestamp with getLong, with no null
                // check, mirroring how bind writes them.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsWeb);
                _item.isWeb = _tmp;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsIFrame);
                _item.isIFrame = _tmp_1;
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
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No query runs here. The statement is acquired once, when this method is called, and the same
     * instance is given to every data source the factory creates. Those sources read the whole
     * table ordered by timestamp with no format filter, so unlike loadPosts they include rows that
     * are not videos.
     */
    @Override
    public DataSource.Factory<Integer, CommentEntry> postsPaged() {
        final String _sql = "SELECT * FROM muv_post_search ORDER BY timestamp ASC";
        final SqlStatement _statement = SqlStatement.acquire(_sql, 0);
        return new DataSource.Factory<Integer, CommentEntry>() {
            @Override
            public DataSource create() {
                // The first boolean, false, is the base class's inTransaction argument and the
                // second, true, is computeCount; muv_post_search is passed as the only table name.
                return new PostSearchLiveData(this, PostSearchDaoImpl.this.database,
                    _statement, false, true, "muv_post_search");
            }
        };
    }
}
