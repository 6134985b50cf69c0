/*
 * Stores and reads rows of the explore_country_locale table as Note objects, whose text, name,
 * kind and date fields map to the localeId, countryId, localeName and timestamp columns. The
 * constructor builds an insert adapter and a reusable DELETE statement over the given database.
 * insert and deleteAll each run one of these inside their own transaction, and findByLocaleId
 * turns a query result into a new list. Every method asserts that it is not inside a suspending
 * transaction before it touches the database.
 */
package app.explore;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.model.Note;

public final class ExploreCountryLocaleDaoImpl implements FeedItemDao {
	public final RoomDatabase database;
	
	public final EntityInsertionAdapter<Note> insertionAdapter;
	
	public final SharedSQLiteStatement clearStatement;
	
	public ExploreCountryLocaleDaoImpl(final RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<Note>(database) {
			@Override
			public String createQuery() {
				// OR REPLACE makes a row that clashes with a stored row on a unique or primary key
				// replace that row instead of failing.
				return "INSERT OR REPLACE INTO `explore_country_locale` (`localeId`,`countryId`,`localeName`,`timestamp`) VALUES (?,?,?,?)";
			}
			
			@Override
			public void bind(final SupportSQLiteStatement statement, final Note entity) {
				// Null strings are bound as SQL NULL. Positions 1 to 4 follow the INSERT's column
				// list, so text goes to localeId and date always goes to timestamp as a long.
				if (entity.text == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, entity.text);
				}
				if (entity.name == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.name);
				}
				if (entity.kind == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.kind);
				}
				statement.bindLong(4, entity.date);
			}
		};
		this.clearStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM explore_country_locale";
			}
		};
	}
	
	@Override
	public void deleteAll() {
		this.database.assertNotSuspendingTransaction();
		// The shared compiled DELETE is acquired before the transaction and released in finally,
		// so later calls can reuse it even when the delete throws.
		final SupportSQLiteStatement stmt = this.clearStatement.acquire();
		this.database.beginTransaction();
		try {
			stmt.executeUpdateDelete();
			// Marking success before endTransaction commits the delete. If executeUpdateDelete
			// throws, endTransaction runs without the mark and rolls the delete back.
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.clearStatement.release(stmt);
		}
	}
	
	@Override
	public long insert(final Note note) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			// Returns the SQLite row id of the row just written, which is a new row even when OR
			// REPLACE removed an old one.
			final long ret = this.insertionAdapter.insertAndReturnId(note);
			this.database.setTransactionSuccessful();
			return ret;
		} finally {
			this.database.endTransaction();
		}
	}
	
	@Override
	public List<Note> findByLocaleId(final String countryId) {
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM explore_country_locale WHERE countryId = ? ORDER BY timestamp", 1);
		// The parameter is matched against countryId. A null binds NULL, and because countryId =
		// NULL is never true in SQL, the result is then an empty list.
		if (countryId == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, countryId);
		}
		this.database.assertNotSuspendingTransaction();
		// false asks for no cursor copy, and null passes no cancellation signal.
		final Cursor cursor = DBUtil.query(this.database, statement, false, null);
		try {
			final int localeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localeId");
			final int countryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryId");
			final int localeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localeName");
			final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
			// Rows arrive oldest timestamp first. The list is presized to the row count, and each
			// row becomes a fresh Note using the reverse of the insert mapping.
			final List<Note> list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final Note note = new Note();
				if (cursor.isNull(localeIdIndex)) {
					note.text = null;
				} else {
					note.text = cursor.getString(localeIdIndex);
				}
				if (cursor.isNull(countryIdIndex)) {
					note.name = null;
				} else {
					note.name = cursor.getString(countryIdIndex);
				}
				if (cursor.isNull(localeNameIndex)) {
					note.kind = null;
				} else {
					note.kind = cursor.getString(localeNameIndex);
				}
				note.date = cursor.getLong(timestampIndex);
				list.add(note);
			}
			return list;
		} finally {
			// Closing the cursor and releasing the pooled query in finally keeps both from leaking
			// when a column lookup throws.
			cursor.close();
			statement.release();
		}
	}
}
