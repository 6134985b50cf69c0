/*
 * Maps Feed objects to and from rows of the SQLite table feed through Room's database, statement
 * and cursor helpers, implementing FeedDao. Writes use insertion, deletion and update adapters and
 * two shared statements, all built once in the constructor, and each write runs in its own
 * transaction on the shared database handle, so a failure rolls that write back. Queries that
 * return Feed objects bind their argument to a pooled query, open a cursor, resolve the sixteen
 * column indexes by name, copy each row into a new Feed, and close the cursor and release the
 * query in finally. Every DAO method first asserts that the caller is not inside a suspending
 * transaction.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.Feed;

/**
 * Holds no per-call state, only the database handle and the reusable adapters and statements, so
 * one instance serves every call made against that database; the SQL text of each adapter is only
 * compiled when the adapter or statement is first acquired.
 */
public final class FeedDaoImpl implements FeedDao {
   /**
    * Database handle shared by every method for transactions, cursor queries and the
    * suspending-transaction check; all adapters and shared statements below are bound to this same
    * instance, so they always run on the same connection pool and transaction state.
    */
   public final RoomDatabase __db;

   /**
    * Upsert adapter used by both insert and insertAll; its sixteen placeholders are filled by bind
    * in exactly the column order written in createQuery, so adding or reordering a column means
    * changing both places together.
    */
   public final EntityInsertionAdapter<Feed> __insertionAdapterOfFeed;

   /**
    * Deletes by id alone: every other field of the Feed handed to delete is ignored when choosing
    * the row.
    */
   public final EntityDeletionOrUpdateAdapter<Feed> __deletionAdapterOfFeed;

   /**
    * Rewrites all sixteen columns of the row whose id equals the Feed's id; used by update.
    */
   public final EntityDeletionOrUpdateAdapter<Feed> __updateAdapterOfFeed;

   /**
    * Reusable DELETE keyed on feedUrl, acquired at the start and released at the end of each
    * deleteByUrl call.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

   /**
    * Reusable DELETE with no WHERE clause and no arguments, used by deleteAll.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   /**
    * Only attaches each adapter and statement to the given database; none of them executes SQL
    * during construction, so building the DAO does not open or touch the table.
    */
   public FeedDaoImpl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfFeed = new EntityInsertionAdapter<Feed>(__db) {
         @Override
         public void bind(@NonNull final SupportSQLiteStatement sqliteStatement, @NonNull final Feed entity) {
            // Index 1 feeds the nullif(?, 0) placeholder, so a nonzero id is written exactly as
            // given; combined with OR REPLACE, inserting a Feed whose id matches an existing row
            // overwrites that row instead of adding a second one, and the returned row id is that
            // same id.
            sqliteStatement.bindLong(1, entity.id);
            sqliteStatement.bindLong(2, entity.categoryId);
            // A Java null is bound as SQL NULL rather than passed to bindString, which rejects
            // null; the same check repeats for each text column at indices 3 to 8, so null strings
            // survive a write and come back as null on read.
            if (entity.title == null) {
               sqliteStatement.bindNull(3);
            } else {
               sqliteStatement.bindString(3, entity.title);
            }
            if (entity.feedUrl == null) {
               sqliteStatement.bindNull(4);
            } else {
               sqliteStatement.bindString(4, entity.feedUrl);
            }
            if (entity.siteUrl == null) {
               sqliteStatement.bindNull(5);
            } else {
               sqliteStatement.bindString(5, entity.siteUrl);
            }
            if (entity.googleBlogId == null) {
               sqliteStatement.bindNull(6);
            } else {
               sqliteStatement.bindString(6, entity.googleBlogId);
            }
            if (entity.orderBy == null) {
               sqliteStatement.bindNull(7);
            } else {
               sqliteStatement.bindString(7, entity.orderBy);
            }
            if (entity.iconUrl == null) {
               sqliteStatement.bindNull(8);
            } else {
               sqliteStatement.bindString(8, entity.iconUrl);
            }
            // Indices 9 to 16 are numeric fields bound as longs; the flag columns hold plain
            // integers, and the read queries below select rows by comparing isSearch, isFetch or
            // isNotify with 1, so any other stored value counts as off.
            sqliteStatement.bindLong(9, entity.maxResults);
            sqliteStatement.bindLong(10, entity.hasIcon);
            sqliteStatement.bindLong(11, entity.isJson);
            sqliteStatement.bindLong(12, entity.isFetch);
            sqliteStatement.bindLong(13, entity.isNotify);
            sqliteStatement.bindLong(14, entity.isSearch);
            sqliteStatement.bindLong(15, entity.isShowInHome);
            sqliteStatement.bindLong(16, entity.isVisitWebsite);
         }

         // an id of 0 becomes NULL so that SQLite assigns a new row id
         @Override
         @NonNull
         public String createQuery() {
            // OR REPLACE turns a uniqueness conflict into a delete of the clashing row followed by
            // this insert, instead of an error; the column list here must stay in the same order
            // as the bind indices above.
            return "INSERT OR REPLACE INTO `feed` (`id`,`categoryId`,`title`,`feedUrl`,`siteUrl`,`googleBlogId`,`orderBy`,`iconUrl`,`maxResults`,`hasIcon`,`isJson`,`isFetch`,`isNotify`,`isSearch`,`isShowInHome`,`isVisitWebsite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      // Binds only the id, so two Feed objects with equal ids delete the same row whatever their
      // other fields hold.
      this.__deletionAdapterOfFeed = new EntityDeletionOrUpdateAdapter<Feed>(__db) {
         @Override
         public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Feed entity) {
            statement.bindLong(1, entity.id);
         }

         @Override
         @NonNull
         public String createQuery() {
            // An id with no matching row deletes nothing and raises no error; the affected-row
            // count from handle is dropped by delete.
            return "DELETE FROM `feed` WHERE `id` = ?";
         }
      };
      // Binds the same sixteen values as the insertion adapter, then the id once more for the
      // WHERE clause.
      this.__updateAdapterOfFeed = new EntityDeletionOrUpdateAdapter<Feed>(__db) {
         @Override
         public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Feed entity) {
            statement.bindLong(1, entity.id);
            statement.bindLong(2, entity.categoryId);
            if (entity.title == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.title);
            }
            if (entity.feedUrl == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.feedUrl);
            }
            if (entity.siteUrl == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.siteUrl);
            }
            if (entity.googleBlogId == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.googleBlogId);
            }
            if (entity.orderBy == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.orderBy);
            }
            if (entity.iconUrl == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.iconUrl);
            }
            statement.bindLong(9, entity.maxResults);
            statement.bindLong(10, entity.hasIcon);
            statement.bindLong(11, entity.isJson);
            statement.bindLong(12, entity.isFetch);
            statement.bindLong(13, entity.isNotify);
            statement.bindLong(14, entity.isSearch);
            statement.bindLong(15, entity.isShowInHome);
            statement.bindLong(16, entity.isVisitWebsite);
            // Index 17 is the WHERE id; index 1 sets id to the same value, so the row keeps its
            // key. Example: a Feed with id 12 binds 12 at both 1 and 17 and touches only row 12.
            statement.bindLong(17, entity.id);
         }

         @Override
         @NonNull
         public String createQuery() {
            // OR ABORT makes a constraint violation throw and undo this statement; when no row has
            // the given id the statement simply matches nothing, and update still returns
            // normally.
            return "UPDATE OR ABORT `feed` SET `id` = ?,`categoryId` = ?,`title` = ?,`feedUrl` = ?,`siteUrl` = ?,`googleBlogId` = ?,`orderBy` = ?,`iconUrl` = ?,`maxResults` = ?,`hasIcon` = ?,`isJson` = ?,`isFetch` = ?,`isNotify` = ?,`isSearch` = ?,`isShowInHome` = ?,`isVisitWebsite` = ? WHERE `id` = ?";
         }
      };
      this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            // The = comparison never matches when the bound value is NULL, because NULL = NULL is
            // not true in SQL, so a null url deletes no rows.
            final String query = "DELETE FROM feed WHERE feedUrl = ?";
            return query;
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            // No WHERE clause, so every row in feed is removed; there is nothing to bind before
            // executing.
            final String query = "DELETE FROM feed";
            return query;
         }
      };
   }

   @Override
   public long insert(final Feed feed) {
      // Fails fast when the calling thread is inside a suspending, coroutine-based transaction,
      // where this blocking DAO call is not allowed; each method in this class repeats the check
      // before doing any work.
      this.__db.assertNotSuspendingTransaction();
      // Even a single-row insert runs in an explicit transaction; if insertAndReturnId throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the change back.
      this.__db.beginTransaction();
      try {
         // Returns the SQLite row id of the written row; for a Feed whose id was 0 this is the id
         // SQLite picked, and this method does not write it back into feed.id, so callers that
         // need it must copy the return value.
         final long _result = this.__insertionAdapterOfFeed.insertAndReturnId(feed);
         this.__db.setTransactionSuccessful();
         return _result;
      } finally {
         // endTransaction in finally commits only when setTransactionSuccessful ran first, so any
         // exception above leaves the table as it was.
         this.__db.endTransaction();
      }
   }

   @Override
   public void delete(final Feed feed) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         // handle reports how many rows were removed, but the count is discarded here, so callers
         // cannot tell a real delete from a missing id.
         this.__deletionAdapterOfFeed.handle(feed);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   @Override
   public void deleteByUrl(final String url) {
      this.__db.assertNotSuspendingTransaction();
      // acquire hands out the shared compiled statement, or a separate one when another caller
      // holds it; whichever is returned must go back through release, which the finally block
      // below guarantees.
      final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUrl.acquire();
      int _argIndex = 1;
      // A null url binds SQL NULL, which the = in the statement never matches, so the call then
      // deletes nothing.
      if (url == null) {
         _stmt.bindNull(_argIndex);
      } else {
         _stmt.bindString(_argIndex, url);
      }
      // Binding happens before the transaction starts; only the execution itself sits inside it
      // and can be rolled back.
      this.__db.beginTransaction();
      try {
         // Removes every row whose feedUrl equals the argument, not just the first one; the number
         // of deleted rows from executeUpdateDelete is ignored.
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // Released after endTransaction so the statement returns to its shared slot even when the
         // delete throws.
         this.__preparedStmtOfDeleteByUrl.release(_stmt);
      }
   }

   @Override
   public long[] insertAll(final List<Feed> feeds) {
      this.__db.assertNotSuspendingTransaction();
      // The whole list goes into one transaction: if any element fails, none of the list remains
      // written, and the already-inserted rows of that call are rolled back together.
      this.__db.beginTransaction();
      try {
         // The array holds one row id per list element, in list order. Example: two new Feeds with
         // id 0 produce two freshly assigned ids, in the order the Feeds appear in the list.
         final long[] _result = this.__insertionAdapterOfFeed.insertAndReturnIdsArray(feeds);
         this.__db.setTransactionSuccessful();
         return _result;
      } finally {
         this.__db.endTransaction();
      }
   }

   @Override
   public void update(final Feed feed) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         // Only the row whose id equals feed.id is rewritten; a Feed whose id matches no row
         // changes nothing and the method still returns normally.
         this.__updateAdapterOfFeed.handle(feed);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   @Override
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      // Same acquire, execute and release pattern as deleteByUrl, but with no argument to bind.
      final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();
      try {
         // Clears the table in one statement inside the transaction; the count of deleted rows is
         // discarded.
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(_stmt);
      }
   }

   @Override
   public List<Feed> getAllFeeds() {
      // Returns only rows with isSearch = 1, ordered by id ascending; rows whose isSearch is 0 or
      // any other value are never returned by this query.
      final String _sql = "SELECT * FROM feed WHERE isSearch = 1 ORDER BY id";
      // The second argument is the number of bind placeholders, 0 here and 1 in the parameterised
      // queries below; the pooled query object must be released in finally so it can be reused.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      // Reads run outside any explicit transaction; passing false means the cursor is not first
      // copied into memory, so it stays open until closed in the finally block.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         // Column indexes are looked up by name once per query rather than once per row; a column
         // missing from the result throws here, before any Feed is built, so the whole call fails
         // instead of returning partial objects.
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
         final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
         final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
         final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
         final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
         final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
         final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
         final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
         final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
         final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
         final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
         final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
         final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
         // Presized from getCount; when no row matches the result is an empty list, never null.
         final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
         // moveToNext starts before the first row, so the loop visits each row exactly once and
         // ends after the last.
         while (_cursor.moveToNext()) {
            final Feed feed = new Feed();
            feed.id = _cursor.getInt(_cursorIndexOfId);
            feed.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            // The isNull check keeps an SQL NULL as Java null instead of reading it as text,
            // mirroring the bindNull calls on write, so a Feed written with a null title reads
            // back with a null title.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               feed.title = null;
            } else {
               feed.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
               feed.feedUrl = null;
            } else {
               feed.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
               feed.siteUrl = null;
            } else {
               feed.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
            }
            if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
               feed.googleBlogId = null;
            } else {
               feed.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (_cursor.isNull(_cursorIndexOfOrderBy)) {
               feed.orderBy = null;
            } else {
               feed.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
               feed.iconUrl = null;
            } else {
               feed.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            // The numeric columns are copied with no null check; the flag values come back as the
            // stored integers, and callers comparing them should use 1 just as the WHERE clauses
            // do.
            feed.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
            feed.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
            feed.isJson = _cursor.getInt(_cursorIndexOfIsJson);
            feed.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
            feed.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
            feed.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
            feed.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
            feed.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _result.add(feed);
         }
         return _result;
      } finally {
         // Closing the cursor and releasing the pooled query in finally keeps both from leaking
         // when mapping throws, for example on a missing column.
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<Feed> getAllFeedsSorted() {
      // Returns rows with isFetch = 1 and has no ORDER BY clause, so the row order is whatever
      // SQLite produces and is not guaranteed to stay the same between calls.
      final String _sql = "SELECT * FROM feed WHERE isFetch = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
         final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
         final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
         final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
         final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
         final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
         final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
         final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
         final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
         final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
         final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
         final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
         final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
         // As in the other list queries, an empty result yields an empty list rather than null.
         final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final Feed feed = new Feed();
            feed.id = _cursor.getInt(_cursorIndexOfId);
            feed.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               feed.title = null;
            } else {
               feed.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
               feed.feedUrl = null;
            } else {
               feed.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
               feed.siteUrl = null;
            } else {
               feed.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
            }
            if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
               feed.googleBlogId = null;
            } else {
               feed.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (_cursor.isNull(_cursorIndexOfOrderBy)) {
               feed.orderBy = null;
            } else {
               feed.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
               feed.iconUrl = null;
            } else {
               feed.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            feed.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
            feed.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
            feed.isJson = _cursor.getInt(_cursorIndexOfIsJson);
            feed.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
            feed.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
            feed.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
            feed.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
            feed.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _result.add(feed);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<Feed> getFeedsByCategory(final int categoryId) {
      // Both conditions must hold. Example: for categoryId 4, a row in category 4 with isFetch 0
      // is excluded, and so is a row in category 5 with isFetch 1. No ORDER BY is given, so row
      // order is unspecified.
      final String _sql = "SELECT * FROM feed WHERE categoryId = ? AND isFetch = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // The int argument is widened to long for binding into the single placeholder at index 1.
      _statement.bindLong(_argIndex, categoryId);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
         final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
         final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
         final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
         final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
         final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
         final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
         final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
         final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
         final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
         final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
         final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
         final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
         // Every returned Feed has the requested categoryId and isFetch 1, since both come from
         // the filtered rows.
         final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final Feed feed = new Feed();
            feed.id = _cursor.getInt(_cursorIndexOfId);
            feed.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               feed.title = null;
            } else {
               feed.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
               feed.feedUrl = null;
            } else {
               feed.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
               feed.siteUrl = null;
            } else {
               feed.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
            }
            if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
               feed.googleBlogId = null;
            } else {
               feed.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (_cursor.isNull(_cursorIndexOfOrderBy)) {
               feed.orderBy = null;
            } else {
               feed.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
               feed.iconUrl = null;
            } else {
               feed.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            feed.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
            feed.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
            feed.isJson = _cursor.getInt(_cursorIndexOfIsJson);
            feed.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
            feed.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
            feed.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
            feed.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
            feed.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _result.add(feed);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public Feed getFeedById(final int id) {
      // Looks up by id with no flag filter, so a row with isFetch, isSearch and isNotify all 0 is
      // still found; LIMIT 1 stops SQLite after the first match.
      final String _sql = "SELECT * FROM feed WHERE id = ? LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         // All sixteen indexes are resolved even though at most one row is read, so a missing
         // column throws here even when no row matches.
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
         final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
         final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
         final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
         final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
         final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
         final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
         final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
         final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
         final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
         final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
         final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
         final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
         final Feed _result;
         // moveToFirst is false when no row matches; the method then returns null rather than an
         // empty Feed, so callers must check for null.
         if (_cursor.moveToFirst()) {
            _result = new Feed();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               _result.title = null;
            } else {
               _result.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
               _result.feedUrl = null;
            } else {
               _result.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
               _result.siteUrl = null;
            } else {
               _result.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
            }
            if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
               _result.googleBlogId = null;
            } else {
               _result.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (_cursor.isNull(_cursorIndexOfOrderBy)) {
               _result.orderBy = null;
            } else {
               _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
               _result.iconUrl = null;
            } else {
               _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            _result.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
            _result.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
            _result.isJson = _cursor.getInt(_cursorIndexOfIsJson);
            _result.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
            _result.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
            _result.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
            _result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
            _result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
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
   public List<Feed> getFeedsByCategoryOrder(final int categoryId) {
      // Same filter as getFeedsByCategory but ordered by title ascending; in SQLite ascending
      // order NULL titles come first, and under the default BINARY collation, unless the column
      // declares another, uppercase letters sort before lowercase, so Zeta comes before alpha.
      final String _sql = "SELECT * FROM feed WHERE categoryId = ? AND isFetch = 1 ORDER BY title";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // Binds the category number to the only placeholder; the sort needs no argument.
      _statement.bindLong(_argIndex, categoryId);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
         final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
         final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
         final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
         final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
         final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
         final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
         final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
         final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
         final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
         final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
         final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
         final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
         // The list keeps the cursor order, so the title ordering from SQL is what callers see.
         final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final Feed feed = new Feed();
            feed.id = _cursor.getInt(_cursorIndexOfId);
            feed.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               feed.title = null;
            } else {
               feed.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
               feed.feedUrl = null;
            } else {
               feed.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
               feed.siteUrl = null;
            } else {
               feed.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
            }
            if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
               feed.googleBlogId = null;
            } else {
               feed.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (_cursor.isNull(_cursorIndexOfOrderBy)) {
               feed.orderBy = null;
            } else {
               feed.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
               feed.iconUrl = null;
            } else {
               feed.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            feed.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
            feed.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
            feed.isJson = _cursor.getInt(_cursorIndexOfIsJson);
            feed.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
            feed.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
            feed.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
            feed.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
            feed.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _result.add(feed);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<Feed> getUnreadFeedsByCategory(final int id) {
      // Compares the argument with the id column, not categoryId, and keeps only rows with isFetch
      // = 1. Example: passing 9 returns the rows whose id is 9 and whose isFetch is 1, and an
      // empty list when that row has isFetch 0.
      final String _sql = "SELECT * FROM feed WHERE id = ? AND isFetch = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // Binds the id argument widened to long into the single placeholder.
      _statement.bindLong(_argIndex, id);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
         final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
         final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
         final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
         final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
         final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
         final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
         final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
         final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
         final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
         final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
         final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
         final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
         // Always returns a list, possibly empty, even though the match is on id.
         final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final Feed feed = new Feed();
            feed.id = _cursor.getInt(_cursorIndexOfId);
            feed.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               feed.title = null;
            } else {
               feed.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
               feed.feedUrl = null;
            } else {
               feed.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
               feed.siteUrl = null;
            } else {
               feed.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
            }
            if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
               feed.googleBlogId = null;
            } else {
               feed.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (_cursor.isNull(_cursorIndexOfOrderBy)) {
               feed.orderBy = null;
            } else {
               feed.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
               feed.iconUrl = null;
            } else {
               feed.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            feed.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
            feed.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
            feed.isJson = _cursor.getInt(_cursorIndexOfIsJson);
            feed.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
            feed.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
            feed.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
            feed.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
            feed.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _result.add(feed);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<Feed> getAllFeedsList() {
      // Returns only rows with isNotify = 1; there is no ORDER BY, so the order is unspecified.
      final String _sql = "SELECT * FROM feed WHERE isNotify = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
         final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
         final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
         final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
         final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
         final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
         final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
         final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
         final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
         final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
         final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
         final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
         final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
         // An empty list comes back when no row has isNotify set to 1.
         final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final Feed feed = new Feed();
            feed.id = _cursor.getInt(_cursorIndexOfId);
            feed.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               feed.title = null;
            } else {
               feed.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
               feed.feedUrl = null;
            } else {
               feed.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
               feed.siteUrl = null;
            } else {
               feed.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
            }
            if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
               feed.googleBlogId = null;
            } else {
               feed.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (_cursor.isNull(_cursorIndexOfOrderBy)) {
               feed.orderBy = null;
            } else {
               feed.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
               feed.iconUrl = null;
            } else {
               feed.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            feed.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
            feed.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
            feed.isJson = _cursor.getInt(_cursorIndexOfIsJson);
            feed.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
            feed.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
            feed.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
            feed.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
            feed.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _result.add(feed);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public Feed getFeedByUrl(final String url) {
      // Exact text match on feedUrl, compared under the column's collation, BINARY unless the
      // schema says otherwise, so a URL that differs only in letter case or a trailing slash finds
      // nothing; if several rows share the URL, LIMIT 1 with no ORDER BY returns one of them, not
      // a specified one.
      final String _sql = "SELECT * FROM feed WHERE feedUrl = ? LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // A null url binds NULL, and feedUrl = NULL is never true, so this returns null even when
      // some rows do have a NULL feedUrl.
      if (url == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, url);
      }
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
         final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
         final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
         final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
         final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
         final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
         final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
         final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
         final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
         final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
         final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
         final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
         final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
         final Feed _result;
         // Returns null when no row has that URL, so callers can use a null result to mean the
         // feed is not stored yet.
         if (_cursor.moveToFirst()) {
            _result = new Feed();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               _result.title = null;
            } else {
               _result.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
               _result.feedUrl = null;
            } else {
               _result.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
               _result.siteUrl = null;
            } else {
               _result.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
            }
            if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
               _result.googleBlogId = null;
            } else {
               _result.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (_cursor.isNull(_cursorIndexOfOrderBy)) {
               _result.orderBy = null;
            } else {
               _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
               _result.iconUrl = null;
            } else {
               _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            _result.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
            _result.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
            _result.isJson = _cursor.getInt(_cursorIndexOfIsJson);
            _result.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
            _result.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
            _result.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
            _result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
            _result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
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
   public int countFeedsByUrl(final String url) {
      // COUNT(*) always yields exactly one row, so the zero fallback below only guards an empty
      // cursor. Example: two rows sharing the URL give 2, and a null url gives 0 because = NULL
      // never matches.
      final String _sql = "SELECT COUNT(*) FROM feed WHERE feedUrl = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (url == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, url);
      }
      this.__db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
         final int _result;
         if (_cursor.moveToFirst()) {
            // Column 0 is the only column in the result, holding the count.
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }
         return _result;
      } finally {
         // Released in finally like the other queries, so a failure while reading the count cannot
         // leak the cursor or the pooled query.
         _cursor.close();
         _statement.release();
      }
   }
}
