/*
 * Turns cursor rows from explore_country_feed into TextItem objects for a LimitOffsetDataSource,
 * which receives the database, the bound statement and the table names through the constructor.
 * The i override copies the same 21 columns into fields a to u as the DAO's own queries do, so a
 * column change must be made in both files.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.TextItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import datasource.LimitOffsetDataSource;
import s2.b_2;

/**
 * The only behaviour of its own is the cursor-to-item conversion in i; everything else is
 * inherited.
 */
public class ExploreFeedDataSource extends LimitOffsetDataSource<TextItem> {

    /**
     * Created by the factory in ExploreFeedDaoImpl.getAllPagedByFeed, with that method's single
     * shared statement.
     */
    public ExploreFeedDataSource(app.paging.DataSource.Factory<Integer, TextItem> factory, AppDatabase2 db, SqlStatement sqLiteStatement,
                          boolean inTransaction, boolean showTables, String... tables) {
        // The remaining arguments go to LimitOffsetDataSource unchanged and in the same order.
        super(db, sqLiteStatement, inTransaction, showTables, tables);
    }

    /**
     * Turns each row from the cursor's current position onward into a TextItem and returns them in
     * cursor order. It does not close the cursor, so whoever calls i keeps that duty.
     */
    @Override
    public List<TextItem> i(Cursor cursor) {
        // Column positions are computed once per call and reused for every row.
        final int _cursorIndexOfTitle = b_2.b(cursor, "title");
        final int _cursorIndexOfDescription = b_2.b(cursor, "description");
        final int _cursorIndexOfFeedUrl = b_2.b(cursor, "feedUrl");
        final int _cursorIndexOfRssUrl = b_2.b(cursor, "rssUrl");
        final int _cursorIndexOfWebUrl = b_2.b(cursor, "webUrl");
        final int _cursorIndexOfGoogleBlogId = b_2.b(cursor, "googleBlogId");
        final int _cursorIndexOfIconUrl = b_2.b(cursor, "iconUrl");
        final int _cursorIndexOfCoverUrl = b_2.b(cursor, "coverUrl");
        final int _cursorIndexOfOrderBy = b_2.b(cursor, "orderBy");
        final int _cursorIndexOfMaxResults = b_2.b(cursor, "maxResults");
        final int _cursorIndexOfIsJson = b_2.b(cursor, "isJson");
        final int _cursorIndexOfIsFetch = b_2.b(cursor, "isFetch");
        final int _cursorIndexOfIsNotify = b_2.b(cursor, "isNotify");
        final int _cursorIndexOfIsSearch = b_2.b(cursor, "isSearch");
        final int _cursorIndexOfIsShowInHome = b_2.b(cursor, "isShowInHome");
        final int _cursorIndexOfIsVisitWebsite = b_2.b(cursor, "isVisitWebsite");
        final int _cursorIndexOfIsExisting = b_2.b(cursor, "isExisting");
        final int _cursorIndexOfScore = b_2.b(cursor, "score");
        final int _cursorIndexOfTimestamp = b_2.b(cursor, "timestamp");
        final int _cursorIndexOfId = b_2.b(cursor, "id");
        final int _cursorIndexOfLocaleId = b_2.b(cursor, "localeId");
        // Capacity comes from getCount. An empty cursor gives an empty list, never null.
        final List<TextItem> _result = new ArrayList<TextItem>(cursor.getCount());
        // The loop starts from wherever the cursor already is, so any rows before its current
        // position are not included.
        while (cursor.moveToNext()) {
            final TextItem _item;
            _item = new TextItem();
            // String columns keep NULL as null, while the numeric columns below are read without
            // that check.
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _item.a = null;
            } else {
                _item.a = cursor.getString(_cursorIndexOfTitle);
            }
            if (cursor.isNull(_cursorIndexOfDescription)) {
                _item.b = null;
            } else {
                _item.b = cursor.getString(_cursorIndexOfDescription);
            }
            if (cursor.isNull(_cursorIndexOfFeedUrl)) {
                _item.c = null;
            } else {
                _item.c = cursor.getString(_cursorIndexOfFeedUrl);
            }
            if (cursor.isNull(_cursorIndexOfRssUrl)) {
                _item.d = null;
            } else {
                _item.d = cursor.getString(_cursorIndexOfRssUrl);
            }
            if (cursor.isNull(_cursorIndexOfWebUrl)) {
                _item.e = null;
            } else {
                _item.e = cursor.getString(_cursorIndexOfWebUrl);
            }
            if (cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                _item.f = null;
            } else {
                _item.f = cursor.getString(_cursorIndexOfGoogleBlogId);
            }
            if (cursor.isNull(_cursorIndexOfIconUrl)) {
                _item.g = null;
            } else {
                _item.g = cursor.getString(_cursorIndexOfIconUrl);
            }
            if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                _item.h = null;
            } else {
                _item.h = cursor.getString(_cursorIndexOfCoverUrl);
            }
            if (cursor.isNull(_cursorIndexOfOrderBy)) {
                _item.i = null;
            } else {
                _item.i = cursor.getString(_cursorIndexOfOrderBy);
            }
            _item.j = cursor.getInt(_cursorIndexOfMaxResults);
            _item.k = cursor.getInt(_cursorIndexOfIsJson);
            _item.l = cursor.getInt(_cursorIndexOfIsFetch);
            _item.m = cursor.getInt(_cursorIndexOfIsNotify);
            _item.n = cursor.getInt(_cursorIndexOfIsSearch);
            _item.o = cursor.getInt(_cursorIndexOfIsShowInHome);
            _item.p = cursor.getInt(_cursorIndexOfIsVisitWebsite);
            _item.q = cursor.getInt(_cursorIndexOfIsExisting);
            // score is the only double and timestamp the only long among the 21 columns.
            _item.r = cursor.getDouble(_cursorIndexOfScore);
            _item.s = cursor.getLong(_cursorIndexOfTimestamp);
            if (cursor.isNull(_cursorIndexOfId)) {
                _item.t = null;
            } else {
                _item.t = cursor.getString(_cursorIndexOfId);
            }
            if (cursor.isNull(_cursorIndexOfLocaleId)) {
                _item.u = null;
            } else {
                _item.u = cursor.getString(_cursorIndexOfLocaleId);
            }
            _result.add(_item);
        }
        return _result;
    }
}
