/*
 * Turns cursor rows from video_post_search into VideoEntity objects for a limit-offset paging
 * source. The constructor forwards the database, statement, transaction flag, column flag and
 * table names to LimitOffsetDataSource. i(Cursor) maps each row of a page into one entity.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.VideoEntity;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import s2.b_2;

public class VideoPostSearchDataSource extends datasource.LimitOffsetDataSource<VideoEntity> {

    public VideoPostSearchDataSource(final app.paging.DataSource.Factory<Integer, VideoEntity> networkSourceFactory, final AppDatabase2 database,
                                     final SqlStatement statement, final boolean inTransaction,
                                     final boolean showColumnsInResponse, final String... tables) {
        // The tables varargs reach the superclass unchanged; getPagingSource passes just
        // "video_post_search".
        super(database, statement, inTransaction, showColumnsInResponse, tables);
    }

    @Override
    public List<VideoEntity> i(final Cursor cursor) {
        // These 18 column names must match the INSERT column list in VideoPostSearchDaoImpl and
        // the reader in its getPage, or fields will be read into the wrong entity members.
        final int _cursorIndexOfTitle = b_2.b(cursor, "title");
        final int _cursorIndexOfDate = b_2.b(cursor, "date");
        final int _cursorIndexOfDateMillis = b_2.b(cursor, "dateMillis");
        final int _cursorIndexOfContent = b_2.b(cursor, "content");
        final int _cursorIndexOfFormat = b_2.b(cursor, "format");
        final int _cursorIndexOfDuration = b_2.b(cursor, "duration");
        final int _cursorIndexOfPosta = b_2.b(cursor, "posta");
        final int _cursorIndexOfThumb = b_2.b(cursor, "thumb");
        final int _cursorIndexOfThumbFull = b_2.b(cursor, "thumbFull");
        final int _cursorIndexOfVideoUrl = b_2.b(cursor, "videoUrl");
        final int _cursorIndexOfStreamData = b_2.b(cursor, "streamData");
        final int _cursorIndexOfUrl = b_2.b(cursor, "url");
        final int _cursorIndexOfCategories = b_2.b(cursor, "categories");
        final int _cursorIndexOfTags = b_2.b(cursor, "tags");
        final int _cursorIndexOfIsWeb = b_2.b(cursor, "isWeb");
        final int _cursorIndexOfIsIFrame = b_2.b(cursor, "isIFrame");
        final int _cursorIndexOfTimestamp = b_2.b(cursor, "timestamp");
        final int _cursorIndexOfPostId = b_2.b(cursor, "postId");

        // The list is presized to the page's row count; an empty cursor gives an empty list, not
        // null.
        final List<VideoEntity> _result = new ArrayList<VideoEntity>(cursor.getCount());
        // moveToNext advances from the cursor's current position, so rows the caller has already
        // moved past are not read again.
        while (cursor.moveToNext()) {
            final VideoEntity _item;
            _item = new VideoEntity();
            // Strings keep SQL NULL as Java null through an explicit isNull check rather than
            // relying on what getString returns.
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
            // dateMillis is read with no null check, as are isWeb, isIFrame and timestamp below.
            // This mirrors the binder, which writes all four through E.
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
            // postId, last in the column list, is read like the other strings, so a row without
            // one gives an entity with a null postId.
            if (cursor.isNull(_cursorIndexOfPostId)) {
                _item.postId = null;
            } else {
                _item.postId = cursor.getString(_cursorIndexOfPostId);
            }
            _result.add(_item);
        }
        // The cursor is left open here: unlike getPage, this method neither closes it nor releases
        // a statement.
        return _result;
    }
}
