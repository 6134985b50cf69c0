/*
 * Reads follow one path: a method acquires a pooled SqlStatement sized to its placeholder count
 * and binds each argument. It then hands the statement to queryItems, queryItem, queryLong,
 * queryInts or queryStrings, which run it, map the cursor and release it in a finally block.
 * Writes either go through the insert and update adapters, which share bindEntry, or compile a
 * SqlWriteStatement and pass it to write. IN lists are built at run time by compileIn and
 * getPostsByIds, with one placeholder per value. Paged lists keep their statement inside a
 * DataSource.Factory instead of releasing it.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.dbutil.CursorUtil;
import app.dbutil.PlaceholderUtil;
import app.dbutil.QueryUtil;
import app.dispatch.AppDatabase2;
import app.dispatch.InsertAdapter;
import app.dispatch.SqlStatement;
import app.dispatch.UpdateAdapter;
import app.model.BaseItem;
import app.model.Entry;
import app.model.PagedItem;
import app.paging.DataSource;
import app.sqlite.SqlWriteStatement;

/**
 * The feed entries DAO over the `entry` table (entry search copies its matches into entry_search).
 * The id column is the item's pageIndex (Entry's entryId), timeStamp its timestamp; reads join the
 * entry's feed for feedTitle, isShowInHome and isVisitWebsite. Lists come newest first (dateMillis).
 * Each write runs in its own transaction, after a main-thread check.
 */
public final class PostDaoImpl implements PostDao {
    /** The entry columns with the columns the lists take from the entry's feed. */
    private static final String SELECT_ENTRIES = "SELECT e.*, f.title AS feedTitle, f.isShowInHome AS isShowInHome, f.isVisitWebsite AS isVisitWebsite FROM entry AS e LEFT JOIN feed AS f ON e.feedId = f.id";

    /**
     * e.id DESC breaks ties between entries with the same dateMillis, so the order is the same on
     * every query and page; with dateMillis 500 on ids 7 and 9, id 9 comes first.
     */
    private static final String NEWEST_FIRST = " ORDER BY e.dateMillis DESC, e.id DESC";

    /**
     * Every helper, adapter, assert and transaction below goes through this one database.
     */
    public final AppDatabase2 database;
    /**
     * Used by insertPost and insertPosts through their id-returning insert calls.
     */
    public final InsertAdapter<PagedItem> insertionAdapter;
    /**
     * Used only by updatePosts; it binds the item's id twice, once as the new id value and once as
     * the WHERE key.
     */
    public final UpdateAdapter<PagedItem> updateAdapter;

    public PostDaoImpl(final AppDatabase2 database) {
        this.database = database;
        this.insertionAdapter = new InsertAdapter<PagedItem>(database) {
            // OR REPLACE means an item whose id already exists replaces that row instead of
            // failing; pageIndex 12 overwrites row 12.
            @Override
            public String createQuery() {
                // A pageIndex of 0 is written as a NULL id, so the row gets the next id.
                return "INSERT OR REPLACE INTO `entry` (`id`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`excerpt`,`isUnread`,`isBookmarked`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SqlWriteStatement statement, PagedItem value) {
                // The binding order must match the column list above: fourteen values, the first
                // of which goes into nullif.
                bindEntry(statement, value);
            }
        };
        this.updateAdapter = new UpdateAdapter<PagedItem>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint error undo just this statement and throw; the
                // fifteenth placeholder is the WHERE id.
                return "UPDATE OR ABORT `entry` SET `id` = ?,`feedId` = ?,`postId` = ?,`title` = ?,`author` = ?,`date` = ?,`dateMillis` = ?,`url` = ?,`thumbUrl` = ?,`content` = ?,`excerpt` = ?,`isUnread` = ?,`isBookmarked` = ?,`timeStamp` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SqlWriteStatement statement, PagedItem value) {
                bindEntry(statement, value);
                // Index 15 is the key, so an item whose pageIndex matches no row changes nothing
                // and counts 0; the SET writes that same pageIndex to id, so the row keeps its id.
                statement.bindLong(15, value.pageIndex);
            }
        };
    }

    /** Binds the 14 entry columns in table order, id first. */
    static void bindEntry(SqlWriteStatement statement, PagedItem value) {
        // In the insert this value passes through nullif, so 0 becomes NULL; in the update it is
        // both the new id and the key.
        statement.bindLong(1, value.pageIndex);
        statement.bindLong(2, value.feedId);
        // Text columns go through bindText, so a null field is stored as SQL NULL and never
        // reaches bindString.
        bindText(statement, 3, value.postId);
        bindText(statement, 4, value.title);
        bindText(statement, 5, value.author);
        bindText(statement, 6, value.date);
        statement.bindLong(7, value.dateMillis);
        bindText(statement, 8, value.url);
        bindText(statement, 9, value.thumbUrl);
        bindText(statement, 10, value.content);
        bindText(statement, 11, value.excerpt);
        // isUnread and isBookmarked are stored as integers; the queries below compare them with 1
        // and 0.
        statement.bindLong(12, value.isUnread);
        statement.bindLong(13, value.isBookmarked);
        // The field is timestamp while the column is timeStamp; readEntry maps it back by the
        // column name.
        statement.bindLong(14, value.timestamp);
    }

    /**
     * There are two overloads because single-row writes bind a SqlWriteStatement while reads bind
     * a pooled SqlStatement; the null rule is the same for both.
     */
    private static void bindText(SqlWriteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private static void bindText(SqlStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Copies the columns the cursor has into the item; absent columns leave fields unchanged. */
    private static void readEntry(Cursor cursor, BaseItem item) {
        int i;
        // The >= 0 test is what skips a column the query did not select, which lets this one
        // mapper also serve narrower selects.
        if ((i = CursorUtil.getColumnIndex(cursor, "feedId")) >= 0) item.feedId = cursor.getInt(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "postId")) >= 0) item.postId = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "title")) >= 0) item.title = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "author")) >= 0) item.author = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "date")) >= 0) item.date = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "dateMillis")) >= 0) item.dateMillis = cursor.getLong(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "url")) >= 0) item.url = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "thumbUrl")) >= 0) item.thumbUrl = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "content")) >= 0) item.content = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "excerpt")) >= 0) item.excerpt = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "isUnread")) >= 0) item.isUnread = cursor.getInt(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "isBookmarked")) >= 0) item.isBookmarked = cursor.getInt(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "timeStamp")) >= 0) item.timestamp = cursor.getLong(i);
        // These three columns come from the LEFT JOIN; an entry whose feed row is missing still
        // appears, with a null feedTitle.
        if ((i = CursorUtil.getColumnIndex(cursor, "feedTitle")) >= 0) item.feedTitle = cursor.getString(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "isShowInHome")) >= 0) item.isShowInHome = cursor.getInt(i);
        if ((i = CursorUtil.getColumnIndex(cursor, "isVisitWebsite")) >= 0) item.isVisitWebsite = cursor.getInt(i);
    }

    /** Runs the query and maps every row; the statement is released. */
    private List<PagedItem> queryItems(SqlStatement statement) {
        // The readers check only this; unlike the writers, they do not call assertNotMainThread
        // themselves.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = QueryUtil.query(this.database, statement, false, null);
        try {
            // Only id is required; a missing id throws here, and the finally block still closes
            // the cursor and releases the statement.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // getCount sizes the list up front; an empty result returns an empty list, never null.
            final List<PagedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final PagedItem item = new PagedItem();
                // The id column becomes pageIndex, the same field bindEntry writes back as id.
                item.pageIndex = cursor.getInt(idIndex);
                readEntry(cursor, item);
                result.add(item);
            }
            return result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and callers must
            // not bind or reuse the statement once this returns.
            cursor.close();
            statement.release();
        }
    }

    /** The first row of the query, or null. */
    private PagedItem queryItem(SqlStatement statement) {
        // Maps every row and keeps the first, which is why lookups that may match several rows add
        // LIMIT 1.
        final List<PagedItem> items = queryItems(statement);
        return items.isEmpty() ? null : items.get(0);
    }

    /** The first column of the first row as a long; 0 for no row. */
    private long queryLong(SqlStatement statement) {
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = QueryUtil.query(this.database, statement, false, null);
        try {
            // COUNT(*) always yields a row; the 0 default covers lookups such as getIdByName,
            // where 0 then also means that no id was found.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /** The first column of every row, as int values. */
    private List<Integer> queryInts(SqlStatement statement) {
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = QueryUtil.query(this.database, statement, false, null);
        try {
            final List<Integer> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getInt(0));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /** The first column of every row, as text. */
    private List<String> queryStrings(SqlStatement statement) {
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = QueryUtil.query(this.database, statement, false, null);
        try {
            final List<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The isNull check keeps a NULL url as null in the list rather than depending on
                // how getString handles NULL.
                result.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Unboxes each element; queryInts only adds values from getInt, so no element is null.
     */
    private static int[] toArray(List<Integer> values) {
        final int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /** Runs an UPDATE or DELETE in its own transaction; returns the rows changed. */
    private int write(SqlWriteStatement statement) {
        // Writes refuse the main thread, and each runs in its own transaction, so a failure before
        // setTransactionSuccessful leaves the table unchanged.
        this.database.assertNotMainThread();
        this.database.internalBeginTransaction();
        try {
            // The statement must be fully bound before this call; the result is the number of rows
            // it updated or deleted.
            final int changed = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return changed;
        } finally {
            // endTransaction commits only when setTransactionSuccessful has run; an exception
            // skips that call, and the change is rolled back.
            this.database.endTransaction();
        }
    }

    /** Compiles "prefix (?,?,...)" for the values and binds them after the leading arguments. */
    private SqlWriteStatement compileIn(String prefix, int leading, List<?> values) {
        // With the prefix "UPDATE entry SET isUnread = ? WHERE url IN", leading 1 and two urls,
        // the SQL ends in IN (?,?); the urls go to indexes 2 and 3, leaving index 1 for the
        // caller.
        final StringBuilder builder = new StringBuilder(prefix);
        builder.append(" (");
        PlaceholderUtil.appendPlaceholders(builder, values.size());
        builder.append(")");
        final SqlWriteStatement statement = this.database.compileStatement(builder.toString());
        // Values start right after the leading placeholders, which the caller binds itself.
        int index = leading + 1;
        for (Object value : values) {
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Number) {
                // Integer ids arrive as Number and are bound as longs; any other value is bound as
                // its toString text.
                statement.bindLong(index, ((Number) value).longValue());
            } else {
                statement.bindString(index, value.toString());
            }
            index++;
        }
        return statement;
    }

    /** A paging factory over the query; the sources watch the entry and feed tables. */
    private DataSource.Factory<Integer, PagedItem> pages(final SqlStatement statement, final int loader) {
        // create may be called more than once; every source it makes runs this same statement with
        // the bindings set before pages was called.
        return new DataSource.Factory<Integer, PagedItem>() {
            @Override
            public DataSource create() {
                // loader picks the source class: 0 for all entries and for a category, 1 for all
                // bookmarks, 2 for one feed, and 3 (or any other value) for one feed's bookmarks.
                switch (loader) {
                    case 0:
                        return new PostDataSource(this, PostDaoImpl.this.database, statement, false, true, "entry", "feed");
                    case 1:
                        return new PostDataSourceVariant(this, PostDaoImpl.this.database, statement, false, true, "entry", "feed");
                    case 2:
                        return new EntrySummaryLoader(this, PostDaoImpl.this.database, statement, false, true, "entry", "feed");
                    default:
                        return new EntrySummaryRefreshLoader(this, PostDaoImpl.this.database, statement, false, true, "entry", "feed");
                }
            }
        };
    }

    @Override
    public long insertPost(PagedItem item) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.internalBeginTransaction();
        try {
            // Returns the row id of the inserted or replacing row; with pageIndex 0 this is the id
            // SQLite assigned.
            final long id = this.insertionAdapter.insertAndReturnId(item);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Long> insertPosts(List<PagedItem> items) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.internalBeginTransaction();
        try {
            // All the items share one transaction, so if one fails none is kept; the ids come back
            // in list order.
            final List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(items);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updatePosts(List<PagedItem> items) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.internalBeginTransaction();
        try {
            // Returns the total rows matched across the list; an item whose id has no row adds 0.
            final int changed = this.updateAdapter.handleMultiple(items);
            this.database.setTransactionSuccessful();
            return changed;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updatePostTitleAndUrl(int id, String postId, String url) {
        this.database.assertNotSuspendingTransaction();
        // Writes postId and url of the rows with this id and returns how many were changed.
        final SqlWriteStatement statement = this.database.compileStatement("UPDATE entry SET postId = ?, url = ? WHERE id = ?");
        bindText(statement, 1, postId);
        bindText(statement, 2, url);
        statement.bindLong(3, id);
        return write(statement);
    }

    @Override
    public int updateUrl(int id, String url) {
        this.database.assertNotSuspendingTransaction();
        // A null url is stored as NULL.
        final SqlWriteStatement statement = this.database.compileStatement("UPDATE entry SET url = ? WHERE id = ?");
        bindText(statement, 1, url);
        statement.bindLong(2, id);
        return write(statement);
    }

    /** Sets isUnread to the value on the entries with these urls (MultiHolder.removeList). */
    @Override
    public void updatePostExcerpts(int value, List<String> urls) {
        this.database.assertNotSuspendingTransaction();
        // Index 1 is the new isUnread value, bound after compileIn has bound the urls from index
        // 2; value 0 and urls [a, b] run IN (?,?) with 0, a, b.
        final SqlWriteStatement statement = compileIn("UPDATE entry SET isUnread = ? WHERE url IN", 1, urls);
        statement.bindLong(1, value);
        write(statement);
    }

    /** The urls of unread entries whose copy in entry_search has been read. */
    @Override
    public List<String> getPostExcerpts() {
        // Finds entries that entry_search holds as read while this table still holds them as
        // unread.
        return queryStrings(SqlStatement.acquire("SELECT url FROM entry WHERE isUnread = 1 AND url IN (SELECT url FROM entry_search WHERE isUnread = 0)", 0));
    }

    @Override
    public int[] getPostIdArrayByFeed(int feedId) {
        // The same result as getPostIdsByFeed: the feed's ids, newest first.
        return toArray(getIdsByFeed(feedId));
    }

    @Override
    public int[] getPostIdArray() {
        // Every entry's id, newest first.
        return toArray(getPostIds());
    }

    @Override
    public int[] getPostIdsByFeed(int feedId) {
        return toArray(getIdsByFeed(feedId));
    }

    private List<Integer> getIdsByFeed(int feedId) {
        // The query has one placeholder, so the statement is acquired with one argument slot.
        final SqlStatement statement = SqlStatement.acquire("SELECT e.id FROM entry AS e WHERE e.feedId = ?" + NEWEST_FIRST, 1);
        statement.bindLong(1, feedId);
        return queryInts(statement);
    }

    @Override
    public List<Integer> getPostIds() {
        return queryInts(SqlStatement.acquire("SELECT e.id FROM entry AS e" + NEWEST_FIRST, 0));
    }

    @Override
    public List<PagedItem> getPostsByFeed(int feedId) {
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.feedId = ?" + NEWEST_FIRST, 1);
        statement.bindLong(1, feedId);
        return queryItems(statement);
    }

    /** Every entry. */
    @Override
    public DataSource.Factory<Integer, PagedItem> getAllPostsFactory() {
        // The statement stays with the factory for as long as its sources use it.
        return pages(SqlStatement.acquire(SELECT_ENTRIES + NEWEST_FIRST, 0), 0);
    }

    /** The bookmarked entries of every feed (the drawer's bookmarks list). */
    @Override
    public DataSource.Factory<Integer, PagedItem> getPostsFactory() {
        // Bookmarks of every feed use source class 1.
        return pages(SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.isBookmarked = 1" + NEWEST_FIRST, 0), 1);
    }

    @Override
    public DataSource.Factory<Integer, PagedItem> getPostsByFeedFactory(int feedId) {
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.feedId = ?" + NEWEST_FIRST, 1);
        statement.bindLong(1, feedId);
        // Source class 2 serves the entries of a single feed.
        return pages(statement, 2);
    }

    /** The feed's bookmarked entries. */
    @Override
    public DataSource.Factory<Integer, PagedItem> getBookmarkedPostsFactory(int feedId) {
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.isBookmarked = 1 AND e.feedId = ?" + NEWEST_FIRST, 1);
        statement.bindLong(1, feedId);
        // Source class 3 serves the bookmarked entries of a single feed.
        return pages(statement, 3);
    }

    @Override
    public DataSource.Factory<Integer, PagedItem> getEntriesByCategory(int categoryId) {
        // Filters on the feed's categoryId through the LEFT JOIN; entries whose feed row is
        // missing have a NULL categoryId and never match. Source class 0 is reused here.
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE f.categoryId = ?" + NEWEST_FIRST, 1);
        statement.bindLong(1, categoryId);
        return pages(statement, 0);
    }

    @Override
    public PagedItem getPostById(int id) {
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.id = ?", 1);
        statement.bindLong(1, id);
        return queryItem(statement);
    }

    @Override
    public PagedItem getPostByIdCopy(int id) {
        return getPostById(id);
    }

    @Override
    public PagedItem getPostByIdAndUrl(int id, String url) {
        // An entry matches only when both the id and the url agree; a null url binds NULL, which =
        // never matches, so the result is null.
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.id = ? AND e.url = ?", 2);
        statement.bindLong(1, id);
        bindText(statement, 2, url);
        return queryItem(statement);
    }

    @Override
    public List<PagedItem> getPostsByIds(List<Long> ids) {
        // Three ids build "WHERE e.id IN (?,?,?)", and the pooled query is acquired with one slot
        // per id; null ids bind NULL and match nothing.
        final StringBuilder builder = new StringBuilder(SELECT_ENTRIES).append(" WHERE e.id IN (");
        PlaceholderUtil.appendPlaceholders(builder, ids.size());
        builder.append(")").append(NEWEST_FIRST);
        final SqlStatement statement = SqlStatement.acquire(builder.toString(), ids.size());
        int index = 1;
        for (Long id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id);
            }
            index++;
        }
        return queryItems(statement);
    }

    @Override
    public String getPostUrl(int postId) {
        final SqlStatement statement = SqlStatement.acquire("SELECT url FROM entry WHERE id = ?", 1);
        statement.bindLong(1, postId);
        final List<String> urls = queryStrings(statement);
        // Null when no entry has this id, and also when the entry's url is NULL.
        return urls.isEmpty() ? null : urls.get(0);
    }

    @Override
    public PagedItem getPostByUrl(String url) {
        // LIMIT 1 because several entries may share a url; with no ORDER BY, which one is returned
        // is not fixed.
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.url = ? LIMIT 1", 1);
        bindText(statement, 1, url);
        return queryItem(statement);
    }

    @Override
    public List<PagedItem> getPostsByUrl(String url, int feedId) {
        // A null url binds NULL and returns an empty list.
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.url = ? AND e.feedId = ?", 2);
        bindText(statement, 1, url);
        statement.bindLong(2, feedId);
        return queryItems(statement);
    }

    @Override
    public List<PagedItem> getPostsByUrlAndFeed(String url, int feedId) {
        return getPostsByUrl(url, feedId);
    }

    @Override
    public List<PagedItem> getPostsByTitle(String title) {
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.title = ?" + NEWEST_FIRST, 1);
        // Exact title match, newest first.
        bindText(statement, 1, title);
        return queryItems(statement);
    }

    /** The urls of read entries whose copy in entry_search is unread. */
    @Override
    public List<String> getPostTitles() {
        // The reverse of getPostExcerpts: entries read in this table that are still unread in
        // entry_search.
        return queryStrings(SqlStatement.acquire("SELECT url FROM entry WHERE isUnread = 0 AND url IN (SELECT url FROM entry_search WHERE isUnread = 1)", 0));
    }

    /** Sets isUnread to the value on the entries with these urls (MultiHolder.storeList). */
    @Override
    public void updatePostTitles(int value, List<String> urls) {
        this.database.assertNotSuspendingTransaction();
        // Binds the same way as updatePostExcerpts: the urls from index 2, the value at index 1.
        final SqlWriteStatement statement = compileIn("UPDATE entry SET isUnread = ? WHERE url IN", 1, urls);
        statement.bindLong(1, value);
        write(statement);
    }

    @Override
    public void markPostRead(int id) {
        this.database.assertNotSuspendingTransaction();
        // Affects at most the rows with this id; calling it on a missing id changes nothing.
        final SqlWriteStatement statement = this.database.compileStatement("UPDATE entry SET isUnread = 0 WHERE id = ?");
        statement.bindLong(1, id);
        write(statement);
    }

    @Override
    public int countPostsByUrl(String url) {
        final SqlStatement statement = SqlStatement.acquire("SELECT COUNT(*) FROM entry WHERE url = ?", 1);
        bindText(statement, 1, url);
        // The count is read as a long and cast to int.
        return (int) queryLong(statement);
    }

    @Override
    public void deletePostsByIds(List<Integer> ids) {
        this.database.assertNotSuspendingTransaction();
        // There are no leading placeholders, so the ids bind from index 1; [4, 9] deletes with IN
        // (?,?) bound to 4 and 9.
        write(compileIn("DELETE FROM entry WHERE id IN", 0, ids));
    }

    @Override
    public void deletePostsByUrls(List<String> urls) {
        this.database.assertNotSuspendingTransaction();
        // Each url binds as text; a null url binds NULL and deletes nothing.
        write(compileIn("DELETE FROM entry WHERE url IN", 0, urls));
    }

    @Override
    public void deletePostsByUrl(String url) {
        this.database.assertNotSuspendingTransaction();
        final SqlWriteStatement statement = this.database.compileStatement("DELETE FROM entry WHERE url = ?");
        bindText(statement, 1, url);
        write(statement);
    }

    @Override
    public void deleteByFeedId(int feedId) {
        this.database.assertNotSuspendingTransaction();
        final SqlWriteStatement statement = this.database.compileStatement("DELETE FROM entry WHERE feedId = ?");
        // Removes every entry of the feed in one statement and one transaction.
        statement.bindLong(1, feedId);
        write(statement);
    }

    @Override
    public int countByGuid(int feedId, String guid) {
        final SqlStatement statement = SqlStatement.acquire("SELECT COUNT(*) FROM entry WHERE feedId = ? AND postId = ?", 2);
        statement.bindLong(1, feedId);
        bindText(statement, 2, guid);
        // A null guid binds NULL, which = never matches, so the count is 0.
        return (int) queryLong(statement);
    }

    @Override
    public int countByTitleAndAuthor(int feedId, String title, String author) {
        // A match needs all three columns equal; a null title or author gives a count of 0.
        final SqlStatement statement = SqlStatement.acquire("SELECT COUNT(*) FROM entry WHERE feedId = ? AND title = ? AND author = ?", 3);
        statement.bindLong(1, feedId);
        bindText(statement, 2, title);
        bindText(statement, 3, author);
        return (int) queryLong(statement);
    }

    @Override
    public int countByTitleAndLink(int feedId, String title, String link) {
        // Like countByTitleAndAuthor, with the url in place of the author.
        final SqlStatement statement = SqlStatement.acquire("SELECT COUNT(*) FROM entry WHERE feedId = ? AND title = ? AND url = ?", 3);
        statement.bindLong(1, feedId);
        bindText(statement, 2, title);
        bindText(statement, 3, link);
        return (int) queryLong(statement);
    }

    @Override
    public PagedItem findByGuid(int feedId, String guid) {
        // LIMIT 1 keeps only the first row when one feed has several entries with this postId.
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.feedId = ? AND e.postId = ? LIMIT 1", 2);
        statement.bindLong(1, feedId);
        bindText(statement, 2, guid);
        return queryItem(statement);
    }

    @Override
    public long getIdByName(String name) {
        // Returns the highest id among entries with this postId; queryLong's 0 means there was no
        // match.
        final SqlStatement statement = SqlStatement.acquire("SELECT id FROM entry WHERE postId = ? ORDER BY id DESC LIMIT 1", 1);
        bindText(statement, 1, name);
        return queryLong(statement);
    }

    @Override
    public List<PagedItem> getRelatedEntries(String link, int limit) {
        // Returns entries from the feed or feeds that contain the link, other than the link
        // itself. The IS NULL branch keeps entries with no url, because NULL != ? is never true. A
        // limit of 5 returns at most five, newest first.
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.feedId IN (SELECT feedId FROM entry WHERE url = ?) AND (e.url IS NULL OR e.url != ?)" + NEWEST_FIRST + " LIMIT ?", 3);
        bindText(statement, 1, link);
        bindText(statement, 2, link);
        statement.bindLong(3, limit);
        return queryItems(statement);
    }

    @Override
    public List<PagedItem> getFallbackEntries(String link, int limit) {
        // Same url filter as getRelatedEntries, without the feed restriction; it applies over all
        // feeds.
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.url IS NULL OR e.url != ?" + NEWEST_FIRST + " LIMIT ?", 2);
        bindText(statement, 1, link);
        statement.bindLong(2, limit);
        return queryItems(statement);
    }

    @Override
    public List<Entry> findItems(String query) {
        // The term is wrapped in % on both sides, so it matches anywhere in the title or the
        // content. SQLite's LIKE ignores ASCII case, and a % or _ in the term acts as a wildcard.
        final SqlStatement statement = SqlStatement.acquire(SELECT_ENTRIES + " WHERE e.title LIKE '%' || ? || '%' OR e.content LIKE '%' || ? || '%'" + NEWEST_FIRST, 2);
        bindText(statement, 1, query);
        bindText(statement, 2, query);
        final List<PagedItem> rows = queryItems(statement);
        final List<Entry> result = new ArrayList<>(rows.size());
        for (PagedItem row : rows) {
            // Each row is copied field by field into the Entry type that the search callers take.
            final Entry entry = new Entry();
            entry.entryId = row.pageIndex;
            entry.feedId = row.feedId;
            entry.postId = row.postId;
            entry.title = row.title;
            entry.author = row.author;
            entry.date = row.date;
            entry.dateMillis = row.dateMillis;
            entry.url = row.url;
            entry.thumbUrl = row.thumbUrl;
            entry.content = row.content;
            entry.excerpt = row.excerpt;
            entry.isUnread = row.isUnread;
            entry.isBookmarked = row.isBookmarked;
            entry.timestamp = row.timestamp;
            entry.feedTitle = row.feedTitle;
            entry.isShowInHome = row.isShowInHome;
            entry.isVisitWebsite = row.isVisitWebsite;
            result.add(entry);
        }
        return result;
    }
}
