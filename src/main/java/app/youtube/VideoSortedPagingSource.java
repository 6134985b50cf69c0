/*
 * Maps a cursor over youtube_video rows into FeedSearchResult objects for the playlist paging
 * factory. The constructor passes the database, statement, flags and table names to
 * LimitOffsetDataSource. The override i(cursor) holds the same mapping as VideoPagingSource, line
 * for line, turning each remaining row into one object.
 */
package app.youtube;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import datasource.LimitOffsetDataSource;
import fenrira.model.FeedSearchResult;
import app.paging.DataSource;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dbutil.CursorUtil;

public class VideoSortedPagingSource extends LimitOffsetDataSource<FeedSearchResult> {
  public VideoSortedPagingSource(DataSource.Factory<Integer, FeedSearchResult> sourceFactory,
      AppDatabase2 db, SqlStatement statement, boolean inTransaction, boolean showTotalCount,
      String... tables) {
    super(db, statement, inTransaction, showTotalCount, tables);
  }

  @Override
  public List<FeedSearchResult> i(Cursor cursor) {
    // Each column is located by name once, before looping over rows.
    final int _cursorIndexOfTitle = CursorUtil.b(cursor, "title");
    final int _cursorIndexOfChannel = CursorUtil.b(cursor, "channel");
    final int _cursorIndexOfDate = CursorUtil.b(cursor, "date");
    final int _cursorIndexOfDateMillis = CursorUtil.b(cursor, "dateMillis");
    final int _cursorIndexOfDuration = CursorUtil.b(cursor, "duration");
    final int _cursorIndexOfViews = CursorUtil.b(cursor, "views");
    final int _cursorIndexOfThumbUrl = CursorUtil.b(cursor, "thumbUrl");
    final int _cursorIndexOfId = CursorUtil.b(cursor, "id");
    final int _cursorIndexOfKindId = CursorUtil.b(cursor, "kindId");
    final int _cursorIndexOfVideoId = CursorUtil.b(cursor, "videoId");
    // The list is presized to the cursor's row count; the loop walks forward with moveToNext until
    // the cursor is exhausted, and an empty cursor returns an empty list.
    final List<FeedSearchResult> _result = new ArrayList<FeedSearchResult>(cursor.getCount());
    while (cursor.moveToNext()) {
      final FeedSearchResult _item;
      _item = new FeedSearchResult();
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
      // dateMillis comes straight from getLong without the null test the string fields get.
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
      if (cursor.isNull(_cursorIndexOfThumbUrl)) {
        _item.thumbUrl = null;
      } else {
        _item.thumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
      }
      // The key columns fill subscribers (id), velocity (kindId) and website (videoId); for
      // example id 9, kindId 1 and videoId "xyz" read back as subscribers 9, velocity 1, website
      // "xyz".
      _item.subscribers = cursor.getInt(_cursorIndexOfId);
      _item.velocity = cursor.getInt(_cursorIndexOfKindId);
      if (cursor.isNull(_cursorIndexOfVideoId)) {
        _item.website = null;
      } else {
        _item.website = cursor.getString(_cursorIndexOfVideoId);
      }
      _result.add(_item);
    }
    return _result;
  }
}
