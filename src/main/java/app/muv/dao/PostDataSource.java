/*
 * Turns pages of muv_post rows into NumberedEntry objects for the paged list built by
 * PostDaoImpl.getPostsByModule. The constructor passes the database, the bound query, both flags
 * and the table names on to LimitOffsetDataSource. convertRows is the per-page mapping and follows
 * the same column-to-field rules as PostDaoImpl.getVideoPosts.
 */
package app.muv.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import datasource.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import app.model3.NumberedEntry;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the row mapping is defined here; paging itself is left to LimitOffsetDataSource.
 */
public class PostDataSource extends LimitOffsetDataSource<NumberedEntry> {
    public PostDataSource(
            app.paging.DataSource.Factory<Integer, NumberedEntry> factory,
            RoomDatabase db,
            RoomSQLiteQuery statement,
            boolean inTransaction,
            boolean countQuery,
            String... tables
    ) {
        // PostDaoImpl passes false for inTransaction and true for countQuery.
        super(db, statement, inTransaction, countQuery, tables);
    }

    @Override
    public List<NumberedEntry> convertRows(Cursor cursor) {
        // Hľadanie indexov stĺpcov
        int idxTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        // Each lookup is by name and throws if the column is absent, so a query that renames or
        // drops a muv_post column fails before any row is built.
        int idxDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        int idxDateMs = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
        int idxContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        int idxFormat = CursorUtil.getColumnIndexOrThrow(cursor, "format");
        int idxDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        int idxPosta = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
        int idxThumb = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
        int idxThumbFull = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
        int idxVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
        int idxStreamData = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
        int idxUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        int idxCategories = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
        int idxTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        int idxIsWeb = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
        int idxIsIFrame = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
        int idxTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        // Stĺpce pre mapovanie na polia triedy
        int idxCount = CursorUtil.getColumnIndexOrThrow(cursor, "id");       // Mapuje sa na int count
        // postId feeds the postId field, and a NULL there stays null.
        int idxLabel = CursorUtil.getColumnIndexOrThrow(cursor, "postId");   // Mapuje sa na String label
        // muvModuleId feeds the moduleId field.
        int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "muvModuleId"); // Mapuje sa na int index

        // Sized to the cursor's total row count, which can exceed the rows still ahead of its
        // position.
        final ArrayList<NumberedEntry> _result = new ArrayList<NumberedEntry>(cursor.getCount());

        while (cursor.moveToNext()) {
            final NumberedEntry item = new NumberedEntry();

            // 1. Spracovanie String/TEXT polí
            item.title = cursor.isNull(idxTitle) ? null : cursor.getString(idxTitle);
            // Each String field becomes null when its column is NULL and keeps the stored text
            // otherwise.
            item.date = cursor.isNull(idxDate) ? null : cursor.getString(idxDate);
            item.content = cursor.isNull(idxContent) ? null : cursor.getString(idxContent);
            item.format = cursor.isNull(idxFormat) ? null : cursor.getString(idxFormat);
            item.duration = cursor.isNull(idxDuration) ? null : cursor.getString(idxDuration);
            item.posta = cursor.isNull(idxPosta) ? null : cursor.getString(idxPosta);
            item.thumb = cursor.isNull(idxThumb) ? null : cursor.getString(idxThumb);
            item.thumbFull = cursor.isNull(idxThumbFull) ? null : cursor.getString(idxThumbFull);
            item.videoUrl = cursor.isNull(idxVideoUrl) ? null : cursor.getString(idxVideoUrl);
            item.streamData = cursor.isNull(idxStreamData) ? null : cursor.getString(idxStreamData);
            item.url = cursor.isNull(idxUrl) ? null : cursor.getString(idxUrl);
            item.categories = cursor.isNull(idxCategories) ? null : cursor.getString(idxCategories);
            item.tags = cursor.isNull(idxTags) ? null : cursor.getString(idxTags);

            // 2. Spracovanie Long/INT polí
            item.dateMillis = cursor.getLong(idxDateMs);
            // These primitive columns are read with no null check, as in getVideoPosts.
            item.timestamp = cursor.getLong(idxTimestamp);
            item.isWeb = cursor.getInt(idxIsWeb);
            item.isIFrame = cursor.getInt(idxIsIFrame);

            // 3. Spracovanie stĺpcov id, postId a muvModuleId
            item.count = cursor.getInt(idxCount);

            // Read with a null check because postId is a String.
            item.postId = cursor.isNull(idxLabel) ? null : cursor.getString(idxLabel);

            // The module id is read as an int with no null check.
            item.moduleId = cursor.getInt(idxIndex);

            _result.add(item);
        }
        // Rows come back in cursor order, so the query's ORDER BY decides their order on the page.
        return _result;
    }
}
