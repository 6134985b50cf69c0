/*
 * Turns pages of entry_search rows into TimedItem objects on top of LimitOffsetDataSource, which
 * the constructor hands the database, the query, two flags and the table names. convertRows is the
 * only code here, and it maps each cursor it receives into a list. getAllPaged in
 * EntrySearchDaoImpl creates one of these on each create() call.
 */
package app.explore;

import android.database.Cursor;

import java.util.List;

import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.model.TimedItem;
import app.paging.DataSource;
import app.dbutil.CursorUtil;
import datasource.LimitOffsetDataSource;

public class EntrySearchListLoader extends LimitOffsetDataSource<TimedItem> {

	/**
	 * The database, query, flags and table names go to LimitOffsetDataSource in the same order;
	 * getAllPaged passes entry_search as the only table.
	 */
	public EntrySearchListLoader(DataSource.Factory<Integer, TimedItem> dataSourceFactory, AppDatabase2 database, SqlStatement query, boolean inTransaction, boolean registerObserver, String... tables) {
		super(database, query, inTransaction, registerObserver, tables);
	}


	@Override
	public List<TimedItem> convertRows(Cursor cursor) {
		final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
		final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
		final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
		final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
		final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
		final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
		final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
		final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
		final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
		final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
		final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
		final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
		final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
		final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
		final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
		final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
		final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");

		// The list is sized by getCount, the row count of the whole cursor, so it does not grow
		// while rows are added.
		final List<app.model.TimedItem> _result = new java.util.ArrayList<>(cursor.getCount());
		// moveToNext continues from the cursor's current position; a fresh cursor sits before its
		// first row and yields every row, and an empty cursor yields an empty list.
		while (cursor.moveToNext()) {
			final app.model.TimedItem _item;
			_item = new app.model.TimedItem();
			_item.feedId = cursor.getInt(_cursorIndexOfFeedId);
			// NULL text columns become null fields rather than empty strings; the int and long
			// columns are read directly, with no null check.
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
			if (cursor.isNull(_cursorIndexOfAuthor)) {
				_item.author = null;
			} else {
				_item.author = cursor.getString(_cursorIndexOfAuthor);
			}
			if (cursor.isNull(_cursorIndexOfDate)) {
				_item.date = null;
			} else {
				_item.date = cursor.getString(_cursorIndexOfDate);
			}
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
			if (cursor.isNull(_cursorIndexOfContent)) {
				_item.content = null;
			} else {
				_item.content = cursor.getString(_cursorIndexOfContent);
			}
			if (cursor.isNull(_cursorIndexOfExcerpt)) {
				_item.excerpt = null;
			} else {
				_item.excerpt = cursor.getString(_cursorIndexOfExcerpt);
			}
			_item.isUnread = cursor.getInt(_cursorIndexOfIsUnread);
			_item.isBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
			if (cursor.isNull(_cursorIndexOfFeedTitle)) {
				_item.feedTitle = null;
			} else {
				_item.feedTitle = cursor.getString(_cursorIndexOfFeedTitle);
			}
			_item.isShowInHome = cursor.getInt(_cursorIndexOfIsShowInHome);
			_item.isVisitWebsite = cursor.getInt(_cursorIndexOfIsVisitWebsite);
			// id goes into pageIndex, matching how EntrySearchDaoImpl binds pageIndex to id, so
			// items from a page can be written back through updateAll to the rows they came from.
			_item.pageIndex = cursor.getInt(_cursorIndexOfId);
			_item.timestamp = cursor.getLong(_cursorIndexOfTimeStamp);
			_result.add(_item);
		}
		return _result;
	}

}
