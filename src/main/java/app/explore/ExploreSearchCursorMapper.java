/*
 * Turns each cursor row with 21 named columns into an ImageItem for a limit/offset paging source
 * built on the androidx Room and paging types. Most columns are copied into fields of the same
 * name. The id column instead fills label, and the topicId column fills url. Rows are read from
 * the cursor's current position onward and returned in cursor order.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.ImageItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import s2.b_2;

public class ExploreSearchCursorMapper extends datasource.LimitOffsetDataSource<ImageItem> {
  public ExploreSearchCursorMapper(androidx.paging.DataSource.Factory<Integer, ImageItem> sourceQuery, androidx.room.RoomDatabase db, androidx.sqlite.db.SupportSQLiteQuery statement,
        boolean inTransaction, boolean showLog, String... tableNames) {
    // The database, query, both flags and table names go to LimitOffsetDataSource unchanged.
    super(db, statement, inTransaction, showLog, tableNames);
  }
  /**
   * Builds the list one row at a time and gives back an empty list when there are no rows left.
   */
  @Override
  public List<ImageItem> i(
      final Cursor cursor) {
    // Each column name goes to b_2.b once before the loop, and the results are reused for every
    // row.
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
    final int _cursorIndexOfTopicId = b_2.b(cursor, "topicId");
    // The capacity is set from getCount, so the list does not grow while it fills.
    final List<ImageItem> _result = new ArrayList<ImageItem>(cursor.getCount());
    // The loop ends when moveToNext moves past the last row.
    while(cursor.moveToNext()) {
      final ImageItem _item;
      _item = new ImageItem();
      final String _tmpTitle;
      // Text columns go through isNull first, so a NULL column leaves the field null.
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
      // The numeric columns are read with no isNull check, unlike the text columns.
      _item.maxResults = cursor.getInt(_cursorIndexOfMaxResults);
      _item.isJson = cursor.getInt(_cursorIndexOfIsJson);
      _item.isFetch = cursor.getInt(_cursorIndexOfIsFetch);
      _item.isNotify = cursor.getInt(_cursorIndexOfIsNotify);
      _item.isSearch = cursor.getInt(_cursorIndexOfIsSearch);
      _item.isShowInHome = cursor.getInt(_cursorIndexOfIsShowInHome);
      _item.isVisitWebsite = cursor.getInt(_cursorIndexOfIsVisitWebsite);
      _item.isExisting = cursor.getInt(_cursorIndexOfIsExisting);
      _item.score = cursor.getDouble(_cursorIndexOfScore);
      _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
      // The id column is read like the other text columns but is stored in label.
      final String _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
      }
      _item.label = _tmpId;
      final String _tmpTopicId;
      // The topicId column is stored in url. A row with id "a1" and topicId "t9" gives label "a1"
      // and url "t9".
      if (cursor.isNull(_cursorIndexOfTopicId)) {
        _tmpTopicId = null;
      } else {
        _tmpTopicId = cursor.getString(_cursorIndexOfTopicId);
      }
      _item.url = _tmpTopicId;
      // The item is added only when every field is set, so the list keeps the row order.
      _result.add(_item);
    }
    return _result;
  }
}
