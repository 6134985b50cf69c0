/*
 * Stores TitleItem rows in the mub_post_recent table and reads them back. The constructor builds
 * two statement adapters around the shared AppDatabase2: one for INSERT OR REPLACE and one for an
 * UPDATE keyed on postId, and each fills the 18 column slots from a TitleItem in the same column
 * order. insertModule and updateModule run those adapters inside the same sequence of database
 * calls, with i() in a finally block. deleteModulesByIds builds a DELETE whose IN list is sized to
 * the given ids. getAllModules and the paging factory return rows newest timestamp first, and
 * getModule returns the first row matching a postId, or null.
 */
package app.posts.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model2.TitleItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.UpdateAdapter;
import app.dispatch.InsertAdapter;
import s2.b_2;
import s2.c_2;
import s2.f_2;
import app.sqlite.SqlWriteStatement;

/**
 * Every member is bound to the single AppDatabase2 passed to the constructor, and both adapters
 * are built once per DAO rather than per call.
 */
public final class PostRecentDaoImpl implements ModuleDao {
    /**
     * Shared by both adapters, every query and each PagingSource the factory creates; each write
     * method makes its bracketing b, a, h, m and i calls on this same instance.
     */
    public final AppDatabase2 database;
    public final InsertAdapter<TitleItem> insertionAdapter;
    public final UpdateAdapter<TitleItem> updateAdapter;
    public PostRecentDaoImpl(final AppDatabase2 database){
        this.database = database;
        this.insertionAdapter = new InsertAdapter<TitleItem>(database) {
            @Override
            public String b() {
                // INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a
                // unique or primary key constraint, then insert the new one, so reinserting an
                // item whose key is already stored replaces the row instead of failing. The 18
                // placeholders pair one-to-one with the column list, so d must bind indices 1 to
                // 18 in exactly this order.
                return "INSERT OR REPLACE INTO `mub_post_recent` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void d(SqlWriteStatement statement, TitleItem value) {
                if (value.title == null) {
                    statement.V(1);
                } else {
                    statement.n(1, value.title);
                }
                if (value.date == null) {
                    statement.V(2);
                } else {
                    statement.n(2, value.date);
                }
                // dateMillis has no null branch; it takes slot 3 because it is the third name in
                // the column list.
                statement.E(3, value.dateMillis);
                if (value.content == null) {
                    statement.V(4);
                } else {
                    statement.n(4, value.content);
                }
                if (value.format == null) {
                    statement.V(5);
                } else {
                    statement.n(5, value.format);
                }
                if (value.duration == null) {
                    statement.V(6);
                } else {
                    statement.n(6, value.duration);
                }
                if (value.posta == null) {
                    statement.V(7);
                } else {
                    statement.n(7, value.posta);
                }
                if (value.thumb == null) {
                    statement.V(8);
                } else {
                    statement.n(8, value.thumb);
                }
                if (value.thumbFull == null) {
                    statement.V(9);
                } else {
                    statement.n(9, value.thumbFull);
                }
                if (value.videoUrl == null) {
                    statement.V(10);
                } else {
                    statement.n(10, value.videoUrl);
                }
                if (value.streamData == null) {
                    statement.V(11);
                } else {
                    statement.n(11, value.streamData);
                }
                if (value.url == null) {
                    statement.V(12);
                } else {
                    statement.n(12, value.url);
                }
                if (value.categories == null) {
                    statement.V(13);
                } else {
                    statement.n(13, value.categories);
                }
                if (value.tags == null) {
                    statement.V(14);
                } else {
                    statement.n(14, value.tags);
                }
                // Slots 15 to 17 take isWeb, isIFrame and timestamp; timestamp is the column both
                // list queries sort on.
                statement.E(15, value.isWeb);
                statement.E(16, value.isIFrame);
                statement.E(17, value.timestamp);
                // postId is the last column, slot 18; getModule, updateModule and
                // deleteModulesByIds all find rows through this column.
                if (value.postId == null) {
                    statement.V(18);
                } else {
                    statement.n(18, value.postId);
                }
            }
        };
        this.updateAdapter = new UpdateAdapter<TitleItem>(database) {
            @Override
            public String b() {
                // UPDATE OR ABORT stops the statement and undoes its changes if it would break a
                // constraint. There are 19 placeholders: slots 1 to 18 carry the new values in the
                // same order as the insert, and slot 19 is the postId matched by the WHERE clause.
                return "UPDATE OR ABORT `mub_post_recent` SET `title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`isWeb` = ?,`isIFrame` = ?,`timestamp` = ?,`postId` = ? WHERE `postId` = ?";
            }
            @Override
            public void d(SqlWriteStatement statement, TitleItem value) {
                if (value.title == null) {
                    statement.V(1);
                } else {
                    statement.n(1, value.title);
                }
                if (value.date == null) {
                    statement.V(2);
                } else {
                    statement.n(2, value.date);
                }
                statement.E(3, value.dateMillis);
                if (value.content == null) {
                    statement.V(4);
                } else {
                    statement.n(4, value.content);
                }
                if (value.format == null) {
                    statement.V(5);
                } else {
                    statement.n(5, value.format);
                }
                if (value.duration == null) {
                    statement.V(6);
                } else {
                    statement.n(6, value.duration);
                }
                if (value.posta == null) {
                    statement.V(7);
                } else {
                    statement.n(7, value.posta);
                }
                if (value.thumb == null) {
                    statement.V(8);
                } else {
                    statement.n(8, value.thumb);
                }
                if (value.thumbFull == null) {
                    statement.V(9);
                } else {
                    statement.n(9, value.thumbFull);
                }
                if (value.videoUrl == null) {
                    statement.V(10);
                } else {
                    statement.n(10, value.videoUrl);
                }
                if (value.streamData == null) {
                    statement.V(11);
                } else {
                    statement.n(11, value.streamData);
                }
                if (value.url == null) {
                    statement.V(12);
                } else {
                    statement.n(12, value.url);
                }
                if (value.categories == null) {
                    statement.V(13);
                } else {
                    statement.n(13, value.categories);
                }
                if (value.tags == null) {
                    statement.V(14);
                } else {
                    statement.n(14, value.tags);
                }
                statement.E(15, value.isWeb);
                statement.E(16, value.isIFrame);
                statement.E(17, value.timestamp);
                // Slots 18 and 19 both take value.postId, so an update writes the key column back
                // with the value it was found by; this method cannot move a row to a different
                // postId.
                if (value.postId == null) {
                    statement.V(18);
                } else {
                    statement.n(18, value.postId);
                }
                // key for the WHERE clause
                if (value.postId == null) {
                    statement.V(19);
                } else {
                    statement.n(19, value.postId);
                }
            }
        };
    }
    @Override
    public long insertModule(final TitleItem item) {
        // The same b, a, h order precedes the write in updateModule, and a and h come just before
        // the try in deleteModulesByIds as well.
        database.b();
        database.a();
        database.h();
        try {
            final long _result = this.insertionAdapter.g(item);
            database.m();
            return _result;
        } finally {
            database.i();
        }
    }
    @Override
    public void deleteModulesByIds(final List<String> ids) {
        database.b();
        final StringBuilder _sb = new StringBuilder();
        _sb.append("DELETE FROM mub_post_recent WHERE postId IN (");
        f_2.a(_sb, ids.size());
        _sb.append(")");
        final String _sql = _sb.toString();
        // The statement is compiled and every argument bound before a and h are called, so only q
        // runs between h and the finally block.
        final SqlWriteStatement _stmt = database.c(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            // A null id goes to V instead of n, but _argIndex still advances, so later ids keep
            // their slots.
            if (_item == null) {
                _stmt.V(_argIndex);
            } else {
                _stmt.n(_argIndex, _item);
            }
            _argIndex ++;
        }
        database.a();
        database.h();
        try {
            // m follows q only when q returns normally; i runs either way.
            _stmt.q();
            database.m();
        } finally {
            database.i();
        }
    }
    @Override
    public app.paging.DataSource.Factory<Integer, TitleItem> getModulesFactory(){
        // The ordering matches getAllModules: newest timestamp first, with rows of equal timestamp
        // in no guaranteed order.
        String sql = "SELECT * FROM mub_post_recent ORDER BY timestamp DESC";
        final SqlStatement _sqlStatement = SqlStatement.a(sql, 0);
        return new app.paging.DataSource.Factory<Integer, TitleItem>() {
            @Override
            public app.paging.DataSource a() {
                return new PostRecentPagingSource(this, database, _sqlStatement, false, true, "mub_post_recent");
            }
        };
    }
    @Override
    public List<TitleItem> getAllModules() {
        String sql = "SELECT * FROM mub_post_recent ORDER BY timestamp DESC";
        final SqlStatement _sqlStatement = SqlStatement.a(sql, 0);
        database.b();
        final Cursor _cursor = c_2.b(database, _sqlStatement, false, null);
        try {
            // Each column index comes from b_2.b given the column name, computed once before the
            // loop and reused for every row.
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
            final List<TitleItem> _result = new ArrayList<TitleItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TitleItem _item;
                _item = new TitleItem();
                // Text columns are checked with isNull first so that a stored NULL becomes a null
                // field. The numeric columns dateMillis, isWeb, isIFrame and timestamp are read
                // directly with getLong or getInt, with no null check.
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
            _sqlStatement.h();
        }
    }
    @Override
    public int updateModule(TitleItem item) {
        database.b();
        database.a();
        database.h();
        try {
            final int _total = this.updateAdapter.e(item);
            database.m();
            return _total;
        } finally {
            database.i();
        }
    }

    @Override
    public TitleItem getModule(final String postId) {
        final String _sql = "SELECT * FROM mub_post_recent WHERE postId = ?";
        // The query has a single placeholder, which is filled at index 1 just below.
        final SqlStatement _sqlStatement = SqlStatement.a(_sql, 1);
        // A null postId goes to V at index 1 instead of n.
        if (postId == null) {
            _sqlStatement.V(1);
        } else {
            _sqlStatement.n(1, postId);
        }
        database.b();
        final Cursor _cursor = c_2.b(database, _sqlStatement, false, null);
        try {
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
            final TitleItem _result;
            // moveToFirst is false for an empty cursor, and that case returns null below. Inside
            // the branch, only the first row is mapped, field for field the same as in
            // getAllModules.
            if (_cursor.moveToFirst()) {
                _result = new TitleItem();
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
            // Runs on both the found and not-found paths and when mapping throws.
            _cursor.close();
            _sqlStatement.h();
        }
    }
}
