/*
 * Turns cursors over mub_post_recent into lists of TitleItem for the paging layer. The constructor
 * hands the database, the prepared statement, the two flags and the table names to
 * LimitOffsetDataSource. i(Cursor) then maps each remaining row of a cursor it is given, looking
 * up columns by name and handling nulls the same way as PostRecentDaoImpl.getAllModules.
 */
package app.posts.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model2.TitleItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import datasource.LimitOffsetDataSource;
import s2.b_2;

/**
 * PostRecentDaoImpl.getModulesFactory creates these objects, passing its query ordered by
 * timestamp descending and the table name mub_post_recent.
 */
public class PostRecentPagingSource extends LimitOffsetDataSource<TitleItem> {
    /**
     * tableNames is varargs, so the single name passed by the DAO arrives as a one-element array.
     */
    public PostRecentPagingSource(app.paging.DataSource.Factory<Integer, TitleItem> factory, AppDatabase2 database, SqlStatement statement, boolean inTransaction, boolean observeImmediately, String... tableNames) {
        super(database, statement, inTransaction, observeImmediately, tableNames);
    }

    @Override
    public List<TitleItem> i(Cursor cursorParam) {
        // Each column index is looked up by name once before the loop, so the mapping does not
        // depend on the column order of SELECT *.
        final int _cursorIndexOfTitle = b_2.b(cursorParam, "title");
        final int _cursorIndexOfDate = b_2.b(cursorParam, "date");
        final int _cursorIndexOfDateMillis = b_2.b(cursorParam, "dateMillis");
        final int _cursorIndexOfContent = b_2.b(cursorParam, "content");
        final int _cursorIndexOfFormat = b_2.b(cursorParam, "format");
        final int _cursorIndexOfDuration = b_2.b(cursorParam, "duration");
        final int _cursorIndexOfPosta = b_2.b(cursorParam, "posta");
        final int _cursorIndexOfThumb = b_2.b(cursorParam, "thumb");
        final int _cursorIndexOfThumbFull = b_2.b(cursorParam, "thumbFull");
        final int _cursorIndexOfVideoUrl = b_2.b(cursorParam, "videoUrl");
        final int _cursorIndexOfStreamData = b_2.b(cursorParam, "streamData");
        final int _cursorIndexOfUrl = b_2.b(cursorParam, "url");
        final int _cursorIndexOfCategories = b_2.b(cursorParam, "categories");
        final int _cursorIndexOfTags = b_2.b(cursorParam, "tags");
        final int _cursorIndexOfIsWeb = b_2.b(cursorParam, "isWeb");
        final int _cursorIndexOfIsIFrame = b_2.b(cursorParam, "isIFrame");
        final int _cursorIndexOfTimestamp = b_2.b(cursorParam, "timestamp");
        final int _cursorIndexOfPostId = b_2.b(cursorParam, "postId");
        // Presized to getCount, the cursor's total row count, which can exceed the number of rows
        // actually added if the cursor was already advanced.
        final List<TitleItem> _res = new ArrayList<TitleItem>(cursorParam.getCount());
        while (cursorParam.moveToNext()) {
            final TitleItem _item;
            _item = new TitleItem();
            // Text columns go through isNull so that a stored NULL becomes a null field instead of
            // a read with getString.
            if (cursorParam.isNull(_cursorIndexOfTitle)) {
                _item.title = null;
            } else {
                _item.title = cursorParam.getString(_cursorIndexOfTitle);
            }
            if (cursorParam.isNull(_cursorIndexOfDate)) {
                _item.date = null;
            } else {
                _item.date = cursorParam.getString(_cursorIndexOfDate);
            }
            // dateMillis, isWeb, isIFrame and timestamp are read directly with getLong or getInt,
            // with no null check.
            _item.dateMillis = cursorParam.getLong(_cursorIndexOfDateMillis);
            if (cursorParam.isNull(_cursorIndexOfContent)) {
                _item.content = null;
            } else {
                _item.content = cursorParam.getString(_cursorIndexOfContent);
            }
            if (cursorParam.isNull(_cursorIndexOfFormat)) {
                _item.format = null;
            } else {
                _item.format = cursorParam.getString(_cursorIndexOfFormat);
            }
            if (cursorParam.isNull(_cursorIndexOfDuration)) {
                _item.duration = null;
            } else {
                _item.duration = cursorParam.getString(_cursorIndexOfDuration);
            }
            if (cursorParam.isNull(_cursorIndexOfPosta)) {
                _item.posta = null;
            } else {
                _item.posta = cursorParam.getString(_cursorIndexOfPosta);
            }
            if (cursorParam.isNull(_cursorIndexOfThumb)) {
                _item.thumb = null;
            } else {
                _item.thumb = cursorParam.getString(_cursorIndexOfThumb);
            }
            if (cursorParam.isNull(_cursorIndexOfThumbFull)) {
                _item.thumbFull = null;
            } else {
                _item.thumbFull = cursorParam.getString(_cursorIndexOfThumbFull);
            }
            if (cursorParam.isNull(_cursorIndexOfVideoUrl)) {
                _item.videoUrl = null;
            } else {
                _item.videoUrl = cursorParam.getString(_cursorIndexOfVideoUrl);
            }
            if (cursorParam.isNull(_cursorIndexOfStreamData)) {
                _item.streamData = null;
            } else {
                _item.streamData = cursorParam.getString(_cursorIndexOfStreamData);
            }
            if (cursorParam.isNull(_cursorIndexOfUrl)) {
                _item.url = null;
            } else {
                _item.url = cursorParam.getString(_cursorIndexOfUrl);
            }
            if (cursorParam.isNull(_cursorIndexOfCategories)) {
                _item.categories = null;
            } else {
                _item.categories = cursorParam.getString(_cursorIndexOfCategories);
            }
            if (cursorParam.isNull(_cursorIndexOfTags)) {
                _item.tags = null;
            } else {
                _item.tags = cursorParam.getString(_cursorIndexOfTags);
            }
            _item.isWeb = cursorParam.getInt(_cursorIndexOfIsWeb) ;
            _item.isIFrame = cursorParam.getInt(_cursorIndexOfIsIFrame);
            _item.timestamp = cursorParam.getLong(_cursorIndexOfTimestamp);
            // postId is mapped last, matching its position as the final column in the DAO's
            // statements.
            if (cursorParam.isNull(_cursorIndexOfPostId)) {
                _item.postId = null;
            } else {
                _item.postId = cursorParam.getString(_cursorIndexOfPostId);
            }
            _res.add(_item);
        }
        // Empty, never null, when the cursor has no rows left.
        return _res;
    }
}
