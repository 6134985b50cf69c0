/*
 * Maps rows of the saved-post query into NameEntry objects for paged loading; it is the data
 * source that SavedPostDaoImpl.getPagingFactory creates over the muv_post_saved table. The
 * constructor passes the database, query, two flags and table names on to
 * datasource.LimitOffsetDataSource. i turns the rows of a cursor into a list, using the same
 * column-to-field mapping as SavedPostDaoImpl.getAll, postId into text included.
 */
package app.muv.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model3.NameEntry;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import s2.b_2;

/**
 * Defines only row mapping for NameEntry. Everything else is inherited from LimitOffsetDataSource.
 */
public class SavedPostDataSource extends datasource.LimitOffsetDataSource<NameEntry> {

    /**
     * Forwards every argument except factory to the superclass unchanged. inputTables is varargs,
     * and getPagingFactory passes it the single table name muv_post_saved.
     */
    public SavedPostDataSource(final app.paging.DataSource.Factory<Integer, NameEntry> factory, AppDatabase2 db, final SqlStatement sqlQuery, boolean inTransaction, boolean b, final String... inputTables) {
        super(db, sqlQuery, inTransaction, b, inputTables);
    }

    @Override
    public List<NameEntry> i(final Cursor cursor) {
            // Column positions are looked up by name once per cursor, so every row below is read
            // by index.
            final int _cursorIndexOftitle = b_2.b(cursor, "title");
            final int _cursorIndexOfdate = b_2.b(cursor, "date");
            final int _cursorIndexOfdateMillis = b_2.b(cursor, "dateMillis");
            final int _cursorIndexOfcontent = b_2.b(cursor, "content");
            final int _cursorIndexOfformat = b_2.b(cursor, "format");
            final int _cursorIndexOfduration = b_2.b(cursor, "duration");
            final int _cursorIndexOfposta = b_2.b(cursor, "posta");
            final int _cursorIndexOfthumb = b_2.b(cursor, "thumb");
            final int _cursorIndexOfthumbFull = b_2.b(cursor, "thumbFull");
            final int _cursorIndexOfvideoUrl = b_2.b(cursor, "videoUrl");
            final int _cursorIndexOfstreamData = b_2.b(cursor, "streamData");
            final int _cursorIndexOfurl = b_2.b(cursor, "url");
            final int _cursorIndexOfcategories = b_2.b(cursor, "categories");
            final int _cursorIndexOftags = b_2.b(cursor, "tags");
            final int _cursorIndexOfisWeb = b_2.b(cursor, "isWeb");
            final int _cursorIndexOfisIFrame = b_2.b(cursor, "isIFrame");
            final int _cursorIndexOftimestamp = b_2.b(cursor, "timestamp");
            // The postId column goes into text, matching how SavedPostDaoImpl binds text to postId
            // on write.
            final int _cursorIndexOftext = b_2.b(cursor, "postId");
            final List<NameEntry> _result = new ArrayList<NameEntry>(cursor.getCount());
            // A cursor positioned before its first row yields all its rows. For example, a page of
            // 20 rows from getPagingFactory's query gives 20 items, newest timestamp first.
            while(cursor.moveToNext()) {
                final NameEntry _item;
                _item = new NameEntry();
                if (cursor.isNull(_cursorIndexOftitle)) {
                    _item.title = null;
                } else {
                    _item.title = cursor.getString(_cursorIndexOftitle);
                }
                if (cursor.isNull(_cursorIndexOfdate)) {
                    _item.date = null;
                } else {
                    _item.date = cursor.getString(_cursorIndexOfdate);
                }
                _item.dateMillis = cursor.getLong(_cursorIndexOfdateMillis);
                if (cursor.isNull(_cursorIndexOfcontent)) {
                    _item.content = null;
                } else {
                    _item.content = cursor.getString(_cursorIndexOfcontent);
                }
                if (cursor.isNull(_cursorIndexOfformat)) {
                    _item.format = null;
                } else {
                    _item.format = cursor.getString(_cursorIndexOfformat);
                }
                if (cursor.isNull(_cursorIndexOfduration)) {
                    _item.duration = null;
                } else {
                    _item.duration = cursor.getString(_cursorIndexOfduration);
                }
                if (cursor.isNull(_cursorIndexOfposta)) {
                    _item.posta = null;
                } else {
                    _item.posta = cursor.getString(_cursorIndexOfposta);
                }
                if (cursor.isNull(_cursorIndexOfthumb)) {
                    _item.thumb = null;
                } else {
                    _item.thumb = cursor.getString(_cursorIndexOfthumb);
                }
                if (cursor.isNull(_cursorIndexOfthumbFull)) {
                    _item.thumbFull = null;
                } else {
                    _item.thumbFull = cursor.getString(_cursorIndexOfthumbFull);
                }
                if (cursor.isNull(_cursorIndexOfvideoUrl)) {
                    _item.videoUrl = null;
                } else {
                    _item.videoUrl = cursor.getString(_cursorIndexOfvideoUrl);
                }
                if (cursor.isNull(_cursorIndexOfstreamData)) {
                    _item.streamData = null;
                } else {
                    _item.streamData = cursor.getString(_cursorIndexOfstreamData);
                }
                if (cursor.isNull(_cursorIndexOfurl)) {
                    _item.url = null;
                } else {
                    _item.url = cursor.getString(_cursorIndexOfurl);
                }
                if (cursor.isNull(_cursorIndexOfcategories)) {
                    _item.categories = null;
                } else {
                    _item.categories = cursor.getString(_cursorIndexOfcategories);
                }
                if (cursor.isNull(_cursorIndexOftags)) {
                    _item.tags = null;
                } else {
                    _item.tags = cursor.getString(_cursorIndexOftags);
                }
                // isWeb, isIFrame and timestamp, like dateMillis, are read with no isNull check.
                // Only the String columns keep null.
                _item.isWeb = cursor.getInt(_cursorIndexOfisWeb);
                _item.isIFrame = cursor.getInt(_cursorIndexOfisIFrame);
                _item.timestamp = cursor.getLong(_cursorIndexOftimestamp);
                if (cursor.isNull(_cursorIndexOftext)) {
                    _item.text = null;
                } else {
                    _item.text = cursor.getString(_cursorIndexOftext);
                }
                _result.add(_item);
            }
            // Items appear in the cursor's row order, so any ordering comes from the query alone.
            return _result;
        }
}
