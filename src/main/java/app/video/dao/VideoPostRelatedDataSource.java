/*
 * Turns cursor rows from the video_post_related query into ClickTargetTwo objects for its
 * superclass LimitOffsetDataSource. The constructor hands the database, the bound statement, two
 * flags and the table names up to the superclass, and i maps a cursor with the same column order
 * and null handling as getByChannel in VideoPostRelatedDaoImpl.
 */
package app.video.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.video.model.ClickTargetTwo;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

public class VideoPostRelatedDataSource extends datasource.LimitOffsetDataSource<ClickTargetTwo> {
    /**
     * database, sqlStatement, both flags and the table names go to the superclass unchanged and in
     * this order; getPagingSource supplies false, true and the single name video_post_related.
     */
    public VideoPostRelatedDataSource(app.paging.DataSource.Factory<Integer, ClickTargetTwo> dataSourceFactory, AppDatabase2 database, SqlStatement sqlStatement, boolean z, boolean z2, String... strArr) {
        super(database, sqlStatement, z, z2, strArr);
    }

    @Override
    public final List<ClickTargetTwo> i(Cursor cursor) {
        // Column indexes are resolved by name once per call, before the loop, so each row is read
        // by position.
        int columnIndexOrThrow = s2.b_2.b(cursor, "title");
        int columnIndexOrThrow2 = s2.b_2.b(cursor, "date");
        int columnIndexOrThrow3 = s2.b_2.b(cursor, "dateMillis");
        int columnIndexOrThrow4 = s2.b_2.b(cursor, "content");
        int columnIndexOrThrow5 = s2.b_2.b(cursor, "format");
        int columnIndexOrThrow6 = s2.b_2.b(cursor, "duration");
        int columnIndexOrThrow7 = s2.b_2.b(cursor, "posta");
        int columnIndexOrThrow8 = s2.b_2.b(cursor, "thumb");
        int columnIndexOrThrow9 = s2.b_2.b(cursor, "thumbFull");
        int columnIndexOrThrow10 = s2.b_2.b(cursor, "videoUrl");
        int columnIndexOrThrow11 = s2.b_2.b(cursor, "streamData");
        int columnIndexOrThrow12 = s2.b_2.b(cursor, "url");
        int columnIndexOrThrow13 = s2.b_2.b(cursor, "categories");
        int columnIndexOrThrow14 = s2.b_2.b(cursor, "tags");
        int columnIndexOrThrow15 = s2.b_2.b(cursor, "isWeb");
        int columnIndexOrThrow16 = s2.b_2.b(cursor, "isIFrame");
        int columnIndexOrThrow17 = s2.b_2.b(cursor, "timestamp");
        int columnIndexOrThrow18 = s2.b_2.b(cursor, "postId");
        // Initial capacity is the cursor's full row count, which can exceed the rows actually read
        // if the cursor does not start before its first row.
        ArrayList<ClickTargetTwo> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            ClickTargetTwo clickTargetTwo = new ClickTargetTwo();
            String str = null;
            if (cursor.isNull(columnIndexOrThrow)) {
                str = null;
                clickTargetTwo.title = null;
            } else {
                clickTargetTwo.title = cursor.getString(columnIndexOrThrow);
            }
            if (cursor.isNull(columnIndexOrThrow2)) {
                clickTargetTwo.date = null;
            } else {
                clickTargetTwo.date = cursor.getString(columnIndexOrThrow2);
            }
            // dateMillis, isWeb, isIFrame and timestamp have no isNull check and are copied
            // straight from getLong or getInt.
            clickTargetTwo.dateMillis = cursor.getLong(columnIndexOrThrow3);
            if (cursor.isNull(columnIndexOrThrow4)) {
                clickTargetTwo.content = null;
            } else {
                clickTargetTwo.content = cursor.getString(columnIndexOrThrow4);
            }
            if (cursor.isNull(columnIndexOrThrow5)) {
                clickTargetTwo.format = null;
            } else {
                clickTargetTwo.format = cursor.getString(columnIndexOrThrow5);
            }
            if (cursor.isNull(columnIndexOrThrow6)) {
                clickTargetTwo.duration = null;
            } else {
                clickTargetTwo.duration = cursor.getString(columnIndexOrThrow6);
            }
            if (cursor.isNull(columnIndexOrThrow7)) {
                clickTargetTwo.posta = null;
            } else {
                clickTargetTwo.posta = cursor.getString(columnIndexOrThrow7);
            }
            if (cursor.isNull(columnIndexOrThrow8)) {
                clickTargetTwo.thumb = null;
            } else {
                clickTargetTwo.thumb = cursor.getString(columnIndexOrThrow8);
            }
            if (cursor.isNull(columnIndexOrThrow9)) {
                clickTargetTwo.thumbFull = null;
            } else {
                clickTargetTwo.thumbFull = cursor.getString(columnIndexOrThrow9);
            }
            if (cursor.isNull(columnIndexOrThrow10)) {
                clickTargetTwo.videoUrl = null;
            } else {
                clickTargetTwo.videoUrl = cursor.getString(columnIndexOrThrow10);
            }
            if (cursor.isNull(columnIndexOrThrow11)) {
                clickTargetTwo.streamData = null;
            } else {
                clickTargetTwo.streamData = cursor.getString(columnIndexOrThrow11);
            }
            if (cursor.isNull(columnIndexOrThrow12)) {
                clickTargetTwo.url = null;
            } else {
                clickTargetTwo.url = cursor.getString(columnIndexOrThrow12);
            }
            if (cursor.isNull(columnIndexOrThrow13)) {
                clickTargetTwo.categories = null;
            } else {
                clickTargetTwo.categories = cursor.getString(columnIndexOrThrow13);
            }
            if (cursor.isNull(columnIndexOrThrow14)) {
                clickTargetTwo.tags = null;
            } else {
                clickTargetTwo.tags = cursor.getString(columnIndexOrThrow14);
            }
            clickTargetTwo.isWeb = cursor.getInt(columnIndexOrThrow15);
            clickTargetTwo.isIFrame = cursor.getInt(columnIndexOrThrow16);
            clickTargetTwo.timestamp = cursor.getLong(columnIndexOrThrow17);
            // postId is null when the column is null and the stored string otherwise, like the
            // other text fields.
            if (cursor.isNull(columnIndexOrThrow18)) {
                clickTargetTwo.postId = str;
            } else {
                clickTargetTwo.postId = cursor.getString(columnIndexOrThrow18);
            }
            arrayList.add(clickTargetTwo);
        }
        return arrayList;
    }
}
