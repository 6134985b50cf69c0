/*
 * Turns rows of the explore_entries query into ExploreEntry objects for a limit-offset data
 * source. The constructor forwards the database, query, flags and table names to
 * LimitOffsetDataSource, and convertRows supplies the row mapping that this superclass declares.
 * The mapping matches ExploreEntryDaoImpl.getAll column for column, so the two must change
 * together.
 */
package app.explore;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import datasource.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import app.model.ExploreEntry;

public class ExploreEntryPagingSource extends LimitOffsetDataSource<ExploreEntry> {
	public ExploreEntryPagingSource(final DataSource.Factory<Integer, ExploreEntry> dataSourceFactory, final RoomDatabase database, final RoomSQLiteQuery statement, final boolean inTransaction, final boolean registerObserver, final String... query) {
		super(database, statement, inTransaction, registerObserver, query);
	}
	
	@Override
	public List<ExploreEntry> convertRows(final Cursor cursor) {
		// Column indexes are looked up by name on every call, so the cursor's column order does
		// not matter, but a missing column throws.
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
		// moveToNext reads onward from wherever the cursor stands, so a fresh cursor is read in
		// full. The list is presized to the cursor's whole row count.
		final List<ExploreEntry> list = new ArrayList<>(cursor.getCount());
		while (cursor.moveToNext()) {
			final ExploreEntry item = new ExploreEntry();
			// Nullable text columns are checked with isNull first so that NULL stays null. id and
			// dateMillis are read straight as numbers.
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
	}
}
