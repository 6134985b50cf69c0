/*
 * Turns the rows of a paging query into PagedItem objects. The constructor hands the database,
 * query, flags and table names to LimitOffsetDataSource, and i builds one PagedItem per cursor
 * row.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.PagedItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

public class PostDataSource extends datasource.LimitOffsetDataSource<PagedItem> {
    public PostDataSource(
            app.paging.DataSource.Factory<Integer, PagedItem> factory,
            AppDatabase2 db,
            SqlStatement query,
            boolean inTransaction,
            boolean countingEnabled,
            String... tables) {
        // Arguments go to the superclass in the order it takes them; tables is the list of table
        // names the caller passes in.
        super(db, query, inTransaction, countingEnabled, tables);
    }

    /**
     * Reads from the cursor's current position to its end with moveToNext, so rows already passed
     * over are not returned. An empty cursor yields an empty list.
     */
    @Override public List<PagedItem> i(Cursor cursor) {
        // Column indexes are fetched once per call and reused for every row.
        final int _cursorIndexOfId = s2.b_2.b(cursor, "id");
        final int _cursorIndexOfFeedId = s2.b_2.b(cursor, "feedId");
        final int _cursorIndexOfPostId = s2.b_2.b(cursor, "postId");
        final int _cursorIndexOfTitle = s2.b_2.b(cursor, "title");
        final int _cursorIndexOfDate = s2.b_2.b(cursor, "date");
        final int _cursorIndexOfDateMillis = s2.b_2.b(cursor, "dateMillis");
        final int _cursorIndexOfUrl = s2.b_2.b(cursor, "url");
        final int _cursorIndexOfThumbUrl = s2.b_2.b(cursor, "thumbUrl");
        final int _cursorIndexOfExcerpt = s2.b_2.b(cursor, "excerpt");
        final int _cursorIndexOfIsUnread = s2.b_2.b(cursor, "isUnread");
        final int _cursorIndexOfIsBookmarked = s2.b_2.b(cursor, "isBookmarked");
        final int _cursorIndexOfFeedTitle = s2.b_2.b(cursor, "feedTitle");
        final int _cursorIndexOfIsShowInHome = s2.b_2.b(cursor, "isShowInHome");
        final int _cursorIndexOfIsVisitWebsite = s2.b_2.b(cursor, "isVisitWebsite");
        final List<PagedItem> _result = new ArrayList<>(cursor.getCount());
        while(cursor.moveToNext()) {
            final PagedItem _item;
            _item = new PagedItem();
            // The id column lands in pageIndex; no field named id is set.
            _item.pageIndex = cursor.getInt(_cursorIndexOfId);
            _item.feedId = cursor.getInt(_cursorIndexOfFeedId);
            // Each text column keeps SQL NULL as a Java null, while the numeric columns are read
            // with getInt or getLong without such a check.
            if (cursor.isNull(_cursorIndexOfPostId)) {
                _item.postId = null;
            } else {
                _item.postId = cursor.getString(_cursorIndexOfPostId);
            }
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
            // dateMillis is read as a long; every other numeric column is read as an int.
            _item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
            if (cursor.isNull(_cursorIndexOfUrl)) {
                _item.url = null;
            } else {
                _item.url = cursor.getString(_cursorIndexOfUrl);
            }
            if (cursor.isNull(_cursorIndexOfThumbUrl)) {
                _item.thumbUrl = null;
            } else {
                _item.thumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
            }
            if (cursor.isNull(_cursorIndexOfExcerpt)) {
                _item.excerpt = null;
            } else {
                _item.excerpt = cursor.getString(_cursorIndexOfExcerpt);
            }
            // isUnread, isBookmarked, isShowInHome and isVisitWebsite are stored as the ints the
            // cursor holds, with no conversion to booleans.
            _item.isUnread = cursor.getInt(_cursorIndexOfIsUnread);
            _item.isBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
            if (cursor.isNull(_cursorIndexOfFeedTitle)) {
                _item.feedTitle = null;
            } else {
                _item.feedTitle = cursor.getString(_cursorIndexOfFeedTitle);
            }
            _item.isShowInHome = cursor.getInt(_cursorIndexOfIsShowInHome);
            _item.isVisitWebsite = cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _result.add(_item);
        }
        return _result;
    }

}
