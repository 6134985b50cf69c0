/*
 * Stores and reads ClickTarget rows in the video_post_recent table through one AppDatabase2
 * instance. The constructor builds an insert adapter and an update adapter, and each binds the 18
 * ClickTarget fields to numbered positions in the order its SQL lists the columns. The write
 * methods call database.b, then a and h, run their statement, call m only when it succeeds, and
 * call i in a finally block. The read methods bind a SqlStatement, open a cursor with s2.c_2.b,
 * copy columns by name into new ClickTarget objects, then close the cursor and call h on the
 * statement. Paged reading returns a factory whose sources run the same newest-first query as
 * getAllVideoModules.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.ClickTarget;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.UpdateAdapter;
import app.dispatch.InsertAdapter;

/**
 * Holds only three final fields set in the constructor, and every method that touches a statement
 * or cursor first calls database.b.
 */
public final class VideoPostRecentDaoImpl implements VideoModuleDao {

    /**
     * Shared by both adapters and every method, so every a, h, m and i call in this class goes to
     * this one instance.
     */
    public final AppDatabase2 database;

    /**
     * Created once in the constructor and used by insert, which passes each ClickTarget to its g
     * method.
     */
    public final InsertAdapter<ClickTarget> insertionAdapter;

    public final UpdateAdapter<ClickTarget> updateAdapter;

    public VideoPostRecentDaoImpl(final AppDatabase2 database) {
        this.database = database;
        // The positions bound in d must follow the column list in b exactly: 1 is title, 3
        // dateMillis, 15 isWeb, 16 isIFrame, 17 timestamp and 18 postId. Adding or moving a column
        // means changing the SQL and the bindings together.
        this.insertionAdapter = new InsertAdapter<ClickTarget>(database) {
            @Override
            public String b() {
                // OR REPLACE is SQLite's conflict clause: if the new row breaks a UNIQUE or
                // PRIMARY KEY constraint, the conflicting row is deleted and this one inserted, so
                // the statement does not fail.
                return "INSERT OR REPLACE INTO `video_post_recent` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(final app.sqlite.SqlWriteStatement stmt, final ClickTarget value) {
                // Every nullable String field follows one pattern: null goes to V with its
                // position, any other value goes to n with the position and value. The primitive
                // fields dateMillis, isWeb, isIFrame and timestamp go straight to E with no null
                // check.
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
                // isWeb and isIFrame are int fields, copied to locals and bound at 15 and 16
                // before timestamp at 17.
                final int _tmp = value.isWeb;
                stmt.E(15, _tmp);
                final int _tmp_1 = value.isIFrame;
                stmt.E(16, _tmp_1);
                stmt.E(17, value.timestamp);
                // postId is the last column in the insert list, so it takes position 18.
                if (value.postId == null) {
                    stmt.V(18);
                } else {
                    stmt.n(18, value.postId);
                }
            }
        };
        // Its d binds 19 positions: the 18 SET columns in the same order as the insert adapter,
        // then postId a second time for the WHERE clause.
        this.updateAdapter = new UpdateAdapter<ClickTarget>(database) {
            @Override
            public String b() {
                // OR ABORT makes SQLite stop this statement on a constraint violation and undo the
                // changes it made. SET also writes postId, and the same value fills the WHERE
                // clause, so the row is found by the item's own postId and its key column keeps
                // the same value.
                return "UPDATE OR ABORT `video_post_recent` SET `title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`isWeb` = ?,`isIFrame` = ?,`timestamp` = ?,`postId` = ? WHERE `postId` = ?";
            }

            @Override
            public void d(final app.sqlite.SqlWriteStatement stmt, final ClickTarget value) {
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
                final int _tmp = value.isWeb;
                stmt.E(15, _tmp);
                final int _tmp_1 = value.isIFrame;
                stmt.E(16, _tmp_1);
                stmt.E(17, value.timestamp);
                if (value.postId == null) {
                    stmt.V(18);
                } else {
                    stmt.n(18, value.postId);
                }
                // Position 19 is the WHERE postId = ? placeholder. It repeats the value bound at
                // 18, so the two bindings must stay identical for the row to be located by the
                // item's current postId.
                if (value.postId == null) {
                    stmt.V(19);
                } else {
                    stmt.n(19, value.postId);
                }
            }
        };
    }

    /**
     * The call order is fixed: b, then a and h, then the adapter's g. m runs only if g returns
     * without throwing, and i runs in finally either way. The value g returns is passed back
     * unchanged.
     */
    @Override
    public long insert(final ClickTarget module) {
        this.database.b();
        this.database.a();
        this.database.h();
        try {
            final long _result = this.insertionAdapter.g(module);
            this.database.m();
            return _result;
        } finally {
            this.database.i();
        }
    }

    /**
     * _total starts at 0 and only the single e call for this item is added, so the result is
     * exactly what e returned, with m and i following the same success and finally pattern as
     * insert.
     */
    @Override
    public int update(final ClickTarget module) {
        this.database.b();
        int _total = 0;
        this.database.a();
        this.database.h();
        try {
            _total += this.updateAdapter.e(module);
            this.database.m();
            return _total;
        } finally {
            this.database.i();
        }
    }

    /**
     * The SQL is built on each call because the number of ids varies. The builder gets the DELETE
     * prefix, then s2.f_2.a with ids.size(), then the closing parenthesis. The statement comes
     * from database.c and is fully bound before a and h run, so building and binding happen
     * outside the try block.
     */
    @Override
    public void deleteByIds(final List<String> ids) {
        this.database.b();
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM video_post_recent WHERE postId IN (");
        final int _inputSize = ids.size();
        s2.f_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final app.sqlite.SqlWriteStatement _stmt = this.database.c(_sql);
        // Indices start at 1 and follow list order. For ids ["p1", null, "p3"], p1 goes to n at 1,
        // position 2 goes to V, and p3 goes to n at 3. Duplicate ids are bound just as given.
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.V(_argIndex);
            } else {
                _stmt.n(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.a();
        this.database.h();
        try {
            // m follows q only when the delete does not throw, and i runs in finally in both
            // cases.
            _stmt.q();
            this.database.m();
        } finally {
            this.database.i();
        }
    }

    /**
     * No database call happens here. The returned factory creates a new
     * VideoPostRecentPagingSource on every a() call, and all of those sources share the one
     * _statement built below.
     */
    @Override
    public app.paging.DataSource.Factory<Integer, ClickTarget> getPagedVideoModules() {
        final String _sql = "SELECT * FROM video_post_recent ORDER BY timestamp DESC";

        final SqlStatement _statement = SqlStatement.a(_sql, 0);
        return new app.paging.DataSource.Factory<Integer, ClickTarget>() {
            @Override
            public app.paging.DataSource a() {
                // Here this is the factory itself. The false and true values fill the
                // constructor's inTransaction and init parameters, and "video_post_recent" is the
                // only entry of tables.
                return new VideoPostRecentPagingSource(this, database, _statement, false, true, "video_post_recent");
            }
        };
    }

    /**
     * Returns null when no row matches. If several rows share the postId, only the first row the
     * cursor yields is read.
     */
    @Override
    public ClickTarget getVideoModuleById(final String postId) {
        final String _sql = "SELECT * FROM video_post_recent WHERE postId = ?";
        final SqlStatement _statement = SqlStatement.a(_sql, 1);
        int _argIndex = 1;
        // A null postId goes to V rather than n, the same pattern the adapters use for null
        // fields.
        if (postId == null) {
            _statement.V(_argIndex);
        } else {
            _statement.n(_argIndex, postId);
        }
        this.database.b();
        // b runs before the query is opened, as in every method here. The cursor from s2.c_2.b is
        // closed in the finally block, and h is called on the statement, even when mapping throws.
        final Cursor _cursor = s2.c_2.b(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read, so the mapping
            // does not depend on the order in which SELECT * returns columns.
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
            final int _cursorIndexOfPostId = s2.b_2.b(_cursor, "postId");
            final ClickTarget _result;
            // moveToFirst returns false on an empty result, which yields null rather than an
            // object with default field values.
            if (_cursor.moveToFirst()) {
                _result = new ClickTarget();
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
                // dateMillis, isWeb, isIFrame and timestamp are primitive fields, so they are read
                // with getLong or getInt and no isNull check, unlike the String columns.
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
                final int _tmpIsWeb;
                _tmpIsWeb = _cursor.getInt(_cursorIndexOfIsWeb);
                _result.isWeb = _tmpIsWeb;
                final int _tmpIsIFrame;
                _tmpIsIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
                _result.isIFrame = _tmpIsIFrame;
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _result.postId = null;
                } else {
                    _result.postId = _cursor.getString(_cursorIndexOfPostId);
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

    /**
     * Uses the same newest-first query as the paged factory but loads every row into memory at
     * once. For example, rows with timestamps 300, 100 and 200 come back as 300, 200, 100. An
     * empty table gives an empty list, never null.
     */
    @Override
    public List<ClickTarget> getAllVideoModules() {
        final String _sql = "SELECT * FROM video_post_recent ORDER BY timestamp DESC";
        final SqlStatement _statement = SqlStatement.a(_sql, 0);
        this.database.b();
        final Cursor _cursor = s2.c_2.b(this.database, _statement, false, null);
        try {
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
            final int _cursorIndexOfPostId = s2.b_2.b(_cursor, "postId");
            // The capacity comes from getCount, so the list does not grow while filling.
            // moveToNext from the cursor's starting position visits each row once.
            final List<ClickTarget> _result = new ArrayList<ClickTarget>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ClickTarget _item;
                _item = new ClickTarget();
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
                final int _tmpIsWeb;
                _tmpIsWeb = _cursor.getInt(_cursorIndexOfIsWeb);
                _item.isWeb = _tmpIsWeb;
                final int _tmpIsIFrame;
                _tmpIsIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
                _item.isIFrame = _tmpIsIFrame;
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
            // Closing happens in finally, so a failure while reading still releases the cursor and
            // calls h on the statement.
            _cursor.close();
            _statement.h();
        }
    }
}
