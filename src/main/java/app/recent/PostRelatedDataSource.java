/*
 * Maps a cursor over post_related rows into PostText objects for its LimitOffsetDataSource base,
 * which receives the database, the bound statement, the two flags and the args from the
 * constructor. The factory in getPagedPostRelated builds a new one each time its a() is called.
 * The mapping in i repeats the one in getLatestPosts field for field, so a change to the table or
 * to PostText has to be made in both places.
 */
package app.recent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.feed.model.PostText;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import datasource.LimitOffsetDataSource;
import s2.b_2;

public class PostRelatedDataSource extends LimitOffsetDataSource<PostText> {
  public PostRelatedDataSource(app.paging.DataSource.Factory<Integer, PostText> liveData, AppDatabase2 db, SqlStatement statement, boolean inTransaction, boolean showProgress, String... args) {
    // db, statement, the two flags and args go to super in that order; when built by
    // getPagedPostRelated, args holds the single string "post_related".
    super(db, statement, inTransaction, showProgress, args);
  }

  @Override
  public List<PostText> i(Cursor cursor) {
    // Indexes are fetched once per call by column name, before the loop, so every row of the page
    // reuses them.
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
    // getCount() sizes the list to the rows this cursor holds.
    final List<PostText> _result = new ArrayList<PostText>(cursor.getCount());
    while(cursor.moveToNext()) {
      final PostText _item;
      _item = new PostText();
      // Each text column is checked with isNull and set to null when the cell is NULL; the pattern
      // repeats through tags and postId.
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
      // isWeb, isIFrame and timestamp, like dateMillis above, are read directly with getInt or
      // getLong and no isNull check.
      _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
      _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
      _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
      if (cursor.isNull(_cursorIndexOfPostId)) {
        _item.postId = null;
      } else {
        _item.postId = cursor.getString(_cursorIndexOfPostId);
      }
      // Rows are appended in cursor order, so the list keeps whatever order the query produced.
      _result.add(_item);
    }
    return _result;
  }
}
