/*
 * Maps cursor rows from the muv_post_recent query into NoteEntry objects for paged loading, on top
 * of LimitOffsetDataSource. The DAO's factory creates one instance per a() call, passing the
 * database, the shared query and the table name. i uses the same column-to-field mapping as the
 * DAO's read methods, including postId landing in text.
 */
package app.muv.dao;

import android.database.Cursor;

import app.model3.NoteEntry;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

/**
 * Turns muv_post_recent rows into NoteEntry objects through i. Every constructor argument except
 * the factory goes to datasource.LimitOffsetDataSource unchanged.
 */
public class PostRecentDataSource extends datasource.LimitOffsetDataSource<NoteEntry> {

    // f is the factory that created this source; it is not used here
    public PostRecentDataSource(app.paging.DataSource.Factory<Integer, NoteEntry> f, AppDatabase2 db,
                                SqlStatement query, boolean inTransaction, boolean countQuery,
                                String... tables) {
        // From the DAO factory, inTransaction arrives as false and countQuery as true.
        super(db, query, inTransaction, countQuery, tables);
    }

    @Override
    public List<NoteEntry> i(final Cursor cursor) {

        // s2.b_2.b is called once per column name before the loop, and each returned int serves as
        // that field's Cursor column on every row.
        final int title = s2.b_2.b(cursor, "title");
        final int date = s2.b_2.b(cursor, "date");
        final int dateMillis = s2.b_2.b(cursor, "dateMillis");
        final int content = s2.b_2.b(cursor, "content");
        final int format = s2.b_2.b(cursor, "format");
        final int duration = s2.b_2.b(cursor, "duration");
        final int posta = s2.b_2.b(cursor, "posta");
        final int thumb = s2.b_2.b(cursor, "thumb");
        final int thumbfull = s2.b_2.b(cursor, "thumbFull");
        final int videoUrl = s2.b_2.b(cursor, "videoUrl");
        final int streamData = s2.b_2.b(cursor, "streamData");
        final int url = s2.b_2.b(cursor, "url");
        final int categories= s2.b_2.b(cursor, "categories");
        final int tags = s2.b_2.b(cursor, "tags");
        final int web = s2.b_2.b(cursor, "isWeb");
        final int iframe = s2.b_2.b(cursor, "isIFrame");
        final int time = s2.b_2.b(cursor, "timestamp");
        // The postId column fills text, as in the DAO's readers.
        final int _cursorIndexOfText = s2.b_2.b(cursor, "postId");

        final List<NoteEntry> res = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {

            final NoteEntry _item;
            _item = new NoteEntry();

            if (cursor.isNull(title)) {
                _item.title = null;
            } else {
                _item.title = cursor.getString(title);
            }

            if (cursor.isNull(date)) {
                _item.date = null;
            } else {
                _item.date = cursor.getString(date);
            }

            // dateMillis and timestamp are read as long and isWeb and isIFrame as int, all without
            // an isNull check.
            _item.dateMillis = cursor.getLong(dateMillis);

            if (cursor.isNull(content)) {
                _item.content = null;
            } else {
                _item.content = cursor.getString(content);
            }

            if (cursor.isNull(format)) {
                _item.format = null;
            } else {
                _item.format = cursor.getString(format);
            }

            if (cursor.isNull(duration)) {
                _item.duration = null;
            } else {
                _item.duration = cursor.getString(duration);
            }

            if (cursor.isNull(posta)) {
                _item.posta = null;
            } else {
                _item.posta = cursor.getString(posta);
            }

            if (cursor.isNull(thumb)) {
                _item.thumb = null;
            } else {
                _item.thumb = cursor.getString(thumb);
            }

            if (cursor.isNull(thumbfull)) {
                _item.thumbFull = null;
            } else {
                _item.thumbFull = cursor.getString(thumbfull);
            }

            if (cursor.isNull(videoUrl)) {
                _item.videoUrl = null;
            } else {
                _item.videoUrl = cursor.getString(videoUrl);
            }

            if (cursor.isNull(streamData)) {
                _item.streamData = null;
            } else {
                _item.streamData = cursor.getString(streamData);
            }

            if (cursor.isNull(url)) {
                _item.url = null;
            } else {
                _item.url = cursor.getString(url);
            }

            if (cursor.isNull(categories)) {
                _item.categories = null;
            } else {
                _item.categories = cursor.getString(categories);
            }

            if (cursor.isNull(tags)) {
                _item.tags = null;
            } else {
                _item.tags = cursor.getString(tags);
            }

            _item.isWeb = cursor.getInt(web);

            _item.isIFrame = cursor.getInt(iframe);

            _item.timestamp = cursor.getLong(time);

            if (cursor.isNull(_cursorIndexOfText)) {
                _item.text = null;
            } else {
                _item.text = cursor.getString(_cursorIndexOfText);
            }
            res.add(_item);

        }
        // Entries keep the cursor's row order; with the DAO's query that is timestamp descending.
        return res;
    }
}
