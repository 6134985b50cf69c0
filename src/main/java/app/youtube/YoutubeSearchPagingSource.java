/*
 * Maps a cursor over youtube_search rows into SavedFeedItem objects for paged loading. The
 * constructor passes the database, statement, flags and table names to LimitOffsetDataSource. The
 * override i(cursor) builds the list for a given cursor, one item per remaining row.
 */
package app.youtube;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import datasource.LimitOffsetDataSource;
import fenrira.model.SavedFeedItem;
import app.paging.DataSource;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dbutil.CursorUtil;

public class YoutubeSearchPagingSource extends LimitOffsetDataSource<SavedFeedItem> {
  public YoutubeSearchPagingSource(DataSource.Factory<Integer, SavedFeedItem> sourceFactory,
      AppDatabase2 db, SqlStatement statement, boolean inTransaction, boolean showTotalCount,
      String... tables) {
    super(db, statement, inTransaction, showTotalCount, tables);
  }

  @Override
  public List<SavedFeedItem> i(Cursor cursor) {
    // Eight columns are located by name once, before the loop; no id or kindId is read here.
    final int _cursorIndexOfTitle = CursorUtil.b(cursor, "title");
    final int _cursorIndexOfChannel = CursorUtil.b(cursor, "channel");
    final int _cursorIndexOfDate = CursorUtil.b(cursor, "date");
    final int _cursorIndexOfDateMillis = CursorUtil.b(cursor, "dateMillis");
    final int _cursorIndexOfDuration = CursorUtil.b(cursor, "duration");
    final int _cursorIndexOfViews = CursorUtil.b(cursor, "views");
    final int _cursorIndexOfThumb = CursorUtil.b(cursor, "thumbUrl");
    final int _cursorIndexOfVideoId = CursorUtil.b(cursor, "videoId");
    // Presized to the cursor's row count; an empty cursor returns an empty list.
    final List<SavedFeedItem> _result = new ArrayList<SavedFeedItem>(cursor.getCount());
    while (cursor.moveToNext()) {
      final SavedFeedItem _item;
      _item = new SavedFeedItem();
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _item.title = null;
      } else {
        _item.title = cursor.getString(_cursorIndexOfTitle);
      }
      if (cursor.isNull(_cursorIndexOfChannel)) {
        _item.channel = null;
      } else {
        _item.channel = cursor.getString(_cursorIndexOfChannel);
      }
      if (cursor.isNull(_cursorIndexOfDate)) {
        _item.date = null;
      } else {
        _item.date = cursor.getString(_cursorIndexOfDate);
      }
      // dateMillis is read as a long with no null check.
      _item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
      if (cursor.isNull(_cursorIndexOfDuration)) {
        _item.duration = null;
      } else {
        _item.duration = cursor.getString(_cursorIndexOfDuration);
      }
      if (cursor.isNull(_cursorIndexOfViews)) {
        _item.views = null;
      } else {
        _item.views = cursor.getString(_cursorIndexOfViews);
      }
      if (cursor.isNull(_cursorIndexOfThumb)) {
        _item.thumbUrl = null;
      } else {
        _item.thumbUrl = cursor.getString(_cursorIndexOfThumb);
      }
      // The videoId column is read into note, the reverse of the insert binding, so an item stored
      // with note "xyz" reads back with note "xyz".
      if (cursor.isNull(_cursorIndexOfVideoId)) {
        _item.note = null;
      } else {
        _item.note = cursor.getString(_cursorIndexOfVideoId);
      }
      _result.add(_item);
    }
    return _result;
  }
}
