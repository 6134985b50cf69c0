/*
 * Stores, updates, deletes and reads saved posts in the muv_post_saved table, mapping each
 * NameEntry field to the column of the same name, except text, which is written to and read from
 * the postId column. The constructor builds three reusable statement holders on the one database
 * passed in: an insert-or-replace adapter, an update-or-abort adapter keyed on postId, and a
 * shared delete-by-postId statement. Each write method runs the same sequence of database calls
 * around its statement, with database.i() in a finally block so it runs even when the write
 * throws. The read methods build a fresh SqlStatement per call, map cursor rows field by field and
 * close the cursor in finally. getPagingFactory leaves row mapping to SavedPostDataSource, which
 * maps rows the same way getAll does.
 */
package app.muv.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model3.NameEntry;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.UpdateAdapter;
import app.dispatch.InsertAdapter;
import s2.b_2;
import s2.c_2;
import app.sqlite.SqlWriteStatement;

/**
 * Implements CachedItemDao for saved posts. The adapters are created once per instance and reused
 * by every call, so they all work against the single database given to the constructor.
 */
public final class SavedPostDaoImpl implements CachedItemDao {
    /**
     * Database that every adapter and query here runs against. Each write and read method calls
     * its b() before doing anything else with it.
     */
    public final AppDatabase2 database;
    /**
     * Builds and binds the INSERT OR REPLACE for one NameEntry. Within this class, insert is its
     * only user.
     */
    public final InsertAdapter<NameEntry> insertionAdapter;
    /**
     * Builds and binds the UPDATE OR ABORT for one NameEntry. Within this class, update is its
     * only user.
     */
    public final UpdateAdapter<NameEntry> updateAdapter;
    /**
     * One statement shared across deleteById calls. Each call takes it with a() and hands it back
     * with c() in finally, so one call's binding does not stay on it.
     */
    public final SharedStatement deleteAdapter;

    public SavedPostDaoImpl(final AppDatabase2 __db) {
        this.database = __db;
        this.insertionAdapter = new InsertAdapter<NameEntry>(__db) {
            @Override
            public String b() {
                // Under SQLite's OR REPLACE, an insert that clashes with an existing row on a
                // unique or primary key constraint deletes that row and inserts the new one
                // instead of failing. The 18 placeholders match the 18 listed columns one to one.
                return "INSERT OR REPLACE INTO `muv_post_saved` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(final SqlWriteStatement statement, final NameEntry entity) {
                if (entity.title == null) {
                    statement.V(1);
                } else {
                    statement.n(1, entity.title);
                }
                if (entity.date == null) {
                    statement.V(2);
                } else {
                    statement.n(2, entity.date);
                }
                statement.E(3, entity.dateMillis);
                if (entity.content == null) {
                    statement.V(4);
                } else {
                    statement.n(4, entity.content);
                }
                if (entity.format == null) {
                    statement.V(5);
                } else {
                    statement.n(5, entity.format);
                }
                if (entity.duration == null) {
                    statement.V(6);
                } else {
                    statement.n(6, entity.duration);
                }
                if (entity.posta == null) {
                    statement.V(7);
                } else {
                    statement.n(7, entity.posta);
                }
                if (entity.thumb == null) {
                    statement.V(8);
                } else {
                    statement.n(8, entity.thumb);
                }
                if (entity.thumbFull == null) {
                    statement.V(9);
                } else {
                    statement.n(9, entity.thumbFull);
                }
                if (entity.videoUrl == null) {
                    statement.V(10);
                } else {
                    statement.n(10, entity.videoUrl);
                }
                if (entity.streamData == null) {
                    statement.V(11);
                } else {
                    statement.n(11, entity.streamData);
                }
                if (entity.url == null) {
                    statement.V(12);
                } else {
                    statement.n(12, entity.url);
                }
                if (entity.categories == null) {
                    statement.V(13);
                } else {
                    statement.n(13, entity.categories);
                }
                if (entity.tags == null) {
                    statement.V(14);
                } else {
                    statement.n(14, entity.tags);
                }
                statement.E(15, entity.isWeb);
                statement.E(16, entity.isIFrame);
                statement.E(17, entity.timestamp);
                // entity.text fills the postId column. findById, getAll and SavedPostDataSource
                // read postId back into text, so the value survives a save and load.
                if (entity.text == null) {
                    statement.V(18);
                } else {
                    statement.n(18, entity.text);
                }
            }
        };
        this.updateAdapter = new UpdateAdapter<NameEntry>(__db) {
            @Override
            public String b() {
                // OR ABORT makes a constraint clash fail only this statement. The SET list repeats
                // every column, postId included, so 19 parameters are needed, the last one for the
                // WHERE clause.
                return "UPDATE OR ABORT `muv_post_saved` SET `title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`isWeb` = ?,`isIFrame` = ?,`timestamp` = ?,`postId` = ? WHERE `postId` = ?";
            }

            @Override
            public void d(final SqlWriteStatement statement, final NameEntry entity) {
                if (entity.title == null) {
                    statement.V(1);
                } else {
                    statement.n(1, entity.title);
                }
                if (entity.date == null) {
                    statement.V(2);
                } else {
                    statement.n(2, entity.date);
                }
                statement.E(3, entity.dateMillis);
                if (entity.content == null) {
                    statement.V(4);
                } else {
                    statement.n(4, entity.content);
                }
                if (entity.format == null) {
                    statement.V(5);
                } else {
                    statement.n(5, entity.format);
                }
                if (entity.duration == null) {
                    statement.V(6);
                } else {
                    statement.n(6, entity.duration);
                }
                if (entity.posta == null) {
                    statement.V(7);
                } else {
                    statement.n(7, entity.posta);
                }
                if (entity.thumb == null) {
                    statement.V(8);
                } else {
                    statement.n(8, entity.thumb);
                }
                if (entity.thumbFull == null) {
                    statement.V(9);
                } else {
                    statement.n(9, entity.thumbFull);
                }
                if (entity.videoUrl == null) {
                    statement.V(10);
                } else {
                    statement.n(10, entity.videoUrl);
                }
                if (entity.streamData == null) {
                    statement.V(11);
                } else {
                    statement.n(11, entity.streamData);
                }
                if (entity.url == null) {
                    statement.V(12);
                } else {
                    statement.n(12, entity.url);
                }
                if (entity.categories == null) {
                    statement.V(13);
                } else {
                    statement.n(13, entity.categories);
                }
                if (entity.tags == null) {
                    statement.V(14);
                } else {
                    statement.n(14, entity.tags);
                }
                statement.E(15, entity.isWeb);
                statement.E(16, entity.isIFrame);
                statement.E(17, entity.timestamp);
                if (entity.text == null) {
                    statement.V(18);
                } else {
                    statement.n(18, entity.text);
                }
                // parameter of the WHERE `postId` = ? clause
                if (entity.text == null) {
                    statement.V(19);
                } else {
                    statement.n(19, entity.text);
                }
            }
        };
        this.deleteAdapter = new SharedStatement(__db) {
            @Override
            public String b() {
                // Has one placeholder, which deleteById binds on each call. Under SQL, a postId
                // that matches no row deletes nothing and raises no error.
                final String query = "DELETE FROM muv_post_saved WHERE postId = ?";
                return query;
            }
        };
    }

    @Override
    public long insert(final NameEntry entry) {
        database.b();
        database.a();
        database.h();
        try {
            final long _result = insertionAdapter.g(entry);
            database.m();
            return _result;
        } finally {
            database.i();
        }
    }

    @Override
    public int update(final NameEntry entry) {
        database.b();
        database.a();
        database.h();
        try {
            int _total = 0;
            _total += updateAdapter.e(entry);
            database.m();
            return _total;
        } finally {
            database.i();
        }
    }

    @Override
    public void deleteById(final String eid) {
        database.b();
        final SqlWriteStatement _stmt = deleteAdapter.a();
        if (eid == null) {
            _stmt.V(1);
        } else {
            _stmt.n(1, eid);
        }
        database.a();
        database.h();
        try {
            _stmt.q();
            database.m();
        } finally {
            database.i();
            // hands the shared statement back for reuse
            deleteAdapter.c(_stmt);
        }
    }

    @Override
    public NameEntry findById(final String eid) {
        final String _sql = "SELECT * FROM muv_post_saved WHERE postId = ?";
        // The 1 is the number of placeholders in _sql, which is the one eid is bound to below.
        final SqlStatement statement = SqlStatement.a(_sql, 1);
        if (eid == null) {
            statement.V(1);
        } else {
            statement.n(1, eid);
        }
        database.b();
        final Cursor cursor = c_2.b(database, statement, false, null);
        try {
            // Column positions are resolved by name once, before any row is read, so the mapping
            // does not depend on the order of the table's columns.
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
            // The postId column is read into the text field, mirroring how position 18 is bound on
            // write.
            final int _cursorIndexOftext = b_2.b(cursor, "postId");
            final NameEntry _result;
            if(cursor.moveToFirst()) {
                _result = new NameEntry();
                if (cursor.isNull(_cursorIndexOftitle)) {
                    _result.title = null;
                } else {
                    _result.title = cursor.getString(_cursorIndexOftitle);
                }
                if (cursor.isNull(_cursorIndexOfdate)) {
                    _result.date = null;
                } else {
                    _result.date = cursor.getString(_cursorIndexOfdate);
                }
                // dateMillis, isWeb, isIFrame and timestamp are read with no isNull check, unlike
                // the String columns, which keep null as null.
                _result.dateMillis = cursor.getLong(_cursorIndexOfdateMillis);
                if (cursor.isNull(_cursorIndexOfcontent)) {
                    _result.content = null;
                } else {
                    _result.content = cursor.getString(_cursorIndexOfcontent);
                }
                if (cursor.isNull(_cursorIndexOfformat)) {
                    _result.format = null;
                } else {
                    _result.format = cursor.getString(_cursorIndexOfformat);
                }
                if (cursor.isNull(_cursorIndexOfduration)) {
                    _result.duration = null;
                } else {
                    _result.duration = cursor.getString(_cursorIndexOfduration);
                }
                if (cursor.isNull(_cursorIndexOfposta)) {
                    _result.posta = null;
                } else {
                    _result.posta = cursor.getString(_cursorIndexOfposta);
                }
                if (cursor.isNull(_cursorIndexOfthumb)) {
                    _result.thumb = null;
                } else {
                    _result.thumb = cursor.getString(_cursorIndexOfthumb);
                }
                if (cursor.isNull(_cursorIndexOfthumbFull)) {
                    _result.thumbFull = null;
                } else {
                    _result.thumbFull = cursor.getString(_cursorIndexOfthumbFull);
                }
                if (cursor.isNull(_cursorIndexOfvideoUrl)) {
                    _result.videoUrl = null;
                } else {
                    _result.videoUrl = cursor.getString(_cursorIndexOfvideoUrl);
                }
                if (cursor.isNull(_cursorIndexOfstreamData)) {
                    _result.streamData = null;
                } else {
                    _result.streamData = cursor.getString(_cursorIndexOfstreamData);
                }
                if (cursor.isNull(_cursorIndexOfurl)) {
                    _result.url = null;
                } else {
                    _result.url = cursor.getString(_cursorIndexOfurl);
                }
                if (cursor.isNull(_cursorIndexOfcategories)) {
                    _result.categories = null;
                } else {
                    _result.categories = cursor.getString(_cursorIndexOfcategories);
                }
                if (cursor.isNull(_cursorIndexOftags)) {
                    _result.tags = null;
                } else {
                    _result.tags = cursor.getString(_cursorIndexOftags);
                }
                _result.isWeb = cursor.getInt(_cursorIndexOfisWeb);
                _result.isIFrame = cursor.getInt(_cursorIndexOfisIFrame);
                _result.timestamp = cursor.getLong(_cursorIndexOftimestamp);
                if (cursor.isNull(_cursorIndexOftext)) {
                    _result.text = null;
                } else {
                    _result.text = cursor.getString(_cursorIndexOftext);
                }
            } else {
                // An empty cursor, meaning no matching postId, reaches this branch, so callers
                // must handle a null result.
                _result = null;
            }
            return _result;
        } finally {
            // Closing in finally releases the cursor whether mapping succeeds or a getter throws.
            // statement.h() follows it on the same path.
            cursor.close();
            statement.h();
        }
    }

    @Override
    public app.paging.DataSource.Factory<Integer, NameEntry> getPagingFactory() {
        final String _sql = "SELECT * FROM muv_post_saved ORDER BY timestamp DESC";
        final SqlStatement statement = SqlStatement.a(_sql, 0);
        return new app.paging.DataSource.Factory<Integer, NameEntry>() {
            @Override
            public app.paging.DataSource a() {
                // pages the saved posts and watches the muv_post_saved table
                return new SavedPostDataSource(this, database, statement, false, true, "muv_post_saved");
            }
        };
    }

    @Override
    public List<NameEntry> getAll() {
        final String _sql = "SELECT * FROM muv_post_saved ORDER BY timestamp DESC";
        final SqlStatement statement = SqlStatement.a(_sql, 0);
        database.b();
        // Same read path as findById, but with no parameters bound, since the query has zero
        // placeholders.
        final Cursor cursor = c_2.b(database, statement, false, null);
        try {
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
            final int _cursorIndexOftext = b_2.b(cursor, "postId");
            final List<NameEntry> _result = new ArrayList<NameEntry>(cursor.getCount());
            // The cursor starts before its first row, so moveToNext visits each row once. For
            // example, 3 rows give 3 items in query order.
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
                // The int and long columns are read without a null check. Only the String columns
                // use isNull.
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
            return _result;
        } finally {
            // The cursor is closed in finally, as in findById, so an exception while mapping does
            // not leave it open.
            cursor.close();
            statement.h();
        }
    }
}
