/*
 * Maps every remaining row of a cursor over video_post_recent into ClickTarget objects by
 * overriding i from datasource.LimitOffsetDataSource. VideoPostRecentDaoImpl.getPagedVideoModules
 * creates one of these on each factory call, passing its newest-first query. The field-by-field
 * reading repeats the readers in VideoPostRecentDaoImpl, so a column change must be made here, in
 * those readers and in both adapters.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.ClickTarget;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

/**
 * Turns cursor rows from the video_post_recent query into ClickTarget items for datasource.LimitOffsetDataSource. Its column
 * mapping is the same as the one in the DAO's own readers.
 */
public class VideoPostRecentPagingSource extends datasource.LimitOffsetDataSource<ClickTarget> {
    /**
     * database, sqLiteQuery, inTransaction, init and tables go to the superclass unchanged and in
     * the order they arrive.
     */
    public VideoPostRecentPagingSource(app.paging.DataSource.Factory<Integer, ClickTarget> dataSourceFactory, AppDatabase2 database,
                                       SqlStatement sqLiteQuery, boolean inTransaction, boolean init, String... tables) {
        super(database, sqLiteQuery, inTransaction, init, tables);
    }

    /**
     * Reads forward from the cursor's current position with moveToNext, so rows before that
     * position are skipped. The cursor is neither rewound nor closed here, which leaves both to
     * whoever passed it in.
     */
    @Override
    public List<ClickTarget> i(final Cursor cursor) {
        // Positions are found by column name, so the mapping holds whatever column order the query
        // returns.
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
        // An empty cursor gives an empty list, never null. The capacity is getCount, the cursor's
        // total row count, even if some rows were already passed.
        final List<ClickTarget> _result = new ArrayList<ClickTarget>(cursor.getCount());
        while (cursor.moveToNext()) {
            final ClickTarget _item;
            _item = new ClickTarget();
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
            // dateMillis, isWeb, isIFrame and timestamp are primitives read without an isNull
            // check, while each String column is checked first and set to null when empty.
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
            final int _tmpIsWeb;
            _tmpIsWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isWeb = _tmpIsWeb;
            final int _tmpIsIFrame;
            _tmpIsIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.isIFrame = _tmpIsIFrame;
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            if (cursor.isNull(_cursorIndexOfPostId)) {
                _item.postId = null;
            } else {
                _item.postId = cursor.getString(_cursorIndexOfPostId);
            }
            // Items are added in cursor order, which for the query getPagedVideoModules builds
            // means descending timestamp.
            _result.add(_item);
        }
        return _result;
    }
}
