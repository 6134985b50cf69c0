/*
 * Supplies one page of related-post rows to the paging layer by turning the cursor that the
 * LimitOffsetDataSource superclass runs into TagEntry objects. The constructor forwards the
 * database, the bound statement, two flags and the table names to that superclass. i maps rows
 * with the same column-to-field rules as RelatedPostDaoImpl.search, including reading the postId
 * column into the text field.
 */
package app.muv.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model3.TagEntry;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

public class RelatedPostsQuery extends datasource.LimitOffsetDataSource<TagEntry> {
    /**
     * RelatedPostDaoImpl.pagingSource passes false, true and the single table muv_post_related.
     */
    public RelatedPostsQuery(app.paging.DataSource.Factory<Integer, TagEntry> factory, AppDatabase2 db, SqlStatement query, boolean inTransaction, boolean limitOffsetQuery, String... tables) {
        super(db, query, inTransaction, limitOffsetQuery, tables);
    }

    @Override
    public List<TagEntry> i(final Cursor cursor) {
        // Column positions are resolved by name once per call, before any row is read, and reused
        // for every row. The variable names keep their own labels: _cursorIndexOfPlayer points at
        // format, _cursorIndexOfLabel at posta, _cursorIndexOfFile at videoUrl and
        // _cursorIndexOfCategory at categories.
        final int _cursorIndexOfTitle = s2.b_2.b(cursor, "title");
        final int _cursorIndexOfDate = s2.b_2.b(cursor, "date");
        final int _cursorIndexOfDateMillis = s2.b_2.b(cursor, "dateMillis");
        final int _cursorIndexOfContent = s2.b_2.b(cursor, "content");
        final int _cursorIndexOfPlayer = s2.b_2.b(cursor, "format");
        final int _cursorIndexOfDuration = s2.b_2.b(cursor, "duration");
        final int _cursorIndexOfLabel = s2.b_2.b(cursor, "posta");
        final int _cursorIndexOfThumb = s2.b_2.b(cursor, "thumb");
        final int _cursorIndexOfThumbFull = s2.b_2.b(cursor, "thumbFull");
        final int _cursorIndexOfFile = s2.b_2.b(cursor, "videoUrl");
        final int _cursorIndexOfStreamData = s2.b_2.b(cursor, "streamData");
        final int _cursorIndexOfUrl = s2.b_2.b(cursor, "url");
        final int _cursorIndexOfCategory = s2.b_2.b(cursor, "categories");
        final int _cursorIndexOfTags = s2.b_2.b(cursor, "tags");
        final int _cursorIndexOfIsWeb = s2.b_2.b(cursor, "isWeb");
        final int _cursorIndexOfIsIFrame = s2.b_2.b(cursor, "isIFrame");
        final int _cursorIndexOfTimestamp = s2.b_2.b(cursor, "timestamp");
        final int _cursorIndexOfText = s2.b_2.b(cursor, "postId");

        // The list is sized from getCount, so for a page holding 20 rows it starts with room for
        // all 20.
        final List<TagEntry> _entityList = new ArrayList<>(cursor.getCount());
        // Rows are read from the cursor's current position to its end, so a cursor that has
        // already moved forward yields fewer items.
        while(cursor.moveToNext()) {
            final TagEntry _item;
            _item = new TagEntry();
            // Each nullable text column copies null through explicitly; the getString branch runs
            // only for a non-null value.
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
            if (cursor.isNull(_cursorIndexOfPlayer)) {
                _item.format = null;
            } else {
                _item.format = cursor.getString(_cursorIndexOfPlayer);
            }
            if (cursor.isNull(_cursorIndexOfDuration)) {
                _item.duration = null;
            } else {
                _item.duration = cursor.getString(_cursorIndexOfDuration);
            }
            if (cursor.isNull(_cursorIndexOfLabel)) {
                _item.posta = null;
            } else {
                _item.posta = cursor.getString(_cursorIndexOfLabel);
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
            if (cursor.isNull(_cursorIndexOfFile)) {
                _item.videoUrl = null;
            } else {
                _item.videoUrl = cursor.getString(_cursorIndexOfFile);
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
            if (cursor.isNull(_cursorIndexOfCategory)) {
                _item.categories = null;
            } else {
                _item.categories = cursor.getString(_cursorIndexOfCategory);
            }
            if (cursor.isNull(_cursorIndexOfTags)) {
                _item.tags = null;
            } else {
                _item.tags = cursor.getString(_cursorIndexOfTags);
            }
            // Like dateMillis above, isWeb, isIFrame and timestamp take the getter's value with no
            // isNull check.
            _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            // postId lands in text, matching the insert binding in RelatedPostDaoImpl that writes
            // text to column 18.
            if (cursor.isNull(_cursorIndexOfText)) {
                _item.text = null;
            } else {
                _item.text = cursor.getString(_cursorIndexOfText);
            }
            _entityList.add(_item);
        }

        // The cursor is not closed here; it stays open for whoever passed it in.
        return _entityList;
    }
}
