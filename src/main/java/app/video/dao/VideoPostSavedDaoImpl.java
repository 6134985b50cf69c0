/*
 * Reads and writes VideoDownloadItem rows of the video_post_saved table through one AppDatabase2.
 * The constructor builds three statement helpers once: an insert that replaces on conflict, an
 * update keyed by postId, and a delete by postId. insert, update and deleteByPostId reuse these
 * helpers, each calling database b, a and h before the write and m and i around it. getByPostId
 * and getAll build a new SqlStatement on every call and map cursor columns by name. getAllFactory
 * runs the same newest-first query through VideoPostDataSource2.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.VideoDownloadItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.UpdateAdapter;
import app.dispatch.InsertAdapter;

public final class VideoPostSavedDaoImpl implements VideoDownloadDao {
	/**
	 * Every method here uses this database, so all statements run against the same connection
	 * object.
	 */
	public final AppDatabase2 database;
	public final InsertAdapter<VideoDownloadItem> insertionAdapter;
	public final UpdateAdapter<VideoDownloadItem> updateAdapter;
	/**
	 * This one statement object serves every deleteByPostId call; its postId placeholder is bound
	 * again on each call.
	 */
	public final SharedStatement deleteStatement;

	public VideoPostSavedDaoImpl(AppDatabase2 database) {
		this.database = database;
		this.insertionAdapter = new InsertAdapter<VideoDownloadItem>(database) {
			@Override
			public String b() {
				// With INSERT OR REPLACE, a row that breaks a unique or primary-key constraint
				// makes SQLite delete the conflicting old row and insert this one, instead of
				// failing. The eighteen placeholders follow the column list in order, which is the
				// numbering d binds.
				return "INSERT OR REPLACE INTO `video_post_saved` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void d(app.sqlite.SqlWriteStatement statement, VideoDownloadItem value) {
				// Placeholder numbers start at 1 and follow the column list. A null String field
				// goes to V with only its index, and any other value goes to n. For example, a
				// null title with date "d" gives V(1) and then n(2, "d").
				if (value.title == null) {
					statement.V(1);
				} else {
					statement.n(1, value.title);
				}
				if (value.date == null) {
					statement.V(2);
				} else {
					statement.n(2, value.date);
				}
				// dateMillis is a primitive, so it always goes through E with no null branch;
				// isWeb, isIFrame and timestamp at 15 to 17 do the same.
				statement.E(3, value.dateMillis);
				if (value.content == null) {
					statement.V(4);
				} else {
					statement.n(4, value.content);
				}
				if (value.format == null) {
					statement.V(5);
				} else {
					statement.n(5, value.format);
				}
				if (value.duration == null) {
					statement.V(6);
				} else {
					statement.n(6, value.duration);
				}
				if (value.posta == null) {
					statement.V(7);
				} else {
					statement.n(7, value.posta);
				}
				if (value.thumb == null) {
					statement.V(8);
				} else {
					statement.n(8, value.thumb);
				}
				if (value.thumbFull == null) {
					statement.V(9);
				} else {
					statement.n(9, value.thumbFull);
				}
				if (value.videoUrl == null) {
					statement.V(10);
				} else {
					statement.n(10, value.videoUrl);
				}
				if (value.streamData == null) {
					statement.V(11);
				} else {
					statement.n(11, value.streamData);
				}
				if (value.url == null) {
					statement.V(12);
				} else {
					statement.n(12, value.url);
				}
				if (value.categories == null) {
					statement.V(13);
				} else {
					statement.n(13, value.categories);
				}
				if (value.tags == null) {
					statement.V(14);
				} else {
					statement.n(14, value.tags);
				}
				statement.E(15, value.isWeb);
				statement.E(16, value.isIFrame);
				statement.E(17, value.timestamp);
				if (value.postId == null) {
					statement.V(18);
				} else {
					statement.n(18, value.postId);
				}
			}
		};
		this.updateAdapter = new UpdateAdapter<VideoDownloadItem>(database) {
			@Override
			public String b() {
				// The statement has nineteen placeholders: eighteen for the SET list in column
				// order, plus one for the WHERE. The row is found by the postId the item itself
				// carries, so that postId is written back unchanged. With UPDATE OR ABORT, a
				// constraint violation makes SQLite fail the statement and undo its changes.
				return "UPDATE OR ABORT `video_post_saved` SET `title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`isWeb` = ?,`isIFrame` = ?,`timestamp` = ?,`postId` = ? WHERE `postId` = ?";
			}

			@Override
			public void d(app.sqlite.SqlWriteStatement statement, VideoDownloadItem value) {
				if (value.title == null) {
					statement.V(1);
				} else {
					statement.n(1, value.title);
				}
				if (value.date == null) {
					statement.V(2);
				} else {
					statement.n(2, value.date);
				}
				statement.E(3, value.dateMillis);
				if (value.content == null) {
					statement.V(4);
				} else {
					statement.n(4, value.content);
				}
				if (value.format == null) {
					statement.V(5);
				} else {
					statement.n(5, value.format);
				}
				if (value.duration == null) {
					statement.V(6);
				} else {
					statement.n(6, value.duration);
				}
				if (value.posta == null) {
					statement.V(7);
				} else {
					statement.n(7, value.posta);
				}
				if (value.thumb == null) {
					statement.V(8);
				} else {
					statement.n(8, value.thumb);
				}
				if (value.thumbFull == null) {
					statement.V(9);
				} else {
					statement.n(9, value.thumbFull);
				}
				if (value.videoUrl == null) {
					statement.V(10);
				} else {
					statement.n(10, value.videoUrl);
				}
				if (value.streamData == null) {
					statement.V(11);
				} else {
					statement.n(11, value.streamData);
				}
				if (value.url == null) {
					statement.V(12);
				} else {
					statement.n(12, value.url);
				}
				if (value.categories == null) {
					statement.V(13);
				} else {
					statement.n(13, value.categories);
				}
				if (value.tags == null) {
					statement.V(14);
				} else {
					statement.n(14, value.tags);
				}
				statement.E(15, value.isWeb);
				statement.E(16, value.isIFrame);
				statement.E(17, value.timestamp);
				// If postId is null, the WHERE compares postId = NULL, which SQL never treats as
				// true, so no row is updated.
				if (value.postId == null) {
					statement.V(18);
				} else {
					statement.n(18, value.postId);
				}
				// postId again for the WHERE clause
				if (value.postId == null) {
					statement.V(19);
				} else {
					statement.n(19, value.postId);
				}
			}
		};
		this.deleteStatement = new SharedStatement(database) {
			@Override
			public String b() {
				// Because the postId is compared with =, a null argument matches no row and
				// nothing is deleted.
				return "DELETE FROM video_post_saved WHERE postId = ?";
			}
		};
	}

	@Override
	public long insert(VideoDownloadItem video) {
		// Order matters: b, then a and h, all before the try. m is reached only if the adapter
		// call returns, and i runs in the finally whether or not that call throws.
		this.database.b();
		// begins the transaction
		this.database.a();
		this.database.h();
		try {
			// If g throws, m is skipped but the finally still runs i, and the exception reaches
			// the caller.
			long rowId = this.insertionAdapter.g(video);
			this.database.m();
			return rowId;
		} finally {
			this.database.i();
		}
	}

	@Override
	public int update(VideoDownloadItem video) {
		this.database.b();
		// begins the transaction
		this.database.a();
		this.database.h();
		try {
			// The leading 0 adds nothing; the method returns whatever e returns for this one item.
			int total = 0 + this.updateAdapter.e(video);
			this.database.m();
			return total;
		} finally {
			this.database.i();
		}
	}

	@Override
	public void deleteByPostId(String postId) {
		this.database.b();
		// The statement object is taken from deleteStatement before the postId is bound. It is
		// handed back through c in the finally, after i.
		app.sqlite.SqlWriteStatement _stmt = this.deleteStatement.a();
		if (postId == null) {
			_stmt.V(1);
		} else {
			_stmt.n(1, postId);
		}
		// begins the transaction
		this.database.a();
		this.database.h();
		try {
			// As in insert, m runs only after q returns, so a failing delete reaches i without
			// passing through m.
			_stmt.q();
			this.database.m();
		} finally {
			this.database.i();
			this.deleteStatement.c(_stmt);
		}
	}

	@Override
	public VideoDownloadItem getByPostId(String postId) {
		// The 1 matches the single postId placeholder in the query. A new statement is built on
		// every call, unlike the shared delete statement.
		SqlStatement _statement = SqlStatement.a("SELECT * FROM video_post_saved WHERE postId = ?", 1);
		if (postId == null) {
			_statement.V(1);
		} else {
			_statement.n(1, postId);
		}
		this.database.b();
		// The cursor and the statement are both closed in the finally below, on the normal path
		// and when mapping throws.
		Cursor _cursor = s2.c_2.b(this.database, _statement, false, null);
		try {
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
			VideoDownloadItem _result = null;
			// Only the first matching row is mapped, and any others are ignored. If no row
			// matches, moveToFirst is false and the method returns null.
			if (_cursor.moveToFirst()) {
				VideoDownloadItem _item = new VideoDownloadItem();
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
				// As in the other mappers, primitive columns skip the isNull test.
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
				_result = _item;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.h();
		}
	}

	@Override
	public List<VideoDownloadItem> getAll() {
		// The 0 matches the query's lack of placeholders. DESC puts the largest timestamp first;
		// SQL leaves the order of equal timestamps unspecified.
		SqlStatement _statement = SqlStatement.a("SELECT * FROM video_post_saved ORDER BY timestamp DESC", 0);
		this.database.b();
		Cursor _cursor = s2.c_2.b(this.database, _statement, false, null);
		try {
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
			// An empty table leaves the loop unentered, so the method returns an empty list, not
			// null.
			List<VideoDownloadItem> _result = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				VideoDownloadItem _item = new VideoDownloadItem();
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
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.h();
		}
	}

	@Override
	public app.paging.DataSource.Factory<Integer, VideoDownloadItem> getAllFactory() {
		// The statement is built once per getAllFactory call and shared by every data source that
		// this factory's a creates.
		final SqlStatement _statement = SqlStatement.a("SELECT * FROM video_post_saved ORDER BY timestamp DESC", 0);
		return new app.paging.DataSource.Factory<Integer, VideoDownloadItem>() {
			@Override
			public app.paging.DataSource a() {
				// By the VideoPostDataSource2 parameter names, this passes inTransaction false,
				// computeCount true and the single table video_post_saved.
				return new VideoPostDataSource2(this, VideoPostSavedDaoImpl.this.database, _statement, false, true, "video_post_saved");
			}
		};
	}

}
