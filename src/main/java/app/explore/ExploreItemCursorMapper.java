/*
 * Turns each row of a cursor over explore_search into a VideoItem and hands the list to a
 * limit/offset paging source. LimitOffsetDataSource receives the database, statement, flags and
 * table names, and this subclass adds only the row conversion in i. ExploreSearchDaoImpl creates
 * one of these per data source over SELECT * FROM explore_search ORDER BY timestamp, so the list
 * arrives in timestamp order.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.VideoItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import s2.b_2;

public class ExploreItemCursorMapper extends datasource.LimitOffsetDataSource<VideoItem> {
    public ExploreItemCursorMapper(app.paging.DataSource.Factory<Integer, VideoItem> sourceQuery, AppDatabase2 db, SqlStatement statement,
                            boolean inTransaction, boolean showLog, String... tableNames) {
        // db, statement, inTransaction, showLog and tableNames reach LimitOffsetDataSource in that
        // order and unchanged.
        super(db, statement, inTransaction, showLog, tableNames);
    }
    /**
     * Returns one VideoItem per row from the cursor's current position onward, in cursor order. A
     * cursor that is already past some rows yields only the rest, and an empty cursor yields an
     * empty list.
     */
    @Override
    public List<VideoItem> i(
            final Cursor cursor) {
        // Each of the 21 column names goes to b_2.b once, before the loop, and each result is
        // reused for every row. These names are the same 21 columns that ExploreSearchDaoImpl
        // writes in its INSERT statement.
        final int _cursorIndexOfTitle = b_2.b(cursor, "title");
        final int _cursorIndexOfDescription = b_2.b(cursor, "description");
        final int _cursorIndexOfFeedUrl = b_2.b(cursor, "feedUrl");
        final int _cursorIndexOfRssUrl = b_2.b(cursor, "rssUrl");
        final int _cursorIndexOfWebUrl = b_2.b(cursor, "webUrl");
        final int _cursorIndexOfGoogleBlogId = b_2.b(cursor, "googleBlogId");
        final int _cursorIndexOfIconUrl = b_2.b(cursor, "iconUrl");
        final int _cursorIndexOfCoverUrl = b_2.b(cursor, "coverUrl");
        final int _cursorIndexOfOrderBy = b_2.b(cursor, "orderBy");
        final int _cursorIndexOfMaxResults = b_2.b(cursor, "maxResults");
        final int _cursorIndexOfIsJson = b_2.b(cursor, "isJson");
        final int _cursorIndexOfIsFetch = b_2.b(cursor, "isFetch");
        final int _cursorIndexOfIsNotify = b_2.b(cursor, "isNotify");
        final int _cursorIndexOfIsSearch = b_2.b(cursor, "isSearch");
        final int _cursorIndexOfIsShowInHome = b_2.b(cursor, "isShowInHome");
        final int _cursorIndexOfIsVisitWebsite = b_2.b(cursor, "isVisitWebsite");
        final int _cursorIndexOfIsExisting = b_2.b(cursor, "isExisting");
        final int _cursorIndexOfScore = b_2.b(cursor, "score");
        final int _cursorIndexOfTimestamp = b_2.b(cursor, "timestamp");
        final int _cursorIndexOfId = b_2.b(cursor, "id");
        final int _cursorIndexOfLocaleId = b_2.b(cursor, "localeId");
        // The capacity is the full row count, so a page of 20 rows fills the list without it
        // growing, and a count of 0 leaves it empty.
        final List<VideoItem> _result = new ArrayList<VideoItem>(cursor.getCount());
        // moveToNext returns false once it moves past the last row, so three rows give three
        // passes.
        while(cursor.moveToNext()) {
            final VideoItem _item;
            // A new VideoItem is made for each row, so no two entries in the list share one
            // object.
            _item = new VideoItem();
            final String _tmpTitle;
            // Text columns are checked with isNull first. A NULL title leaves the field null and
            // getString is not called for it.
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
            } else {
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            }
            _item.title = _tmpTitle;
            final String _tmpDescription;
            if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
            } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
            }
            _item.description = _tmpDescription;
            final String _tmpFeedUrl;
            if (cursor.isNull(_cursorIndexOfFeedUrl)) {
                _tmpFeedUrl = null;
            } else {
                _tmpFeedUrl = cursor.getString(_cursorIndexOfFeedUrl);
            }
            _item.feedUrl = _tmpFeedUrl;
            final String _tmpRssUrl;
            if (cursor.isNull(_cursorIndexOfRssUrl)) {
                _tmpRssUrl = null;
            } else {
                _tmpRssUrl = cursor.getString(_cursorIndexOfRssUrl);
            }
            _item.rssUrl = _tmpRssUrl;
            final String _tmpWebUrl;
            if (cursor.isNull(_cursorIndexOfWebUrl)) {
                _tmpWebUrl = null;
            } else {
                _tmpWebUrl = cursor.getString(_cursorIndexOfWebUrl);
            }
            _item.webUrl = _tmpWebUrl;
            final String _tmpGoogleBlogId;
            if (cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                _tmpGoogleBlogId = null;
            } else {
                _tmpGoogleBlogId = cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            _item.googleBlogId = _tmpGoogleBlogId;
            final String _tmpIconUrl;
            if (cursor.isNull(_cursorIndexOfIconUrl)) {
                _tmpIconUrl = null;
            } else {
                _tmpIconUrl = cursor.getString(_cursorIndexOfIconUrl);
            }
            _item.iconUrl = _tmpIconUrl;
            final String _tmpCoverUrl;
            if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                _tmpCoverUrl = null;
            } else {
                _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
            }
            _item.coverUrl = _tmpCoverUrl;
            final String _tmpOrderBy;
            if (cursor.isNull(_cursorIndexOfOrderBy)) {
                _tmpOrderBy = null;
            } else {
                _tmpOrderBy = cursor.getString(_cursorIndexOfOrderBy);
            }
            _item.orderBy = _tmpOrderBy;
            // The integer, real and long columns are read directly, with no isNull check like the
            // one the text columns get.
            _item.maxResults = cursor.getInt(_cursorIndexOfMaxResults);
            _item.isJson = cursor.getInt(_cursorIndexOfIsJson);
            _item.isFetch = cursor.getInt(_cursorIndexOfIsFetch);
            _item.isNotify = cursor.getInt(_cursorIndexOfIsNotify);
            _item.isSearch = cursor.getInt(_cursorIndexOfIsSearch);
            _item.isShowInHome = cursor.getInt(_cursorIndexOfIsShowInHome);
            _item.isVisitWebsite = cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _item.isExisting = cursor.getInt(_cursorIndexOfIsExisting);
            _item.score = cursor.getDouble(_cursorIndexOfScore);
            // timestamp is read as a long. It is the column the query orders by.
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpId;
            // id and localeId get the same NULL-to-null handling as the text fields above.
            if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
            } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
            }
            _item.id = _tmpId;
            final String _tmpLocaleId;
            if (cursor.isNull(_cursorIndexOfLocaleId)) {
                _tmpLocaleId = null;
            } else {
                _tmpLocaleId = cursor.getString(_cursorIndexOfLocaleId);
            }
            _item.localeId = _tmpLocaleId;
            // The item is appended only after all 21 fields are set, so the list index matches the
            // row order.
            _result.add(_item);
        }
        return _result;
    }
}
