/*
 * Reads and writes ExploreEntry rows in the explore_entries table. The constructor builds an
 * insert adapter and a reusable DELETE statement. insertAll writes a whole list in one
 * transaction, and deleteAll empties the table. getAll and getPagingFactory run the same query,
 * which keeps one row per url, newest first. getAll maps the cursor itself, while the factory
 * hands the query to ExploreEntryPagingSource, which repeats the same ten-column mapping, so a
 * column change has to be made in the adapter, in getAll and in that class alike.
 */
package app.explore;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.model.ExploreEntry;

public final class ExploreEntryDaoImpl implements app.source.SourceItemDao {
	public final RoomDatabase database;
	
	public final EntityInsertionAdapter<ExploreEntry> insertionAdapter;
	
	public final SharedSQLiteStatement clearStatement;
	
	public ExploreEntryDaoImpl(final RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<ExploreEntry>(database) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL, so an entry never given an id is not
				// stored under key 0; if id is an INTEGER PRIMARY KEY, SQLite then assigns the
				// next row id. A clash on a unique key replaces the stored row.
				return "INSERT OR REPLACE INTO `explore_entries` (`id`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`excerpt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
			}
			
			@Override
			public void bind(final SupportSQLiteStatement statement, final ExploreEntry entity) {
				// id is bound as a plain long, so the nullif above acts on it. The string fields
				// bind NULL when they are null.
				statement.bindLong(1, entity.id);
				if (entity.postId == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.postId);
				}
				if (entity.title == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.title);
				}
				if (entity.author == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.author);
				}
				if (entity.date == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.date);
				}
				statement.bindLong(6, entity.dateMillis);
				if (entity.url == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, entity.url);
				}
				if (entity.thumbUrl == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, entity.thumbUrl);
				}
				if (entity.content == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, entity.content);
				}
				if (entity.excerpt == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, entity.excerpt);
				}
			}
		};
		this.clearStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM explore_entries";
			}
		};
	}
	
	@Override
	public void insertAll(final List<ExploreEntry> entries) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			// All entries are written in one transaction, so a failure partway through rolls back
			// the whole list. An empty list writes nothing.
			this.insertionAdapter.insert(entries);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}
	
	@Override
	public DataSource.Factory<Integer, ExploreEntry> getPagingFactory() {
		// The query is acquired once here and shared by every source the factory creates. GROUP BY
		// url with SELECT * yields one row per distinct url, with all null urls forming one group,
		// and SQLite picks which row of each group supplies the other columns. Ties on dateMillis
		// fall back to ascending id.
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM explore_entries GROUP BY url ORDER BY dateMillis DESC, id", 0);
		return new DataSource.Factory<Integer, ExploreEntry>() {
			@Override
			public DataSource create() {
				// Each create call builds a new source over the same shared query and names
				// explore_entries as its table.
				return new ExploreEntryPagingSource(this, database, statement, false, true, "explore_entries");
			}
		};
	}
	
	@Override
	public List<ExploreEntry> getAll() {
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM explore_entries GROUP BY url ORDER BY dateMillis DESC, id", 0);
		this.database.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(this.database, statement, false, null);
		try {
			final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			final int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
			final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			final int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
			final int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			final int dateMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
			final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			final int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
			final int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			final int excerptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
			final List<ExploreEntry> list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final ExploreEntry item = new ExploreEntry();
				// id and dateMillis are read as numbers without a null check. The text columns
				// stay null when the stored value is NULL.
				item.id = cursor.getInt(idIndex);
				if (cursor.isNull(postIdIndex)) {
					item.postId = null;
				} else {
					item.postId = cursor.getString(postIdIndex);
				}
				if (cursor.isNull(titleIndex)) {
					item.title = null;
				} else {
					item.title = cursor.getString(titleIndex);
				}
				if (cursor.isNull(authorIndex)) {
					item.author = null;
				} else {
					item.author = cursor.getString(authorIndex);
				}
				if (cursor.isNull(dateIndex)) {
					item.date = null;
				} else {
					item.date = cursor.getString(dateIndex);
				}
				item.dateMillis = cursor.getLong(dateMillisIndex);
				if (cursor.isNull(urlIndex)) {
					item.url = null;
				} else {
					item.url = cursor.getString(urlIndex);
				}
				if (cursor.isNull(thumbUrlIndex)) {
					item.thumbUrl = null;
				} else {
					item.thumbUrl = cursor.getString(thumbUrlIndex);
				}
				if (cursor.isNull(contentIndex)) {
					item.content = null;
				} else {
					item.content = cursor.getString(contentIndex);
				}
				if (cursor.isNull(excerptIndex)) {
					item.excerpt = null;
				} else {
					item.excerpt = cursor.getString(excerptIndex);
				}
				list.add(item);
			}
			return list;
		} finally {
			// finally closes the cursor and returns the pooled query even when
			// getColumnIndexOrThrow fails on a missing column.
			cursor.close();
			statement.release();
		}
	}
	
	@Override
	public void deleteAll() {
		this.database.assertNotSuspendingTransaction();
		// The statement is acquired before the transaction and handed back in finally. A throw
		// before setTransactionSuccessful leaves the table unchanged.
		final SupportSQLiteStatement stmt = this.clearStatement.acquire();
		this.database.beginTransaction();
		try {
			stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.clearStatement.release(stmt);
		}
	}
}
