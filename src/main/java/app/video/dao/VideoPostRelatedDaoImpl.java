/*
 * Stores and reads rows of the video_post_related table as ClickTargetTwo objects through the
 * shared AppDatabase2. Writes go through two helpers built once in the constructor: an insert
 * adapter that binds all eighteen columns of an item, and a shared statement holding a DELETE for
 * the whole table. Each write runs the same sequence of calls on the database, with db.m inside
 * the try and db.i in finally. Reads run one query that leaves out a single postId, either
 * straight into a list or lazily through a paging factory whose data sources map rows with the
 * same column layout.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.ClickTargetTwo;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.InsertAdapter;

public final class VideoPostRelatedDaoImpl implements CachedPostDao {
    /**
     * Database handle used by every method here; the same instance is given to both helpers and,
     * through getPagingSource, to each data source.
     */
    public final AppDatabase2 db;
    /**
     * Built once in the constructor; its d binds one item and its b supplies the INSERT OR REPLACE
     * statement that d's bindings fill.
     */
    public final InsertAdapter<ClickTargetTwo> insertionAdapter;
    /**
     * Built once in the constructor around the DELETE statement; deleteAll gets a write statement
     * from it and hands that statement back in finally.
     */
    public final SharedStatement deleteStatement;

    /**
     * Returns whatever insertionAdapter.i gives back for the list. db.b, db.a and db.h run before
     * the try, db.m runs only after the adapter returns normally, and db.i runs in finally on both
     * paths, so an exception from the adapter skips db.m and propagates.
     */
    @Override
    public List<Long> insertAll(List<ClickTargetTwo> items) {
        db.b();
        db.a();
        db.h();
        try {
            List<Long> ids = insertionAdapter.i(items);
            db.m();
            return ids;
        } finally {
            db.i();
        }
    }

    /**
     * Gets a write statement from deleteStatement.a before db.a and db.h, calls q on it inside the
     * try, and in finally calls db.i before returning the statement with c, so the statement goes
     * back even when q throws.
     */
    @Override
    public void deleteAll() {
        db.b();
        app.sqlite.SqlWriteStatement deleteStatement2 = deleteStatement.a();
        db.a();
        db.h();
        try {
            deleteStatement2.q();
            db.m();
        } finally {
            db.i();
            deleteStatement.c(deleteStatement2);
        }
    }

    /**
     * Both helpers are anonymous subclasses whose b returns their SQL, and both receive the same
     * database that is kept in the db field.
     */
    public VideoPostRelatedDaoImpl(AppDatabase2 database) {
        this.db = database;
        this.insertionAdapter = new InsertAdapter<ClickTargetTwo>(database) {
            @Override
            public void d(app.sqlite.SqlWriteStatement sqlWriteStatement, ClickTargetTwo clickTargetTwo) {
                String str = clickTargetTwo.title;
                if (str == null) {
                    sqlWriteStatement.V(1);
                } else {
                    sqlWriteStatement.n(1, str);
                }
                String str2 = clickTargetTwo.date;
                if (str2 == null) {
                    sqlWriteStatement.V(2);
                } else {
                    sqlWriteStatement.n(2, str2);
                }
                sqlWriteStatement.E(3, clickTargetTwo.dateMillis);
                String str3 = clickTargetTwo.content;
                if (str3 == null) {
                    sqlWriteStatement.V(4);
                } else {
                    sqlWriteStatement.n(4, str3);
                }
                String str4 = clickTargetTwo.format;
                if (str4 == null) {
                    sqlWriteStatement.V(5);
                } else {
                    sqlWriteStatement.n(5, str4);
                }
                String str5 = clickTargetTwo.duration;
                if (str5 == null) {
                    sqlWriteStatement.V(6);
                } else {
                    sqlWriteStatement.n(6, str5);
                }
                String str6 = clickTargetTwo.posta;
                if (str6 == null) {
                    sqlWriteStatement.V(7);
                } else {
                    sqlWriteStatement.n(7, str6);
                }
                String str7 = clickTargetTwo.thumb;
                if (str7 == null) {
                    sqlWriteStatement.V(8);
                } else {
                    sqlWriteStatement.n(8, str7);
                }
                String str8 = clickTargetTwo.thumbFull;
                if (str8 == null) {
                    sqlWriteStatement.V(9);
                } else {
                    sqlWriteStatement.n(9, str8);
                }
                String str9 = clickTargetTwo.videoUrl;
                if (str9 == null) {
                    sqlWriteStatement.V(10);
                } else {
                    sqlWriteStatement.n(10, str9);
                }
                String str10 = clickTargetTwo.streamData;
                if (str10 == null) {
                    sqlWriteStatement.V(11);
                } else {
                    sqlWriteStatement.n(11, str10);
                }
                String str11 = clickTargetTwo.url;
                if (str11 == null) {
                    sqlWriteStatement.V(12);
                } else {
                    sqlWriteStatement.n(12, str11);
                }
                String str12 = clickTargetTwo.categories;
                if (str12 == null) {
                    sqlWriteStatement.V(13);
                } else {
                    sqlWriteStatement.n(13, str12);
                }
                String str13 = clickTargetTwo.tags;
                if (str13 == null) {
                    sqlWriteStatement.V(14);
                } else {
                    sqlWriteStatement.n(14, str13);
                }
                sqlWriteStatement.E(15, clickTargetTwo.isWeb);
                sqlWriteStatement.E(16, clickTargetTwo.isIFrame);
                sqlWriteStatement.E(17, clickTargetTwo.timestamp);
                // postId is bound last, at 18, matching its place at the end of the column list.
                String str14 = clickTargetTwo.postId;
                if (str14 == null) {
                    sqlWriteStatement.V(18);
                } else {
                    sqlWriteStatement.n(18, str14);
                }
            }

            @Override
            public String b() {
                // INSERT OR REPLACE makes SQLite remove an existing row that conflicts on a unique
                // or primary key and insert the new one, so inserting an item with the same key
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `video_post_related` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedStatement(database) {
            @Override
            public String b() {
                // No WHERE clause, so every row in the table is removed.
                return "DELETE FROM video_post_related";
            }
        };
    }

    // All related posts except the one with the given postId
    @Override
    public final List<ClickTargetTwo> getByChannel(String queryString) {
        // The subquery yields the rows whose postId equals the argument, and the outer query keeps
        // the others. Example: stored postIds A, B, C with argument B give A and C, sorted by
        // timestamp ascending and, for equal timestamps, by date descending. A null argument goes
        // through V; postId = NULL matches nothing, the subquery is empty and every row comes
        // back. When the subquery is not empty, rows with a NULL postId are also left out, because
        // NULL NOT IN a non-empty list is not true.
        SqlStatement acquire = SqlStatement.a("SELECT * FROM video_post_related WHERE postId NOT IN (SELECT postId FROM video_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC", 1);
        if (queryString == null) {
            acquire.V(1);
        } else {
            acquire.n(1, queryString);
        }
        this.db.b();
        // The cursor obtained here is closed in finally, after which acquire.h is called, whether
        // mapping returns normally or throws.
        Cursor query = s2.c_2.b(this.db, acquire, false, null);
        try {
            // Each column index is looked up by name once, before the loop, so rows are read by
            // position whatever order SELECT * returns.
            int columnIndexOrThrow = s2.b_2.b(query, "title");
            int columnIndexOrThrow2 = s2.b_2.b(query, "date");
            int columnIndexOrThrow3 = s2.b_2.b(query, "dateMillis");
            int columnIndexOrThrow4 = s2.b_2.b(query, "content");
            int columnIndexOrThrow5 = s2.b_2.b(query, "format");
            int columnIndexOrThrow6 = s2.b_2.b(query, "duration");
            int columnIndexOrThrow7 = s2.b_2.b(query, "posta");
            int columnIndexOrThrow8 = s2.b_2.b(query, "thumb");
            int columnIndexOrThrow9 = s2.b_2.b(query, "thumbFull");
            int columnIndexOrThrow10 = s2.b_2.b(query, "videoUrl");
            int columnIndexOrThrow11 = s2.b_2.b(query, "streamData");
            int columnIndexOrThrow12 = s2.b_2.b(query, "url");
            int columnIndexOrThrow13 = s2.b_2.b(query, "categories");
            int columnIndexOrThrow14 = s2.b_2.b(query, "tags");
            int columnIndexOrThrow15 = s2.b_2.b(query, "isWeb");
            int columnIndexOrThrow16 = s2.b_2.b(query, "isIFrame");
            int columnIndexOrThrow17 = s2.b_2.b(query, "timestamp");
            int columnIndexOrThrow18 = s2.b_2.b(query, "postId");
            // Sized from the row count; an empty result gives an empty list, never null.
            List<ClickTargetTwo> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                ClickTargetTwo clickTargetTwo = new ClickTargetTwo();
                if (query.isNull(columnIndexOrThrow)) {
                    clickTargetTwo.title = null;
                } else {
                    clickTargetTwo.title = query.getString(columnIndexOrThrow);
                }
                if (query.isNull(columnIndexOrThrow2)) {
                    clickTargetTwo.date = null;
                } else {
                    clickTargetTwo.date = query.getString(columnIndexOrThrow2);
                }
                // dateMillis, like isWeb, isIFrame and timestamp below, has no isNull check and is
                // copied straight from the cursor.
                clickTargetTwo.dateMillis = query.getLong(columnIndexOrThrow3);
                if (query.isNull(columnIndexOrThrow4)) {
                    clickTargetTwo.content = null;
                } else {
                    clickTargetTwo.content = query.getString(columnIndexOrThrow4);
                }
                if (query.isNull(columnIndexOrThrow5)) {
                    clickTargetTwo.format = null;
                } else {
                    clickTargetTwo.format = query.getString(columnIndexOrThrow5);
                }
                if (query.isNull(columnIndexOrThrow6)) {
                    clickTargetTwo.duration = null;
                } else {
                    clickTargetTwo.duration = query.getString(columnIndexOrThrow6);
                }
                if (query.isNull(columnIndexOrThrow7)) {
                    clickTargetTwo.posta = null;
                } else {
                    clickTargetTwo.posta = query.getString(columnIndexOrThrow7);
                }
                if (query.isNull(columnIndexOrThrow8)) {
                    clickTargetTwo.thumb = null;
                } else {
                    clickTargetTwo.thumb = query.getString(columnIndexOrThrow8);
                }
                if (query.isNull(columnIndexOrThrow9)) {
                    clickTargetTwo.thumbFull = null;
                } else {
                    clickTargetTwo.thumbFull = query.getString(columnIndexOrThrow9);
                }
                if (query.isNull(columnIndexOrThrow10)) {
                    clickTargetTwo.videoUrl = null;
                } else {
                    clickTargetTwo.videoUrl = query.getString(columnIndexOrThrow10);
                }
                if (query.isNull(columnIndexOrThrow11)) {
                    clickTargetTwo.streamData = null;
                } else {
                    clickTargetTwo.streamData = query.getString(columnIndexOrThrow11);
                }
                if (query.isNull(columnIndexOrThrow12)) {
                    clickTargetTwo.url = null;
                } else {
                    clickTargetTwo.url = query.getString(columnIndexOrThrow12);
                }
                if (query.isNull(columnIndexOrThrow13)) {
                    clickTargetTwo.categories = null;
                } else {
                    clickTargetTwo.categories = query.getString(columnIndexOrThrow13);
                }
                if (query.isNull(columnIndexOrThrow14)) {
                    clickTargetTwo.tags = null;
                } else {
                    clickTargetTwo.tags = query.getString(columnIndexOrThrow14);
                }
                clickTargetTwo.isWeb = query.getInt(columnIndexOrThrow15);
                clickTargetTwo.isIFrame = query.getInt(columnIndexOrThrow16);
                clickTargetTwo.timestamp = query.getLong(columnIndexOrThrow17);
                if (query.isNull(columnIndexOrThrow18)) {
                    clickTargetTwo.postId = null;
                } else {
                    clickTargetTwo.postId = query.getString(columnIndexOrThrow18);
                }
                arrayList.add(clickTargetTwo);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.h();
        }
    }

    @Override
    public final app.paging.DataSource.Factory<Integer, ClickTargetTwo> getPagingSource(String queryString) {
        // Same SQL and binding as getByChannel, but nothing runs here: the bound statement is
        // captured by the factory and read only when a data source is created.
        final SqlStatement acquire = SqlStatement.a("SELECT * FROM video_post_related WHERE postId NOT IN (SELECT postId FROM video_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC", 1);
        if (queryString == null) {
            acquire.V(1);
        } else {
            acquire.n(1, queryString);
        }
        return new app.paging.DataSource.Factory<Integer, ClickTargetTwo>() {
            @Override
            public app.paging.DataSource<Integer, ClickTargetTwo> a() {
                // Each call to a builds a new VideoPostRelatedDataSource over the same acquire
                // statement, so all sources from one factory share one bound argument; the table
                // name is passed last.
                return new VideoPostRelatedDataSource(this, db, acquire, false, true, "video_post_related");
            }
        };
    }
}
