/*
 * Reads and writes feed entries in the SQLite table entry_search, mapping each row to a TimedItem
 * whose pageIndex holds the row's id column. Writes go through the insertion adapter, the update
 * adapter, a SQL string built per call, or the shared DELETE statement. Each write runs in its own
 * transaction, opened after the not-suspending and not-main-thread checks on the database.
 * Single-row reads and counts acquire a SqlStatement, bind their arguments and query a Cursor,
 * then close the cursor and release the statement in a finally block. Paged reads hand one shared
 * statement to EntrySearchListLoader, which maps each page's rows.
 */
package app.explore;

import android.database.Cursor;

import java.util.List;

import app.dispatch.AppDatabase2;
import app.dispatch.InsertAdapter;
import app.dispatch.SharedStatement;
import app.dispatch.SqlStatement;
import app.dispatch.UpdateAdapter;
import app.model.TimedItem;
import app.paging.DataSource;
import app.dbutil.CursorUtil;
import app.dbutil.QueryUtil;
import dbutil.StringUtil;
import app.sqlite.SqlWriteStatement;

/**
 * Implements EntrySearchDao against AppDatabase2; the four fields are built once in the
 * constructor and reused by every call, so their SQL is fixed for the life of the object.
 */
public final class EntrySearchDaoImpl implements EntrySearchDao {
	public final AppDatabase2 database;
	/**
	 * Binds 17 values per TimedItem into an INSERT OR REPLACE, so an item that clashes with an
	 * existing row on a unique or primary key replaces that row instead of failing.
	 */
	public final InsertAdapter<TimedItem> insertionAdapter;
	/**
	 * Binds 18 values: the 17 column values, then pageIndex a second time for the WHERE id = ?
	 * match.
	 */
	public final UpdateAdapter<TimedItem> updateAdapter;
	/**
	 * Holds the single DELETE statement that deleteAll acquires, and whose lock deleteAll clears
	 * after a successful run.
	 */
	public final SharedStatement clearStatement;

	public EntrySearchDaoImpl(final AppDatabase2 database) {
		this.database = database;
		this.insertionAdapter = new InsertAdapter<TimedItem>(database) {
			@Override
			public String createQuery() {
				// The column order here fixes the bind indexes in bind below; nullif(?, 0) turns a
				// pageIndex of 0 into NULL, so such an item is inserted with a NULL id rather than
				// id 0.
				return "INSERT OR REPLACE INTO `entry_search` (`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isVisitWebsite`,`id`,`timeStamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
			}

			@Override
			public void bind(SqlWriteStatement statement,
						  TimedItem value) {
				// Indexes 1 to 17 follow the column list of createQuery; nullable String fields
				// bind NULL explicitly, while int and long fields are bound as numbers with no
				// null case.
				statement.bindLong(1, value.feedId);
				if (value.postId == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, value.postId);
				}
				if (value.title == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.title);
				}
				if (value.author == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.author);
				}
				if (value.date == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, value.date);
				}
				statement.bindLong(6, value.dateMillis);
				if (value.url == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, value.url);
				}
				if (value.thumbUrl == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, value.thumbUrl);
				}
				if (value.content == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, value.content);
				}
				if (value.excerpt == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, value.excerpt);
				}
				statement.bindLong(11, value.isUnread);
				statement.bindLong(12, value.isBookmarked);
				if (value.feedTitle == null) {
					statement.bindNull(13);
				} else {
					statement.bindString(13, value.feedTitle);
				}
				statement.bindLong(14, value.isShowInHome);
				statement.bindLong(15, value.isVisitWebsite);
				// Index 16 feeds the nullif for id: a pageIndex of 0 becomes NULL, and any other
				// value, such as 42, is stored as id 42.
				statement.bindLong(16, value.pageIndex);
				statement.bindLong(17, value.timestamp);
			}
		};
		this.updateAdapter = new UpdateAdapter<TimedItem>(database) {
			@Override
			public String createQuery() {
				// UPDATE OR ABORT stops this statement on a constraint violation; the target row
				// is found by id = ? at index 18, and id is also set again at index 16.
				return "UPDATE OR ABORT `entry_search` SET `feedId` = ?,`postId` = ?,`title` = ?,`author` = ?,`date` = ?,`dateMillis` = ?,`url` = ?,`thumbUrl` = ?,`content` = ?,`excerpt` = ?,`isUnread` = ?,`isBookmarked` = ?,`feedTitle` = ?,`isShowInHome` = ?,`isVisitWebsite` = ?,`id` = ?,`timeStamp` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SqlWriteStatement statement,
						  TimedItem value) {
				// Indexes 1 to 17 repeat the insert bindings one for one, so a column added to the
				// table has to go into both adapters at the same position.
				statement.bindLong(1, value.feedId);
				if (value.postId == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, value.postId);
				}
				if (value.title == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.title);
				}
				if (value.author == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.author);
				}
				if (value.date == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, value.date);
				}
				statement.bindLong(6, value.dateMillis);
				if (value.url == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, value.url);
				}
				if (value.thumbUrl == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, value.thumbUrl);
				}
				if (value.content == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, value.content);
				}
				if (value.excerpt == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, value.excerpt);
				}
				statement.bindLong(11, value.isUnread);
				statement.bindLong(12, value.isBookmarked);
				if (value.feedTitle == null) {
					statement.bindNull(13);
				} else {
					statement.bindString(13, value.feedTitle);
				}
				statement.bindLong(14, value.isShowInHome);
				statement.bindLong(15, value.isVisitWebsite);
				statement.bindLong(16, value.pageIndex);
				statement.bindLong(17, value.timestamp);
				// The WHERE id = ? argument: an item with pageIndex 7 updates only the row whose
				// id is 7, and an item whose id has no row changes nothing.
				statement.bindLong(18, value.pageIndex);
			}
		};
		this.clearStatement = new SharedStatement(database) {
			@Override
			public String createQuery() {
				// Removes every row of entry_search; the statement takes no arguments, so the same
				// compiled statement serves every deleteAll call.
				final String _query = "DELETE FROM entry_search";
				return _query;
			}
		};
	}

	@Override
	public int updateAll(List<TimedItem> entrySearchs) {
		this.database.assertNotSuspendingTransaction();
		this.database.assertNotMainThread();
		this.database.internalBeginTransaction();
		int i = 0;
		try {
			i = this.updateAdapter.handleMultiple(entrySearchs) + 0;
			this.database.setTransactionSuccessful();
			return i;
		} finally {
			this.database.endTransaction();
		}
	}

	@Override
	public void updateUnreadByUrls(int isUnread, List<String> urls) {
		this.database.assertNotSuspendingTransaction();
		final StringBuilder _stringBuilder = new StringBuilder();
		_stringBuilder.append("UPDATE entry_search SET");
		_stringBuilder.append(" isUnread = ");
		_stringBuilder.append("?");
		_stringBuilder.append(" WHERE url IN (");
		final int _inputSize = urls.size();
		// One placeholder per url, so isUnread binds at index 1 and the urls at 2 to size + 1; for
		// example, three urls bind at 2, 3 and 4.
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		final String _sql = _stringBuilder.toString();
		final SqlWriteStatement _stmt = this.database.compileStatement(_sql);
		int _argIndex = 1;
		_stmt.bindLong(_argIndex, isUnread);
		_argIndex = 2;
		for (String _item : urls) {
			// A null url binds NULL, which url IN (...) never matches in SQL, so it updates no
			// row.
			if (_item == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindString(_argIndex, _item);
			}
			_argIndex++;
		}
		// Arguments are bound before the thread check and the transaction, so only the execution
		// itself runs inside the transaction.
		this.database.assertNotMainThread();
		this.database.internalBeginTransaction();
		try {
			_stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	@Override
	public List<Long> insertAllReturnIds(List<TimedItem> entrySearchs) {
		this.database.assertNotSuspendingTransaction();
		this.database.assertNotMainThread();
		this.database.internalBeginTransaction();
		try {
			List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(entrySearchs);
			this.database.setTransactionSuccessful();
			return _result;
		} finally {
			this.database.endTransaction();
		}
	}

	@Override
	public void deleteAll() {
		this.database.assertNotSuspendingTransaction();
		final SqlWriteStatement _stmt = this.clearStatement.acquire();
		this.database.assertNotMainThread();
		this.database.internalBeginTransaction();
		try {
			_stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} catch (Throwable t) {
			this.database.endTransaction();
			this.clearStatement.release(_stmt);
			throw t;
		}
		// On the success path, the transaction is ended first and the shared statement freed
		// afterwards, the same order as the failure path.
		this.database.endTransaction();
		// hands the shared statement back for reuse
		if (_stmt == this.clearStatement.stmt) {
			// The lock is cleared only when acquire returned the cached stmt; any other statement
			// leaves it untouched.
			this.clearStatement.lock.set(false);
		}
	}

	@Override
	public int countByFeedAndUrl(int feedId, String url) {
		final String _sql = "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND url = ?";
		// The 2 matches the two ? in the SQL, just as getByUrl passes 1 for one argument and
		// getAllPaged passes 0 for none.
		final SqlStatement _statement = SqlStatement.acquire(_sql, 2);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, feedId);
		_argIndex = 2;
		if (url == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, url);
		}
		this.database.assertNotSuspendingTransaction();
		final Cursor _cursor = QueryUtil.query(this.database, _statement, false, null);
		try {
			int _result = 0;
			// If moveToFirst returns false, the default of 0 is returned.
			if (_cursor.moveToFirst()) {
				_result = _cursor.getInt(0);
			}
			return _result;
		} finally {
			// The cursor is closed and the statement released on every path, including a failed
			// getInt.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public TimedItem getByUrl(String url) {
		final String _sql = "SELECT * FROM entry_search WHERE url = ? LIMIT 1";
		final SqlStatement _statement = SqlStatement.acquire(_sql, 1);
		int _argIndex = 1;
		if (url == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, url);
		}
		this.database.assertNotSuspendingTransaction();
		final Cursor _cursor = QueryUtil.query(this.database, _statement, false, null);
		try {
			// Column positions are looked up by name once, before any read, so the mapping does
			// not depend on the order in which SELECT * returns the columns.
			final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
			final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
			final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
			final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
			final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
			final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
			final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
			final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
			final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
			final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
			final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
			final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
			final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
			final TimedItem _result;
			if (_cursor.moveToFirst()) {
				_result = new TimedItem();
				_result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
				if (_cursor.isNull(_cursorIndexOfPostId)) {
					_result.postId = null;
				} else {
					_result.postId = _cursor.getString(_cursorIndexOfPostId);
				}
				if (_cursor.isNull(_cursorIndexOfTitle)) {
					_result.title = null;
				} else {
					_result.title = _cursor.getString(_cursorIndexOfTitle);
				}
				if (_cursor.isNull(_cursorIndexOfAuthor)) {
					_result.author = null;
				} else {
					_result.author = _cursor.getString(_cursorIndexOfAuthor);
				}
				if (_cursor.isNull(_cursorIndexOfDate)) {
					_result.date = null;
				} else {
					_result.date = _cursor.getString(_cursorIndexOfDate);
				}
				_result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
				if (_cursor.isNull(_cursorIndexOfUrl)) {
					_result.url = null;
				} else {
					_result.url = _cursor.getString(_cursorIndexOfUrl);
				}
				if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
					_result.thumbUrl = null;
				} else {
					_result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
				}
				if (_cursor.isNull(_cursorIndexOfContent)) {
					_result.content = null;
				} else {
					_result.content = _cursor.getString(_cursorIndexOfContent);
				}
				if (_cursor.isNull(_cursorIndexOfExcerpt)) {
					_result.excerpt = null;
				} else {
					_result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
				}
				_result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
				_result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
				if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
					_result.feedTitle = null;
				} else {
					_result.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
				}
				_result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
				_result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
				// The id column is read into pageIndex, the field both adapters bind to id, so an
				// item read here can be passed to updateAll and will match its own row.
				_result.pageIndex = _cursor.getInt(_cursorIndexOfId);
				_result.timestamp = _cursor.getLong(_cursorIndexOfTimeStamp);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public int countByFeedTitleDate(int feedId, String title, String date) {
		final String _sql = "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND title = ? AND date = ?";
		final SqlStatement _statement = SqlStatement.acquire(_sql, 3);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, feedId);
		_argIndex = 2;
		if (title == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, title);
		}
		_argIndex = 3;
		// A null title or date binds NULL and therefore matches no row, giving 0.
		if (date == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, date);
		}
		this.database.assertNotSuspendingTransaction();
		final Cursor _cursor = QueryUtil.query(this.database, _statement, false, null);
		try {
			int _result = 0;
			if (_cursor.moveToFirst()) {
				_result = _cursor.getInt(0);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public DataSource.Factory<Integer, TimedItem> getAllPaged() {
		final String _sql = "SELECT * FROM entry_search GROUP BY url ORDER BY timeStamp";
		// The statement is acquired once here and shared by every DataSource the factory creates;
		// it has no arguments to rebind.
		final SqlStatement _statement = SqlStatement.acquire(_sql, 0);
		return new DataSource.Factory<Integer, app.model.TimedItem>() {
			@Override
			public DataSource create() {
				// Each create() builds a fresh EntrySearchListLoader on the shared statement, with
				// inTransaction false, registerObserver true and entry_search as the table list.
				return new EntrySearchListLoader(this, EntrySearchDaoImpl.this.database, _statement, false, true, "entry_search");
			}
		};
	}

	@Override
	public TimedItem getByFeedAndUrl(int feedId, String url) {
		final String _sql = "SELECT * FROM entry_search WHERE feedId = ? AND url = ? LIMIT 1";
		final SqlStatement _statement = SqlStatement.acquire(_sql, 2);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, feedId);
		_argIndex = 2;
		if (url == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, url);
		}
		this.database.assertNotSuspendingTransaction();
		final Cursor _cursor = QueryUtil.query(this.database, _statement, false, null);
		try {
			final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
			final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
			final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
			final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
			final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
			final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
			final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
			final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
			final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
			final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
			final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
			final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
			final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
			final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
			final TimedItem _result;
			if (_cursor.moveToFirst()) {
				_result = new TimedItem();
				_result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
				if (_cursor.isNull(_cursorIndexOfPostId)) {
					_result.postId = null;
				} else {
					_result.postId = _cursor.getString(_cursorIndexOfPostId);
				}
				if (_cursor.isNull(_cursorIndexOfTitle)) {
					_result.title = null;
				} else {
					_result.title = _cursor.getString(_cursorIndexOfTitle);
				}
				if (_cursor.isNull(_cursorIndexOfAuthor)) {
					_result.author = null;
				} else {
					_result.author = _cursor.getString(_cursorIndexOfAuthor);
				}
				if (_cursor.isNull(_cursorIndexOfDate)) {
					_result.date = null;
				} else {
					_result.date = _cursor.getString(_cursorIndexOfDate);
				}
				_result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
				if (_cursor.isNull(_cursorIndexOfUrl)) {
					_result.url = null;
				} else {
					_result.url = _cursor.getString(_cursorIndexOfUrl);
				}
				if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
					_result.thumbUrl = null;
				} else {
					_result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
				}
				if (_cursor.isNull(_cursorIndexOfContent)) {
					_result.content = null;
				} else {
					_result.content = _cursor.getString(_cursorIndexOfContent);
				}
				if (_cursor.isNull(_cursorIndexOfExcerpt)) {
					_result.excerpt = null;
				} else {
					_result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
				}
				_result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
				_result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
				if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
					_result.feedTitle = null;
				} else {
					_result.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
				}
				_result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
				_result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
				_result.pageIndex = _cursor.getInt(_cursorIndexOfId);
				_result.timestamp = _cursor.getLong(_cursorIndexOfTimeStamp);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
