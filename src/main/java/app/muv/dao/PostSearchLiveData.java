/*
 * Turns rows of muv_post_search into CommentEntry objects for the paged reads set up by
 * PostSearchDaoImpl.postsPaged. The constructor hands the database, the prepared statement, the
 * two flags and the table names to LimitOffsetDataSource. convertRows is the override that maps a
 * cursor into entries. It follows the same column rules as PostSearchDaoImpl.loadPosts, so a
 * change to the entity's columns must be made in both places.
 */
package app.muv.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model3.CommentEntry;
import app.paging.DataSource;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import datasource.LimitOffsetDataSource;
import app.dbutil.CursorUtil;

public class PostSearchLiveData extends LimitOffsetDataSource<CommentEntry> {
    // The creating factory is passed in but not kept.
    public PostSearchLiveData(
            DataSource.Factory<Integer, CommentEntry> factory,
            AppDatabase2 database,
            SqlStatement statement,
            boolean inTransaction,
            boolean computeCount,
            String... tables) {
        // Every argument except the factory goes to the base class unchanged. Because tables is a
        // varargs array, the single name from postsPaged arrives as a one-element array.
        super(database, statement, inTransaction, computeCount, tables);
    }

    /**
     * Builds one CommentEntry per row, advancing with moveToNext from the cursor's current
     * position, so a cursor already past its last row gives an empty list. The cursor is not
     * closed here; that is left to whoever supplied it.
     */
    @Override
    public List<CommentEntry> convertRows(Cursor cursor) {
        // Indexes are resolved by column name on each call, so a cursor that lists its columns in
        // another order still maps correctly. A cursor missing any of the 18 columns makes
        // getColumnIndexOrThrow throw before anything is read.
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(cursor, "format");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
        final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
        final int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
        final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
        final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        final int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
        final int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
        // getCount counts all rows in the cursor and serves only as the initial capacity, so the
        // list can end up shorter if the cursor was already advanced.
        final List<CommentEntry> _result = new ArrayList<CommentEntry>(cursor.getCount());
        while (cursor.moveToNext()) {
            final CommentEntry _item;
            _item = new CommentEntry();
            // A SQL NULL becomes a Java null, and all 14 String fields are handled this way.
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
            // dateMillis gets no null check; getLong fills it directly.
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
            // The flags are read with getInt and timestamp with getLong, matching the bindLong
            // calls in PostSearchDaoImpl's insert adapter.
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isWeb = _tmp;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.isIFrame = _tmp_1;
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            if (cursor.isNull(_cursorIndexOfPostId)) {
                _item.postId = null;
            } else {
                _item.postId = cursor.getString(_cursorIndexOfPostId);
            }
            _result.add(_item);
        }
        return _result;
    }
}
