/*
 * Stores TextItem objects in the explore_country_feed table and reads them back. Fields a to u map
 * onto the 21 columns from title to localeId, in the order the INSERT lists them. Each write goes
 * through an adapter or a reusable SharedStatement built once in the constructor. Each write is
 * preceded by the database calls b, a and h, and i is called on both success and failure; m is
 * reached only when the write returns normally. Each read builds a fresh SqlStatement, binds its
 * arguments, gets a Cursor from c_2.b, copies columns into new TextItem objects and closes the
 * cursor in a finally block. The paged query returns a factory whose ExploreFeedDataSource
 * instances repeat the same column mapping.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.TextItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.UpdateAdapter;
import app.dispatch.InsertAdapter;
import s2.b_2;
import s2.c_2;

/**
 * All five fields are final and assigned in the constructor. Between calls the methods keep no
 * state of their own, apart from whatever the two SharedStatements hold.
 */
public final class ExploreFeedDaoImpl implements FeedDao2 {
    /**
     * The one database handle is used by every read and write below and is also passed to each
     * adapter and shared statement.
     */
    public final AppDatabase2 database;

    /**
     * Writes rows with INSERT OR REPLACE, so a row that clashes with an existing one on a unique
     * constraint replaces it instead of failing the insert.
     */
    public final InsertAdapter<TextItem> insertionAdapter;

    /**
     * Rewrites every column of the row whose id equals the entity's t field. It is used only by
     * update.
     */
    public final UpdateAdapter<TextItem> updateAdapter;

    /**
     * Reusable statement that sets isExisting on rows with a given feedUrl. removeByFeedAndUrl
     * gets it from a() and afterwards checks its c field and resets its a field.
     */
    public final SharedStatement setExistingStatement;

    /**
     * Reusable statement that deletes every row of the table, since its SQL has no WHERE clause.
     */
    public final SharedStatement deleteAllStatement;

    /**
     * Each anonymous subclass supplies its SQL through b() and, for the two adapters, the binding
     * in d(). All four receive the same database as this class.
     */
    public ExploreFeedDaoImpl(AppDatabase2 __db) {
        this.database = __db;
        this.insertionAdapter = new InsertAdapter<TextItem>(__db) {
            @Override
            public String b() {
                // There are twenty-one placeholders, one per listed column. Position k in d() must
                // match the k-th column named here, so adding or reordering a column means
                // changing both the SQL and the bind sequence.
                return "INSERT OR REPLACE INTO `explore_country_feed` (`title`,`description`,`feedUrl`,`rssUrl`,`webUrl`,`googleBlogId`,`iconUrl`,`coverUrl`,`orderBy`,`maxResults`,`isJson`,`isFetch`,`isNotify`,`isSearch`,`isShowInHome`,`isVisitWebsite`,`isExisting`,`score`,`timestamp`,`id`,`localeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds in column order: a to title at 1 through i to orderBy at 9, then j to s at 10
            // to 19, then t to id at 20 and u to localeId at 21.
            @Override
            public void d(app.sqlite.SqlWriteStatement statement, final TextItem entity) {
                // Each nullable string field takes the V branch with only its index when null, and
                // the n branch with its value otherwise. The same pattern repeats for positions 1
                // to 9.
                if (entity.a == null) {
                    statement.V(1);
                } else {
                    statement.n(1, entity.a);
                }
                if (entity.b == null) {
                    statement.V(2);
                } else {
                    statement.n(2, entity.b);
                }
                if (entity.c == null) {
                    statement.V(3);
                } else {
                    statement.n(3, entity.c);
                }
                if (entity.d == null) {
                    statement.V(4);
                } else {
                    statement.n(4, entity.d);
                }
                if (entity.e == null) {
                    statement.V(5);
                } else {
                    statement.n(5, entity.e);
                }
                if (entity.f == null) {
                    statement.V(6);
                } else {
                    statement.n(6, entity.f);
                }
                if (entity.g == null) {
                    statement.V(7);
                } else {
                    statement.n(7, entity.g);
                }
                if (entity.h == null) {
                    statement.V(8);
                } else {
                    statement.n(8, entity.h);
                }
                if (entity.i == null) {
                    statement.V(9);
                } else {
                    statement.n(9, entity.i);
                }
                // Fields j through q, and s, are bound through E with no null check, unlike the
                // string fields above.
                statement.E(10, entity.j);
                statement.E(11, entity.k);
                statement.E(12, entity.l);
                statement.E(13, entity.m);
                statement.E(14, entity.n);
                statement.E(15, entity.o);
                statement.E(16, entity.p);
                statement.E(17, entity.q);
                // score, which the queries read back with getDouble, is the only value bound
                // through u instead of E.
                statement.u(18, entity.r);
                statement.E(19, entity.s);
                // id and localeId, the last two columns, get the same null check as the strings at
                // positions 1 to 9.
                if (entity.t == null) {
                    statement.V(20);
                } else {
                    statement.n(20, entity.t);
                }
                if (entity.u == null) {
                    statement.V(21);
                } else {
                    statement.n(21, entity.u);
                }
            }
        };
        // Built like the insert adapter, with one extra placeholder for the WHERE clause.
        this.updateAdapter = new UpdateAdapter<TextItem>(__db) {
            @Override
            public String b() {
                // With OR REPLACE, an update that would break a unique constraint removes the
                // conflicting row instead of failing. The first 21 placeholders set the columns,
                // and the 22nd selects the row by id.
                return "UPDATE OR REPLACE `explore_country_feed` SET `title` = ?,`description` = ?,`feedUrl` = ?,`rssUrl` = ?,`webUrl` = ?,`googleBlogId` = ?,`iconUrl` = ?,`coverUrl` = ?,`orderBy` = ?,`maxResults` = ?,`isJson` = ?,`isFetch` = ?,`isNotify` = ?,`isSearch` = ?,`isShowInHome` = ?,`isVisitWebsite` = ?,`isExisting` = ?,`score` = ?,`timestamp` = ?,`id` = ?,`localeId` = ? WHERE `id` = ?";
            }

            // Positions 1 to 21 are bound exactly as in the insert adapter; only position 22 is
            // new.
            @Override
            public void d(app.sqlite.SqlWriteStatement statement, final TextItem entity) {
                if (entity.a == null) {
                    statement.V(1);
                } else {
                    statement.n(1, entity.a);
                }
                if (entity.b == null) {
                    statement.V(2);
                } else {
                    statement.n(2, entity.b);
                }
                if (entity.c == null) {
                    statement.V(3);
                } else {
                    statement.n(3, entity.c);
                }
                if (entity.d == null) {
                    statement.V(4);
                } else {
                    statement.n(4, entity.d);
                }
                if (entity.e == null) {
                    statement.V(5);
                } else {
                    statement.n(5, entity.e);
                }
                if (entity.f == null) {
                    statement.V(6);
                } else {
                    statement.n(6, entity.f);
                }
                if (entity.g == null) {
                    statement.V(7);
                } else {
                    statement.n(7, entity.g);
                }
                if (entity.h == null) {
                    statement.V(8);
                } else {
                    statement.n(8, entity.h);
                }
                if (entity.i == null) {
                    statement.V(9);
                } else {
                    statement.n(9, entity.i);
                }
                statement.E(10, entity.j);
                statement.E(11, entity.k);
                statement.E(12, entity.l);
                statement.E(13, entity.m);
                statement.E(14, entity.n);
                statement.E(15, entity.o);
                statement.E(16, entity.p);
                statement.E(17, entity.q);
                statement.u(18, entity.r);
                statement.E(19, entity.s);
                if (entity.t == null) {
                    statement.V(20);
                } else {
                    statement.n(20, entity.t);
                }
                if (entity.u == null) {
                    statement.V(21);
                } else {
                    statement.n(21, entity.u);
                }
                // Position 22 fills WHERE id = ? from t, just as position 20 does. For an entity
                // whose t is "x", both slots get "x", so the row keeps its id while every other
                // column is rewritten.
                if (entity.t == null) {
                    statement.V(22);
                } else {
                    statement.n(22, entity.t);
                }
            }
        };
        // The SET value is the first placeholder and feedUrl is the second, which is the order in
        // which removeByFeedAndUrl binds them.
        this.setExistingStatement = new SharedStatement(__db) {
            @Override
            public String b() {
                final String _query = "UPDATE explore_country_feed SET isExisting = ? WHERE feedUrl = ?";
                return _query;
            }
        };
        // There are no placeholders, so nothing is bound before the statement runs.
        this.deleteAllStatement = new SharedStatement(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM explore_country_feed";
                return _query;
            }
        };
    }

    /**
     * Writes one entity through the update adapter. m runs only if e returns normally. i runs in
     * finally whether or not e throws, so an exception from e reaches the caller after i.
     */
    @Override
    public void update(final TextItem items) {
        // These three calls come before the try, so if one of them throws, neither e nor the
        // finally call to i runs.
        this.database.b();
        this.database.a();
        this.database.h();
        try {
            this.updateAdapter.e(items);
            this.database.m();
        } finally {
            this.database.i();
        }
    }

    /**
     * Inserts the whole list in one b, a, h ... m, i sequence and returns what the adapter's i
     * produces for it.
     */
    @Override
    public List<Long> insertAllReturnIds(final List<TextItem> feedsItem) {
        this.database.b();
        this.database.a();
        this.database.h();
        try {
            // The result is kept in a local so that m runs before the return. The finally call to
            // i still runs before the caller receives the list.
            List<Long> _result = this.insertionAdapter.i(feedsItem);
            this.database.m();
            return _result;
        } finally {
            this.database.i();
        }
    }

    /**
     * Sets isExisting to the given int on every row whose feedUrl equals the given string. Rows
     * with other feedUrl values are left unchanged.
     */
    @Override
    public void removeByFeedAndUrl(final int isExisting, final String feedUrl) {
        this.database.b();
        // The shared statement is obtained and bound after b but before a and h, so binding
        // happens outside the try. A throw here skips both i and the reset in finally.
        final app.sqlite.SqlWriteStatement _stmt = this.setExistingStatement.a();
        // isExisting is a primitive int parameter, so it is bound through E with no null branch.
        _stmt.E(1, isExisting);
        if (feedUrl == null) {
            _stmt.V(2);
        } else {
            _stmt.n(2, feedUrl);
        }
        this.database.a();
        this.database.h();
        try {
            // q runs the bound UPDATE, and m follows only when q returns normally.
            _stmt.q();
            this.database.m();
        } finally {
            // i runs first, then the identity check. Both run on success and on exception.
            this.database.i();
            SharedStatement sharedStatement = this.setExistingStatement;
            // The value in a is set to false only when the statement used here is the same object
            // held in c. If c holds another statement, a is left as it was.
            if (_stmt == sharedStatement.c) {
                sharedStatement.a.set(false);
            }
        }
    }

    /**
     * Removes every row from explore_country_feed. Cleanup is split: the catch handles failure and
     * the code after the try handles success, instead of one finally block.
     */
    @Override
    public void deleteAll() {
        this.database.b();
        // Nothing needs binding, so the statement is obtained right after b.
        final app.sqlite.SqlWriteStatement _stmt = this.deleteAllStatement.a();
        this.database.a();
        this.database.h();
        try {
            // If q or m throws, control passes to the catch, so the lines after the try block
            // never run on that path.
            _stmt.q();
            this.database.m();
        } catch (Throwable e) {
            // on failure the statement is handed back through the release call
            this.database.i();
            this.deleteAllStatement.c(_stmt);
            // Rethrowing the same Throwable passes the original failure to the caller, after i and
            // c have both been called.
            throw e;
        }
        // Reached only when q and m both return normally. Because i appears here and in the catch,
        // each path calls it exactly once.
        this.database.i();
        SharedStatement sharedStatement = this.deleteAllStatement;
        // This is the same identity check as in removeByFeedAndUrl: a is set to false only if c
        // still holds the statement used here.
        if (_stmt == sharedStatement.c) {
            sharedStatement.a.set(false);
        }
    }

    /**
     * Returns the first row whose feedUrl equals the first argument or whose rssUrl equals the
     * second, or null when neither matches. With no ORDER BY, SQLite decides which of several
     * matching rows comes first.
     */
    @Override
    public TextItem getByKeys(final String feedUrl, final String rssUrl) {
        final String _sql = "SELECT * FROM explore_country_feed WHERE feedUrl = ? OR rssUrl = ?";
        // A fresh statement with two argument slots is built on every call and is not shared. h is
        // called on it in finally.
        final SqlStatement _statement = SqlStatement.a(_sql, 2);
        if (feedUrl == null) {
            _statement.V(1);
        } else {
            _statement.n(1, feedUrl);
        }
        if (rssUrl == null) {
            _statement.V(2);
        } else {
            _statement.n(2, rssUrl);
        }
        // b is called before the cursor is obtained. The read is not wrapped in the h, m, i
        // sequence that the writes use.
        this.database.b();
        // The cursor obtained here is closed in the finally block whatever happens while reading
        // it.
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            // Each of these ints is computed once from a column name and reused for the row below.
            // A column renamed in the table must be renamed in these strings too.
            final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
            final int _cursorIndexOfDescription = b_2.b(_cursor, "description");
            final int _cursorIndexOfFeedUrl = b_2.b(_cursor, "feedUrl");
            final int _cursorIndexOfRssUrl = b_2.b(_cursor, "rssUrl");
            final int _cursorIndexOfWebUrl = b_2.b(_cursor, "webUrl");
            final int _cursorIndexOfGoogleBlogId = b_2.b(_cursor, "googleBlogId");
            final int _cursorIndexOfIconUrl = b_2.b(_cursor, "iconUrl");
            final int _cursorIndexOfCoverUrl = b_2.b(_cursor, "coverUrl");
            final int _cursorIndexOfOrderBy = b_2.b(_cursor, "orderBy");
            final int _cursorIndexOfMaxResults = b_2.b(_cursor, "maxResults");
            final int _cursorIndexOfIsJson = b_2.b(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = b_2.b(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = b_2.b(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = b_2.b(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = b_2.b(_cursor, "isShowInHome");
            final int _cursorIndexOfIsVisitWebsite = b_2.b(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsExisting = b_2.b(_cursor, "isExisting");
            final int _cursorIndexOfScore = b_2.b(_cursor, "score");
            final int _cursorIndexOfTimestamp = b_2.b(_cursor, "timestamp");
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfLocaleId = b_2.b(_cursor, "localeId");
            final TextItem _result;
            // Only the first row is read. moveToFirst returns false on an empty result, which
            // leads to null instead of a TextItem.
            if (_cursor.moveToFirst()) {
                _result = new TextItem();
                // Each string column keeps SQL NULL as a Java null by checking isNull before
                // getString.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.a = null;
                } else {
                    _result.a = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.b = null;
                } else {
                    _result.b = _cursor.getString(_cursorIndexOfDescription);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _result.c = null;
                } else {
                    _result.c = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfRssUrl)) {
                    _result.d = null;
                } else {
                    _result.d = _cursor.getString(_cursorIndexOfRssUrl);
                }
                if (_cursor.isNull(_cursorIndexOfWebUrl)) {
                    _result.e = null;
                } else {
                    _result.e = _cursor.getString(_cursorIndexOfWebUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _result.f = null;
                } else {
                    _result.f = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _result.g = null;
                } else {
                    _result.g = _cursor.getString(_cursorIndexOfIconUrl);
                }
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _result.h = null;
                } else {
                    _result.h = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _result.i = null;
                } else {
                    _result.i = _cursor.getString(_cursorIndexOfOrderBy);
                }
                // The integer, real and long columns are read with no isNull check, unlike the
                // strings.
                _result.j = _cursor.getInt(_cursorIndexOfMaxResults);
                _result.k = _cursor.getInt(_cursorIndexOfIsJson);
                _result.l = _cursor.getInt(_cursorIndexOfIsFetch);
                _result.m = _cursor.getInt(_cursorIndexOfIsNotify);
                _result.n = _cursor.getInt(_cursorIndexOfIsSearch);
                _result.o = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.p = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.q = _cursor.getInt(_cursorIndexOfIsExisting);
                // score comes back through getDouble and timestamp through getLong, matching the u
                // and E binds in the adapters.
                _result.r = _cursor.getDouble(_cursorIndexOfScore);
                _result.s = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.t = null;
                } else {
                    _result.t = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfLocaleId)) {
                    _result.u = null;
                } else {
                    _result.u = _cursor.getString(_cursorIndexOfLocaleId);
                }
            } else {
                // When no row matches the result is null, so callers must check it.
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and calling h on the statement happen on return and on exception
            // alike.
            _cursor.close();
            _statement.h();
        }
    }

    /**
     * Collects every row whose localeId equals the argument, in whatever order SQLite returns
     * them, since this query has no ORDER BY.
     */
    @Override
    public List<TextItem> getAllByFeed(final String localeId) {
        final String _sql = "SELECT * FROM explore_country_feed WHERE localeId = ?";
        final SqlStatement _statement = SqlStatement.a(_sql, 1);
        if (localeId == null) {
            _statement.V(1);
        } else {
            _statement.n(1, localeId);
        }
        this.database.b();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
            final int _cursorIndexOfDescription = b_2.b(_cursor, "description");
            final int _cursorIndexOfFeedUrl = b_2.b(_cursor, "feedUrl");
            final int _cursorIndexOfRssUrl = b_2.b(_cursor, "rssUrl");
            final int _cursorIndexOfWebUrl = b_2.b(_cursor, "webUrl");
            final int _cursorIndexOfGoogleBlogId = b_2.b(_cursor, "googleBlogId");
            final int _cursorIndexOfIconUrl = b_2.b(_cursor, "iconUrl");
            final int _cursorIndexOfCoverUrl = b_2.b(_cursor, "coverUrl");
            final int _cursorIndexOfOrderBy = b_2.b(_cursor, "orderBy");
            final int _cursorIndexOfMaxResults = b_2.b(_cursor, "maxResults");
            final int _cursorIndexOfIsJson = b_2.b(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = b_2.b(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = b_2.b(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = b_2.b(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = b_2.b(_cursor, "isShowInHome");
            final int _cursorIndexOfIsVisitWebsite = b_2.b(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsExisting = b_2.b(_cursor, "isExisting");
            final int _cursorIndexOfScore = b_2.b(_cursor, "score");
            final int _cursorIndexOfTimestamp = b_2.b(_cursor, "timestamp");
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfLocaleId = b_2.b(_cursor, "localeId");
            // The list is sized from getCount. A query with no rows yields an empty list, never
            // null.
            final List<TextItem> _result = new ArrayList<TextItem>(_cursor.getCount());
            // moveToNext advances one row per pass and returns false after the last, which ends
            // the loop. Each pass builds a new TextItem with the same mapping as getByKeys.
            while(_cursor.moveToNext()) {
                final TextItem _item;
                _item = new TextItem();
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.a = null;
                } else {
                    _item.a = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _item.b = null;
                } else {
                    _item.b = _cursor.getString(_cursorIndexOfDescription);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.c = null;
                } else {
                    _item.c = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfRssUrl)) {
                    _item.d = null;
                } else {
                    _item.d = _cursor.getString(_cursorIndexOfRssUrl);
                }
                if (_cursor.isNull(_cursorIndexOfWebUrl)) {
                    _item.e = null;
                } else {
                    _item.e = _cursor.getString(_cursorIndexOfWebUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.f = null;
                } else {
                    _item.f = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.g = null;
                } else {
                    _item.g = _cursor.getString(_cursorIndexOfIconUrl);
                }
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _item.h = null;
                } else {
                    _item.h = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.i = null;
                } else {
                    _item.i = _cursor.getString(_cursorIndexOfOrderBy);
                }
                _item.j = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.k = _cursor.getInt(_cursorIndexOfIsJson);
                _item.l = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.m = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.n = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.o = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.p = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.q = _cursor.getInt(_cursorIndexOfIsExisting);
                _item.r = _cursor.getDouble(_cursorIndexOfScore);
                _item.s = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.t = null;
                } else {
                    _item.t = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfLocaleId)) {
                    _item.u = null;
                } else {
                    _item.u = _cursor.getString(_cursorIndexOfLocaleId);
                }
                // Items are added in cursor order.
                _result.add(_item);
            }
            // The list is returned before finally closes the cursor. The items hold plain copies
            // of the column values, so they stay usable after the close.
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    /**
     * Looks up by the id column, the same column the update adapter uses in its WHERE clause.
     * Returns the first matching row, or null.
     */
    @Override
    public TextItem getByName(final String id) {
        final String _sql = "SELECT * FROM explore_country_feed WHERE id = ?";
        final SqlStatement _statement = SqlStatement.a(_sql, 1);
        if (id == null) {
            _statement.V(1);
        } else {
            _statement.n(1, id);
        }
        this.database.b();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = b_2.b(_cursor, "title");
            final int _cursorIndexOfDescription = b_2.b(_cursor, "description");
            final int _cursorIndexOfFeedUrl = b_2.b(_cursor, "feedUrl");
            final int _cursorIndexOfRssUrl = b_2.b(_cursor, "rssUrl");
            final int _cursorIndexOfWebUrl = b_2.b(_cursor, "webUrl");
            final int _cursorIndexOfGoogleBlogId = b_2.b(_cursor, "googleBlogId");
            final int _cursorIndexOfIconUrl = b_2.b(_cursor, "iconUrl");
            final int _cursorIndexOfCoverUrl = b_2.b(_cursor, "coverUrl");
            final int _cursorIndexOfOrderBy = b_2.b(_cursor, "orderBy");
            final int _cursorIndexOfMaxResults = b_2.b(_cursor, "maxResults");
            final int _cursorIndexOfIsJson = b_2.b(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = b_2.b(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = b_2.b(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = b_2.b(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = b_2.b(_cursor, "isShowInHome");
            final int _cursorIndexOfIsVisitWebsite = b_2.b(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsExisting = b_2.b(_cursor, "isExisting");
            final int _cursorIndexOfScore = b_2.b(_cursor, "score");
            final int _cursorIndexOfTimestamp = b_2.b(_cursor, "timestamp");
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfLocaleId = b_2.b(_cursor, "localeId");
            final TextItem _result;
            // Uses the same single-row mapping and null-on-empty rule as getByKeys.
            if (_cursor.moveToFirst()) {
                _result = new TextItem();
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.a = null;
                } else {
                    _result.a = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.b = null;
                } else {
                    _result.b = _cursor.getString(_cursorIndexOfDescription);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _result.c = null;
                } else {
                    _result.c = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfRssUrl)) {
                    _result.d = null;
                } else {
                    _result.d = _cursor.getString(_cursorIndexOfRssUrl);
                }
                if (_cursor.isNull(_cursorIndexOfWebUrl)) {
                    _result.e = null;
                } else {
                    _result.e = _cursor.getString(_cursorIndexOfWebUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _result.f = null;
                } else {
                    _result.f = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _result.g = null;
                } else {
                    _result.g = _cursor.getString(_cursorIndexOfIconUrl);
                }
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _result.h = null;
                } else {
                    _result.h = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _result.i = null;
                } else {
                    _result.i = _cursor.getString(_cursorIndexOfOrderBy);
                }
                _result.j = _cursor.getInt(_cursorIndexOfMaxResults);
                _result.k = _cursor.getInt(_cursorIndexOfIsJson);
                _result.l = _cursor.getInt(_cursorIndexOfIsFetch);
                _result.m = _cursor.getInt(_cursorIndexOfIsNotify);
                _result.n = _cursor.getInt(_cursorIndexOfIsSearch);
                _result.o = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.p = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.q = _cursor.getInt(_cursorIndexOfIsExisting);
                _result.r = _cursor.getDouble(_cursorIndexOfScore);
                _result.s = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.t = null;
                } else {
                    _result.t = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfLocaleId)) {
                    _result.u = null;
                } else {
                    _result.u = _cursor.getString(_cursorIndexOfLocaleId);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }

    /**
     * Binds localeId now but reads no rows here. The returned factory creates a new
     * ExploreFeedDataSource each time its a() is called.
     */
    @Override
    public app.paging.DataSource.Factory<Integer, TextItem> getAllPagedByFeed(
            final String localeId) {
        // Unlike getAllByFeed, the rows are ordered by timestamp, ascending by SQL default.
        final String _sql = "SELECT * FROM explore_country_feed WHERE localeId = ? ORDER BY timestamp";
        // The statement is built once and captured by the factory, so every data source the
        // factory creates shares this one bound statement.
        final SqlStatement _statement = SqlStatement.a(_sql, 1);
        if (localeId == null) {
            _statement.V(1);
        } else {
            _statement.n(1, localeId);
        }
        return new app.paging.DataSource.Factory<Integer, TextItem>() {
            @Override
            public app.paging.DataSource a() {
                // Passes false and true as inTransaction and showTables, and names
                // explore_country_feed as the only table, along with the factory itself and the
                // shared statement.
                return new ExploreFeedDataSource(this, ExploreFeedDaoImpl.this.database, _statement,
                        false, true, "explore_country_feed");
            }
        };
    }
}
