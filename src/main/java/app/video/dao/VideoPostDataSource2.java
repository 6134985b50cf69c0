/*
 * Maps rows of a query cursor on the video columns into VideoDownloadItem objects, for use as a
 * datasource.LimitOffsetDataSource. The constructor passes the database, statement, transaction
 * flag, count flag and table names to the superclass. The override i reads the cursor row by row,
 * filling one item per row.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.VideoDownloadItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

public class VideoPostDataSource2 extends datasource.LimitOffsetDataSource<VideoDownloadItem> {
	public VideoPostDataSource2(app.paging.DataSource.Factory<Integer, VideoDownloadItem> dataSourceFactory, AppDatabase2 database, SqlStatement statement, boolean inTransaction,
	                            boolean computeCount, String... tables) {
		super(database, statement, inTransaction, computeCount, tables);
	}

	/**
	 * Maps every row left in the cursor, moving forward with moveToNext from its current position,
	 * so the cursor ends past the last row. A cursor with no rows gives an empty list.
	 */
	@Override
	public List<VideoDownloadItem> i(Cursor _cursor) {
		// Each column's index is looked up by name once, before the loop, and reused for every
		// row, so the mapping does not depend on the column order of the SELECT.
		int _cursorIndexOfTitle = s2.b_2.b(_cursor, "title");
		int _cursorIndexOfDate = s2.b_2.b(_cursor, "date");
		int _cursorIndexOfDateMillis = s2.b_2.b(_cursor, "dateMillis");
		int _cursorIndexOfContent = s2.b_2.b(_cursor, "content");
		int _cursorIndexOfFormat = s2.b_2.b(_cursor, "format");
		int _cursorIndexOfDuration = s2.b_2.b(_cursor, "duration");
		int _cursorIndexOfPosta = s2.b_2.b(_cursor, "posta");
		int _cursorIndexOfThumb = s2.b_2.b(_cursor, "thumb");
		int _cursorIndexOfThumbFull = s2.b_2.b(_cursor, "thumbFull");
		int _cursorIndexOfVideoUrl = s2.b_2.b(_cursor, "videoUrl");
		int _cursorIndexOfStreamData = s2.b_2.b(_cursor, "streamData");
		int _cursorIndexOfUrl = s2.b_2.b(_cursor, "url");
		int _cursorIndexOfCategories = s2.b_2.b(_cursor, "categories");
		int _cursorIndexOfTags = s2.b_2.b(_cursor, "tags");
		int _cursorIndexOfIsWeb = s2.b_2.b(_cursor, "isWeb");
		int _cursorIndexOfIsIFrame = s2.b_2.b(_cursor, "isIFrame");
		int _cursorIndexOfTimestamp = s2.b_2.b(_cursor, "timestamp");
		int _cursorIndexOfPostId = s2.b_2.b(_cursor, "postId");
		// The list is presized to the cursor's row count, so it does not grow while rows are
		// added.
		List<VideoDownloadItem> _result2 = new ArrayList<>(_cursor.getCount());
		while (_cursor.moveToNext()) {
			VideoDownloadItem _item = new VideoDownloadItem();
			// Each text column is tested with isNull before getString, so a SQL NULL becomes a
			// null field on the item.
			if (_cursor.isNull(_cursorIndexOfTitle)) {
				_item.title = null;
			} else {
				_item.title = _cursor.getString(_cursorIndexOfTitle);
			}
			if (_cursor.isNull(_cursorIndexOfDate)) {
				_item.date = null;
			} else {
				_item.date = _cursor.getString(_cursorIndexOfDate);
			}
			// dateMillis is read straight into a primitive with no isNull test, and so are isWeb,
			// isIFrame and timestamp further down.
			_item.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
			if (_cursor.isNull(_cursorIndexOfContent)) {
				_item.content = null;
			} else {
				_item.content = _cursor.getString(_cursorIndexOfContent);
			}
			if (_cursor.isNull(_cursorIndexOfFormat)) {
				_item.format = null;
			} else {
				_item.format = _cursor.getString(_cursorIndexOfFormat);
			}
			if (_cursor.isNull(_cursorIndexOfDuration)) {
				_item.duration = null;
			} else {
				_item.duration = _cursor.getString(_cursorIndexOfDuration);
			}
			if (_cursor.isNull(_cursorIndexOfPosta)) {
				_item.posta = null;
			} else {
				_item.posta = _cursor.getString(_cursorIndexOfPosta);
			}
			if (_cursor.isNull(_cursorIndexOfThumb)) {
				_item.thumb = null;
			} else {
				_item.thumb = _cursor.getString(_cursorIndexOfThumb);
			}
			if (_cursor.isNull(_cursorIndexOfThumbFull)) {
				_item.thumbFull = null;
			} else {
				_item.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
			}
			if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
				_item.videoUrl = null;
			} else {
				_item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
			}
			if (_cursor.isNull(_cursorIndexOfStreamData)) {
				_item.streamData = null;
			} else {
				_item.streamData = _cursor.getString(_cursorIndexOfStreamData);
			}
			if (_cursor.isNull(_cursorIndexOfUrl)) {
				_item.url = null;
			} else {
				_item.url = _cursor.getString(_cursorIndexOfUrl);
			}
			if (_cursor.isNull(_cursorIndexOfCategories)) {
				_item.categories = null;
			} else {
				_item.categories = _cursor.getString(_cursorIndexOfCategories);
			}
			if (_cursor.isNull(_cursorIndexOfTags)) {
				_item.tags = null;
			} else {
				_item.tags = _cursor.getString(_cursorIndexOfTags);
			}
			_item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
			_item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
			_item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
			if (_cursor.isNull(_cursorIndexOfPostId)) {
				_item.postId = null;
			} else {
				_item.postId = _cursor.getString(_cursorIndexOfPostId);
			}
			_result2.add(_item);
		}
		return _result2;
	}
}
