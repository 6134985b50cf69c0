/*
 * Stores VideoEntity rows in the SQLite table video_post_search and reads them back. Writes go
 * through insertionAdapter, whose binder fills the 18 placeholders of an INSERT OR REPLACE in the
 * same column order as its SQL, or through a shared DELETE statement. Both write paths call
 * database.b(), a() and h() first; m() is reached only when the write returns normally, and i()
 * runs afterwards on every path. getPage maps a limited, timestamp-ordered slice of 'video' rows
 * into entities here. getPagingSource hands paging to VideoPostSearchDataSource, which maps rows
 * with the same 18 columns.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.VideoEntity;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;

public final class VideoPostSearchDaoImpl implements VideoEntryDao {
    public final AppDatabase2 database;
    /**
     * The binder and the SQL must stay in step: placeholder n in b() receives the field bound at
     * index n in d(). A column added to one needs the same position in the other and in both row
     * readers.
     */
    public final app.dispatch.InsertAdapter<VideoEntity> insertionAdapter;
    public final SharedStatement deleteAllStatement;

    public VideoPostSearchDaoImpl(final AppDatabase2 database) {
        this.database = database;
        this.insertionAdapter = new app.dispatch.InsertAdapter<VideoEntity>(database) {
            @Override
            public void d(final app.sqlite.SqlWriteStatement stmt, final VideoEntity value) {
                // Each nullable String field follows one pattern: a null value goes through
                // V(index) and any other value through n(index, value). As a result, every index
                // from 1 to 18 is bound on each call.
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
                // dateMillis, isWeb, isIFrame and timestamp are bound through E with no null
                // branch. This matches the readers, which take them with getLong or getInt without
                // an isNull check.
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
                if (value.postId == null) {
                    stmt.V(18);
                } else {
                    stmt.n(18, value.postId);
                }
            }

            @Override
            public String b() {
                // OR REPLACE is SQLite's conflict clause: a row that clashes with an existing one
                // on a unique or primary key replaces it instead of failing the insert.
                return "INSERT OR REPLACE INTO `video_post_search` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedStatement(database) {
            @Override
            public String b() {
                // There is no WHERE clause, so this empties the whole table.
                return "DELETE FROM video_post_search";
            }
        };
    }

    @Override
    public List<Long> insertAll(final List<VideoEntity> entities) {
        database.b();
        database.a();
        database.h();
        final List<Long> ids;
        try {
            // If i(entities) throws, m() is skipped and only the finally block's i() runs before
            // the exception leaves the method.
            ids = insertionAdapter.i(entities);
            database.m();
        } finally {
            database.i();
        }
        return ids;
    }

    @Override
    public void clearAll() {
        database.b();
        // If the work fails, this statement is handed back with c(stmt) before the exception is
        // rethrown unchanged. If it succeeds, the identity check at the end handles the statement
        // instead.
        final app.sqlite.SqlWriteStatement stmt = deleteAllStatement.a();
        database.a();
        database.h();
        try {
            stmt.q();
            database.m();
        } catch (Throwable t) {
            database.i();
            deleteAllStatement.c(stmt);
            throw t;
        }
        database.i();
        // Marks the shared delete statement as free again
        if (stmt == deleteAllStatement.c) {
            deleteAllStatement.a.set(false);
        }
    }

    @Override
    public List<VideoEntity> getPage(final int limit) {
        // Only rows whose format is exactly 'video' are returned, oldest timestamp first. With
        // limit 20 and 50 such rows, the result holds the 20 smallest timestamps; an empty table
        // yields an empty list, not null. The 1 passed with the SQL matches its single ?
        // placeholder, as 0 does in getPagingSource.
        final SqlStatement statement = SqlStatement.a("SELECT * FROM video_post_search WHERE format = 'video' ORDER BY timestamp ASC LIMIT ?", 1);
        // The limit is bound to placeholder 1 before the query runs.
        statement.E(1, limit);
        database.b();
        final Cursor cursor = s2.c_2.b(database, statement, false, null);
        final ArrayList<VideoEntity> _result;
        try {
            // Column positions are looked up once by name before the loop, so every row reuses the
            // same ints.
            final int _cursorIndexOfTitle = s2.b_2.b(cursor, "title");
            final int _cursorIndexOfDate = s2.b_2.b(cursor, "date");
            final int _cursorIndexOfDateMillis = s2.b_2.b(cursor, "dateMillis");
            final int _cursorIndexOfContent = s2.b_2.b(cursor, "content");
            final int _cursorIndexOfFormat = s2.b_2.b(cursor, "format");
            final int _cursorIndexOfDuration = s2.b_2.b(cursor, "duration");
            final int _cursorIndexOfPosta = s2.b_2.b(cursor, "posta");
            final int _cursorIndexOfThumb = s2.b_2.b(cursor, "thumb");
            final int _cursorIndexOfThumbFull = s2.b_2.b(cursor, "thumbFull");
            final int _cursorIndexOfVideoUrl = s2.b_2.b(cursor, "videoUrl");
            final int _cursorIndexOfStreamData = s2.b_2.b(cursor, "streamData");
            final int _cursorIndexOfUrl = s2.b_2.b(cursor, "url");
            final int _cursorIndexOfCategories = s2.b_2.b(cursor, "categories");
            final int _cursorIndexOfTags = s2.b_2.b(cursor, "tags");
            final int _cursorIndexOfIsWeb = s2.b_2.b(cursor, "isWeb");
            final int _cursorIndexOfIsIFrame = s2.b_2.b(cursor, "isIFrame");
            final int _cursorIndexOfTimestamp = s2.b_2.b(cursor, "timestamp");
            final int _cursorIndexOfPostId = s2.b_2.b(cursor, "postId");

            // The list is presized to the cursor's row count, since every row becomes exactly one
            // entity.
            _result = new ArrayList<VideoEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final VideoEntity _item = new VideoEntity();
                if (cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = cursor.getString(_cursorIndexOfTitle);
                }
                if (cursor.isNull(_cursorIndexOfDate)) {
                    _item.date = null;
                } else {
                    _item.date = cursor.getString(_cursorIndexOfDate);
                }
                // The four numeric columns are read without an isNull check, unlike the strings.
                _item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
                if (cursor.isNull(_cursorIndexOfContent)) {
                    _item.content = null;
                } else {
                    _item.content = cursor.getString(_cursorIndexOfContent);
                }
                if (cursor.isNull(_cursorIndexOfFormat)) {
                    _item.format = null;
                } else {
                    _item.format = cursor.getString(_cursorIndexOfFormat);
                }
                if (cursor.isNull(_cursorIndexOfDuration)) {
                    _item.duration = null;
                } else {
                    _item.duration = cursor.getString(_cursorIndexOfDuration);
                }
                if (cursor.isNull(_cursorIndexOfPosta)) {
                    _item.posta = null;
                } else {
                    _item.posta = cursor.getString(_cursorIndexOfPosta);
                }
                if (cursor.isNull(_cursorIndexOfThumb)) {
                    _item.thumb = null;
                } else {
                    _item.thumb = cursor.getString(_cursorIndexOfThumb);
                }
                if (cursor.isNull(_cursorIndexOfThumbFull)) {
                    _item.thumbFull = null;
                } else {
                    _item.thumbFull = cursor.getString(_cursorIndexOfThumbFull);
                }
                if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _item.videoUrl = null;
                } else {
                    _item.videoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                }
                if (cursor.isNull(_cursorIndexOfStreamData)) {
                    _item.streamData = null;
                } else {
                    _item.streamData = cursor.getString(_cursorIndexOfStreamData);
                }
                if (cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = cursor.getString(_cursorIndexOfUrl);
                }
                if (cursor.isNull(_cursorIndexOfCategories)) {
                    _item.categories = null;
                } else {
                    _item.categories = cursor.getString(_cursorIndexOfCategories);
                }
                if (cursor.isNull(_cursorIndexOfTags)) {
                    _item.tags = null;
                } else {
                    _item.tags = cursor.getString(_cursorIndexOfTags);
                }
                _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
                _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
                _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
                if (cursor.isNull(_cursorIndexOfPostId)) {
                    _item.postId = null;
                } else {
                    _item.postId = cursor.getString(_cursorIndexOfPostId);
                }
                _result.add(_item);
            }
        } finally {
            // This runs even if a row read throws, so the cursor is closed and statement.h() is
            // called on every path.
            cursor.close();
            statement.h();
        }
        return _result;
    }

    @Override
    public app.paging.DataSource.Factory<Integer, VideoEntity> getPagingSource() {
        // Unlike getPage, this query has no format filter and no LIMIT. The statement is built
        // once per getPagingSource call and shared by every data source the factory creates.
        final SqlStatement statement = SqlStatement.a("SELECT * FROM video_post_search ORDER BY timestamp ASC", 0);
        return new app.paging.DataSource.Factory<Integer, VideoEntity>() {
            @Override
            public app.paging.DataSource a() {
                // Each a() call returns a fresh data source over that same statement. It passes
                // false, true and the one table name through to LimitOffsetDataSource.
                return new VideoPostSearchDataSource(this, database, statement, false, true, "video_post_search");
            }
        };
    }
}
