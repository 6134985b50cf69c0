/*
 * Turns the rows of a video_post cursor into VideoPost objects for a paged list built on
 * datasource.LimitOffsetDataSource. VideoPostDaoImpl's paged factory constructs it with the
 * database, a statement already bound to one module id, and the table names video_post and
 * video_module. The constructor hands these to the superclass, and i(Cursor) does the row mapping.
 * That mapping matches the one in VideoPostDaoImpl.getVideoPosts, so a column added to the table
 * has to be added to both.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.VideoPost;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

public class VideoPostDataSource extends datasource.LimitOffsetDataSource<VideoPost> {
    /**
     * The last five arguments go to super unchanged and in the order received.
     */
    public VideoPostDataSource(
            app.paging.DataSource.Factory<Integer, VideoPost> sourceFactory,
            AppDatabase2 appDatabase, SqlStatement statement,
            boolean inTransaction,
            boolean useCommonTableExpressions,
            String... tables) {
        super(appDatabase, statement, inTransaction, useCommonTableExpressions, tables);
      }

    @Override
    public List<VideoPost> i(Cursor cursor) {
        // Each column position is looked up once per call and then used for every row in the loop,
        // so the lookups do not repeat per row.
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
        final int _cursorIndexOfId = s2.b_2.b(cursor, "id");
        final int _cursorIndexOfPostId = s2.b_2.b(cursor, "postId");
        final int _cursorIndexOfVideoModuleId = s2.b_2.b(cursor, "videoModuleId");
        // getCount only sets the starting capacity; the list grows as rows are added.
        final List<VideoPost> _result = new ArrayList<VideoPost>(cursor.getCount());
        while (cursor.moveToNext()) {
          final VideoPost _item;
          _item = new VideoPost();
          // A SQL NULL in a text column becomes a null field; any other value is read as a string.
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
          // dateMillis is a primitive, so it is read directly with no null check.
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
          // isWeb, isIFrame, timestamp, id and videoModuleId are primitive fields and are read
          // directly without a null check.
          _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
          _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
          _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
          _item.id = cursor.getInt(_cursorIndexOfId);
          // postId is the one nullable text column among the trailing fields, so it keeps the null
          // branch.
          if (cursor.isNull(_cursorIndexOfPostId)) {
            _item.postId = null;
          } else {
            _item.postId = cursor.getString(_cursorIndexOfPostId);
          }
          _item.videoModuleId = cursor.getInt(_cursorIndexOfVideoModuleId);
          _result.add(_item);
        }
        // The list follows the cursor's row order, which the query's ORDER BY on timestamp and
        // date sets.
        return _result;
    }

}
