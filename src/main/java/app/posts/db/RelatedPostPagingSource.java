/*
 * Turns rows of the related-posts query into SubtitleItem objects for paged loading. It extends
 * datasource.LimitOffsetDataSource, passing the database, the bound query, the two flags and the
 * watched table names straight to the superclass constructor, and supplies i(Cursor) to convert
 * each page's cursor into items. RelatedPostDaoImpl.pagingByKey creates one instance per call to
 * its factory's a().
 */
package app.posts.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model2.SubtitleItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

public class RelatedPostPagingSource extends datasource.LimitOffsetDataSource<SubtitleItem> {

    /**
     * tables is a varargs list; pagingByKey passes the single name mub_post_related.
     */
    public RelatedPostPagingSource(app.paging.DataSource.Factory<Integer, SubtitleItem> sourceFactory, AppDatabase2 db, SqlStatement sqLiteQuery, boolean inTransaction, boolean registerObserverImmediately, String... tables) {
        super(db, sqLiteQuery, inTransaction, registerObserverImmediately, tables);
    }

    /**
     * Maps every row after the cursor's current position into a SubtitleItem and returns the items
     * in cursor order. It never closes the cursor, which stays with the caller. The mapping
     * matches RelatedPostDaoImpl.findByKey field for field, so a column added to the table needs
     * the same change in both places and in the insert adapter.
     */
    @Override
    public List<SubtitleItem> i(Cursor cursor) {
        // Column indices are resolved by name once per cursor, so each page repeats this lookup
        // while the loop itself works by index.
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
        final int _cursorIndexOfValue = s2.b_2.b(cursor, "postId");
        // Presized from getCount(); an empty page gives an empty list.
        final List<SubtitleItem> _result = new ArrayList<SubtitleItem>(cursor.getCount());
        while (cursor.moveToNext()) {
            final SubtitleItem _item;
            _item = new SubtitleItem();
            // Nullable text columns keep SQL NULL as a Java null rather than an empty string.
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
            // Integer and long columns are read directly, with no isNull check.
            _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            // postId goes into the value field, the reverse of position 18 in the insert adapter's
            // bindings.
            if (cursor.isNull(_cursorIndexOfValue)) {
                _item.value = null;
            } else {
                _item.value = cursor.getString(_cursorIndexOfValue);
            }
            _result.add(_item);
        }
        return _result;
    }
}
