/*
 * Pages through the saved-post query and turns each window of cursor rows into CaptionItem
 * objects. The Room limit-offset base class runs the query with a limit and an offset, watches the
 * named tables for changes and passes each window's cursor to convertRows, so this class only maps
 * columns to fields. The mapping matches the reads in SavedPostDaoImpl, including postId going
 * into the value field, so a change to a column has to be made in both places.
 */
package app.posts.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.model2.CaptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Not final, so that the DAO's PagedSavedPostSource can extend it and also implement the app's own
 * paging interface.
 */
public class SavedPostDataSource extends LimitOffsetDataSource<CaptionItem> {
    // sourceFactory is the factory that creates this source; it is not kept
    public SavedPostDataSource(DataSource.Factory<Integer, CaptionItem> sourceFactory, RoomDatabase db,
            RoomSQLiteQuery statement, boolean inTransaction, boolean showTotalCount, String... tables) {
        // Only the database, query, transaction flag, count flag and table names reach the base
        // class. sourceFactory is dropped, which is why a null factory is accepted.
        super(db, statement, inTransaction, showTotalCount, tables);
    }

    /**
     * Called by the base class with the cursor for one page. It reads from the cursor's current
     * position to the end and does not close the cursor itself.
     */
    @Override
    public List<CaptionItem> convertRows(Cursor cursor) {
        // Indexes are found by column name on each call, so they stay correct even if the column
        // order of SELECT * changes. A missing column throws.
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
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
        // Capacity is the row count of the page, for example 20 for a 20-row window. A window past
        // the last row gives an empty list.
        final List<CaptionItem> _result = new ArrayList<CaptionItem>(cursor.getCount());
        while(cursor.moveToNext()) {
            final CaptionItem _item;
            _item = new CaptionItem();
            // A NULL string column gives a null field. The same check repeats for each string
            // column below.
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
            // Primitive columns such as dateMillis, isWeb, isIFrame and timestamp are read
            // directly, with no null check.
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
            // The postId column goes into the value field, as it does in the DAO's reads.
            if (cursor.isNull(_cursorIndexOfValue)) {
                _item.value = null;
            } else {
                _item.value = cursor.getString(_cursorIndexOfValue);
            }
            // Rows keep the order of the cursor, so a page keeps the descending timestamp order of
            // the query.
            _result.add(_item);
        }
        return _result;
    }
}
