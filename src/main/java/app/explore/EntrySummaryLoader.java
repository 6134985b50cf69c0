/*
 * Turns pages of rows into PagedItem objects on top of LimitOffsetDataSource, which receives the
 * database, the query, two flags and the table names from the constructor. convertRows looks up 14
 * columns by name: the entry fields other than author, content and timeStamp. The query it is
 * given has to select those 14 names for the lookups to find them.
 */
package app.explore;

import android.database.Cursor;

import java.util.List;

import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.model.PagedItem;
import app.paging.DataSource;
import app.dbutil.CursorUtil;
import datasource.LimitOffsetDataSource;

public class EntrySummaryLoader extends LimitOffsetDataSource<PagedItem> {

	/**
	 * The database, query, flags and table names are passed on to LimitOffsetDataSource in the
	 * same order.
	 */
	public EntrySummaryLoader(DataSource.Factory<Integer, PagedItem> dataSourceFactory, AppDatabase2 database, SqlStatement query, boolean inTransaction, boolean registerObserver, String... tables) {
		super(database, query, inTransaction, registerObserver, tables);
	}


	@Override
	public List<PagedItem> convertRows(Cursor cursor) {
		final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
		final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
		final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
		final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
		final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
		final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
		final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
		final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
		final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
		final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
		final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
		final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
		final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
		final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");

		final List<app.model.PagedItem> _result = new java.util.ArrayList<>(cursor.getCount());
		// A cursor still before its first row yields all of its rows; an empty cursor returns an
		// empty list.
		while (cursor.moveToNext()) {
			final app.model.PagedItem _item;
			_item = new app.model.PagedItem();
			// The id column is stored in pageIndex and is the first field filled, following the
			// lookup order above.
			_item.pageIndex = cursor.getInt(_cursorIndexOfId);
			_item.feedId = cursor.getInt(_cursorIndexOfFeedId);
			// NULL text columns leave the field null; the int and long columns are read with no
			// null check.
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
