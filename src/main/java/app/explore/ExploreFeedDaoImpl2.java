/*
 * Stores explore feed rows as ImageItem objects in the explore_feeds table. Most ImageItem fields
 * map to columns of the same name, but label is stored in the id column and url in topicId, both
 * in the two adapters and when getFeedById reads a row back. The constructor prepares two adapters
 * and three reusable statements. Each write method runs one statement or adapter call inside its
 * own transaction, and shared statements are released in finally. Reads return either a single row
 * by id or a paging factory filtered by topicId.
 */
package app.explore;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import app.model.ImageItem;

public final class ExploreFeedDaoImpl2 implements ExploreFeedDao {
	public final RoomDatabase database;
	
	public final EntityInsertionAdapter<ImageItem> insertionAdapter;
	
	/**
	 * Rewrites every column of the row whose id equals the entity's label.
	 */
	public final EntityDeletionOrUpdateAdapter<ImageItem> updateAdapter;
	
	/**
	 * Each SharedSQLiteStatement is compiled once and lent out by acquire. Every acquire must be
	 * followed by a release so that the next call can reuse the statement.
	 */
	public final SharedSQLiteStatement updateExistingStatement;
	
	public final SharedSQLiteStatement deleteByTopicStatement;
	
	public final SharedSQLiteStatement deleteAllStatement;
	
	public ExploreFeedDaoImpl2(final RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<ImageItem>(database) {
			@Override
			public String createQuery() {
				// Twenty-one columns are listed, and bind below must fill the positions in exactly
				// this order. OR REPLACE lets a row with a clashing key overwrite the stored one.
				return "INSERT OR REPLACE INTO `explore_feeds` (`title`,`description`,`feedUrl`,`rssUrl`,`webUrl`,`googleBlogId`,`iconUrl`,`coverUrl`,`orderBy`,`maxResults`,`isJson`,`isFetch`,`isNotify`,`isSearch`,`isShowInHome`,`isVisitWebsite`,`isExisting`,`score`,`timestamp`,`id`,`topicId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
			
			@Override
			public void bind(final SupportSQLiteStatement statement, final ImageItem entity) {
				if (entity.title == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, entity.title);
				}
				if (entity.description == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.description);
				}
				if (entity.feedUrl == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.feedUrl);
				}
				if (entity.rssUrl == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.rssUrl);
				}
				if (entity.webUrl == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.webUrl);
				}
				if (entity.googleBlogId == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, entity.googleBlogId);
				}
				if (entity.iconUrl == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, entity.iconUrl);
				}
				if (entity.coverUrl == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, entity.coverUrl);
				}
				if (entity.orderBy == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, entity.orderBy);
				}
				// Numeric fields are bound without null checks: maxResults and the flags as longs,
				// score as a double, and timestamp as a long.
				statement.bindLong(10, entity.maxResults);
				statement.bindLong(11, entity.isJson);
				statement.bindLong(12, entity.isFetch);
				statement.bindLong(13, entity.isNotify);
				statement.bindLong(14, entity.isSearch);
				statement.bindLong(15, entity.isShowInHome);
				statement.bindLong(16, entity.isVisitWebsite);
				statement.bindLong(17, entity.isExisting);
				statement.bindDouble(18, entity.score);
				statement.bindLong(19, entity.timestamp);
				// label fills the id column and url fills topicId, matching how getFeedById reads
				// them back.
				if (entity.label == null) {
					statement.bindNull(20);
				} else {
					statement.bindString(20, entity.label);
				}
				if (entity.url == null) {
					statement.bindNull(21);
				} else {
					statement.bindString(21, entity.url);
				}
			}
		};
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<ImageItem>(database) {
			@Override
			public String createQuery() {
				// Position 22, the WHERE key, is bound from label as well, so the row updated is
				// the one whose id equals label, and its id is rewritten to that same value. OR
				// REPLACE removes any other row whose key would clash with the new values.
				return "UPDATE OR REPLACE `explore_feeds` SET `title` = ?,`description` = ?,`feedUrl` = ?,`rssUrl` = ?,`webUrl` = ?,`googleBlogId` = ?,`iconUrl` = ?,`coverUrl` = ?,`orderBy` = ?,`maxResults` = ?,`isJson` = ?,`isFetch` = ?,`isNotify` = ?,`isSearch` = ?,`isShowInHome` = ?,`isVisitWebsite` = ?,`isExisting` = ?,`score` = ?,`timestamp` = ?,`id` = ?,`topicId` = ? WHERE `id` = ?";
			}
			
			@Override
			public void bind(final SupportSQLiteStatement statement, final ImageItem entity) {
				if (entity.title == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, entity.title);
				}
				if (entity.description == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, entity.description);
				}
				if (entity.feedUrl == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, entity.feedUrl);
				}
				if (entity.rssUrl == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.rssUrl);
				}
				if (entity.webUrl == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, entity.webUrl);
				}
				if (entity.googleBlogId == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, entity.googleBlogId);
				}
				if (entity.iconUrl == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, entity.iconUrl);
				}
				if (entity.coverUrl == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, entity.coverUrl);
				}
				if (entity.orderBy == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, entity.orderBy);
				}
				statement.bindLong(10, entity.maxResults);
				statement.bindLong(11, entity.isJson);
				statement.bindLong(12, entity.isFetch);
				statement.bindLong(13, entity.isNotify);
				statement.bindLong(14, entity.isSearch);
				statement.bindLong(15, entity.isShowInHome);
				statement.bindLong(16, entity.isVisitWebsite);
				statement.bindLong(17, entity.isExisting);
				statement.bindDouble(18, entity.score);
				statement.bindLong(19, entity.timestamp);
				if (entity.label == null) {
					statement.bindNull(20);
				} else {
					statement.bindString(20, entity.label);
				}
				if (entity.url == null) {
					statement.bindNull(21);
				} else {
					statement.bindString(21, entity.url);
				}
				// key for the WHERE clause
				if (entity.label == null) {
					statement.bindNull(22);
				} else {
					statement.bindString(22, entity.label);
				}
			}
		};
		this.updateExistingStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "UPDATE explore_feeds SET isExisting = ? WHERE feedUrl = ?";
			}
		};
		this.deleteByTopicStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM explore_feeds WHERE topicId = ?";
			}
		};
		this.deleteAllStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM explore_feeds";
			}
		};
	}
	
	@Override
	public void update(final ImageItem bookmark) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			// handle runs the UPDATE for this one item. If no row has the item's label as its id,
			// nothing changes and no row is added.
			this.updateAdapter.handle(bookmark);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}
	
	@Override
	public ImageItem getFeedById(final String id) {
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM explore_feeds WHERE id = ?", 1);
		// A null id binds NULL, which matches no row, so the method then returns null.
		if (id == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, id);
		}
		this.database.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(this.database, statement, false, null);
		try {
			final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
			final int feedUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feedUrl");
			final int rssUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rssUrl");
			final int webUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "webUrl");
			final int googleBlogIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "googleBlogId");
			final int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
			final int coverUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
			final int orderByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
			final int maxResultsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxResults");
			final int isJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isJson");
			final int isFetchIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFetch");
			final int isNotifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNotify");
			final int isSearchIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSearch");
			final int isShowInHomeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
			final int isVisitWebsiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
			final int isExistingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isExisting");
			final int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
			final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
			final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			final int topicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topicId");
			final ImageItem result;
			// Only the first matching row is read. With no match, the result is null.
			if (cursor.moveToFirst()) {
				final ImageItem entity = new ImageItem();
				if (cursor.isNull(titleIndex)) {
					entity.title = null;
				} else {
					entity.title = cursor.getString(titleIndex);
				}
				if (cursor.isNull(descriptionIndex)) {
					entity.description = null;
				} else {
					entity.description = cursor.getString(descriptionIndex);
				}
				if (cursor.isNull(feedUrlIndex)) {
					entity.feedUrl = null;
				} else {
					entity.feedUrl = cursor.getString(feedUrlIndex);
				}
				if (cursor.isNull(rssUrlIndex)) {
					entity.rssUrl = null;
				} else {
					entity.rssUrl = cursor.getString(rssUrlIndex);
				}
				if (cursor.isNull(webUrlIndex)) {
					entity.webUrl = null;
				} else {
					entity.webUrl = cursor.getString(webUrlIndex);
				}
				if (cursor.isNull(googleBlogIdIndex)) {
					entity.googleBlogId = null;
				} else {
					entity.googleBlogId = cursor.getString(googleBlogIdIndex);
				}
				if (cursor.isNull(iconUrlIndex)) {
					entity.iconUrl = null;
				} else {
					entity.iconUrl = cursor.getString(iconUrlIndex);
				}
				if (cursor.isNull(coverUrlIndex)) {
					entity.coverUrl = null;
				} else {
					entity.coverUrl = cursor.getString(coverUrlIndex);
				}
				if (cursor.isNull(orderByIndex)) {
					entity.orderBy = null;
				} else {
					entity.orderBy = cursor.getString(orderByIndex);
				}
				entity.maxResults = cursor.getInt(maxResultsIndex);
				entity.isJson = cursor.getInt(isJsonIndex);
				entity.isFetch = cursor.getInt(isFetchIndex);
				entity.isNotify = cursor.getInt(isNotifyIndex);
				entity.isSearch = cursor.getInt(isSearchIndex);
				entity.isShowInHome = cursor.getInt(isShowInHomeIndex);
				entity.isVisitWebsite = cursor.getInt(isVisitWebsiteIndex);
				entity.isExisting = cursor.getInt(isExistingIndex);
				entity.score = cursor.getDouble(scoreIndex);
				entity.timestamp = cursor.getLong(timestampIndex);
				// The id column lands in label and topicId lands in url, the reverse of the
				// adapters' binding.
				if (cursor.isNull(idIndex)) {
					entity.label = null;
				} else {
					entity.label = cursor.getString(idIndex);
				}
				if (cursor.isNull(topicIdIndex)) {
					entity.url = null;
				} else {
					entity.url = cursor.getString(topicIdIndex);
				}
				result = entity;
			} else {
				result = null;
			}
			return result;
		} finally {
			cursor.close();
			statement.release();
		}
	}
	
	@Override
	public DataSource.Factory<Integer, ImageItem> getFeedsByTopic(final String topicId) {
		// The query is bound once, when the factory is built, so every source it creates filters
		// on this topicId, oldest timestamp first. A null topicId matches no rows.
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM explore_feeds WHERE topicId = ? ORDER BY timestamp", 1);
		if (topicId == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, topicId);
		}
		return new DataSource.Factory<Integer, ImageItem>() {
			@Override
			public DataSource create() {
				// Each create call builds a new ExploreSearchCursorMapper on the same bound query,
				// naming explore_feeds as its table.
				return new ExploreSearchCursorMapper(this, database, statement, false, true, "explore_feeds");
			}
		};
	}
	
	@Override
	public void insertAll(final List<ImageItem> topics) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			// The whole list is written in one transaction, so an exception partway through rolls
			// back every item. Items with clashing keys replace the stored rows.
			this.insertionAdapter.insert(topics);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}
	
	@Override
	public void updateExisting(final int isExisting, final String feedUrl) {
		this.database.assertNotSuspendingTransaction();
		final SupportSQLiteStatement stmt = this.updateExistingStatement.acquire();
		// Bindings are set before the transaction starts. The statement sets isExisting on every
		// row with this feedUrl, and a null feedUrl matches none, because feedUrl = NULL is never
		// true.
		stmt.bindLong(1, isExisting);
		if (feedUrl == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, feedUrl);
		}
		this.database.beginTransaction();
		try {
			stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			// Releasing in finally returns the shared statement even when the update throws, so
			// the next updateExisting can acquire it.
			this.updateExistingStatement.release(stmt);
		}
	}
	
	@Override
	public void deleteByTopicId(final String topicId) {
		this.database.assertNotSuspendingTransaction();
		final SupportSQLiteStatement stmt = this.deleteByTopicStatement.acquire();
		// A null topicId binds NULL, so nothing is deleted. Otherwise every feed of that topic is
		// removed in one transaction.
		if (topicId == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, topicId);
		}
		this.database.beginTransaction();
		try {
			stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.deleteByTopicStatement.release(stmt);
		}
	}
	
	@Override
	public void deleteAll() {
		this.database.assertNotSuspendingTransaction();
		// Removes every explore feed row. If setTransactionSuccessful is never reached,
		// endTransaction rolls the delete back.
		final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
		this.database.beginTransaction();
		try {
			stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
			this.deleteAllStatement.release(stmt);
		}
	}
}
