/*
 * Turns pages of mub_post rows into ScoredItem objects for the paged list of one module's posts.
 * PostDaoImpl.getPostsByModule builds one for each factory create call. It hands over the
 * database, the bound query and the table names, and the constructor passes these straight to
 * LimitOffsetDataSource. convertRows maps whatever cursor it is given, using the same
 * column-to-field mapping as the non-paged read in PostDaoImpl.
 */
package app.posts.db;

import android.database.Cursor;

import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.model2.ScoredItem;
import app.paging.DataSource;
import datasource.LimitOffsetDataSource;
import dbutil.CursorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields of its own; everything the query needs is held by the superclass.
 */
public class PostLiveQuery extends LimitOffsetDataSource<ScoredItem> {

    // The creating factory is passed in but not kept.
    public PostLiveQuery(DataSource.Factory<Integer, ScoredItem> sourceQuery, AppDatabase2 db, SqlStatement query, boolean inTransaction, boolean countQuery, String... tables) {
        // The arguments go to the superclass unchanged and in the same order; from
        // getPostsByModule the tables varargs holds mub_post and mub_module.
        super(db, query, inTransaction, countQuery, tables);
    }

    /**
     * Reads from the cursor's current position to its end with moveToNext and builds one
     * ScoredItem per row. It neither closes nor rewinds the cursor, so whoever supplies the cursor
     * owns its lifetime. A cursor that has already been moved past its last row yields an empty
     * list.
     */
    @Override
    public List<ScoredItem> convertRows(Cursor cursor) {
        // Indexes are resolved by column name once per call, not once per row, so they hold for
        // any column order in the result.
        final int _cursorIndexOfTitle = CursorHelper.getColumnIndex(cursor, "title");
        final int _cursorIndexOfDate = CursorHelper.getColumnIndex(cursor, "date");
        final int _cursorIndexOfDateMillis = CursorHelper.getColumnIndex(cursor, "dateMillis");
        final int _cursorIndexOfContent = CursorHelper.getColumnIndex(cursor, "content");
        final int _cursorIndexOfFormat = CursorHelper.getColumnIndex(cursor, "format");
        final int _cursorIndexOfDuration = CursorHelper.getColumnIndex(cursor, "duration");
        final int _cursorIndexOfPosta = CursorHelper.getColumnIndex(cursor, "posta");
        final int _cursorIndexOfThumb = CursorHelper.getColumnIndex(cursor, "thumb");
        final int _cursorIndexOfThumbFull = CursorHelper.getColumnIndex(cursor, "thumbFull");
        final int _cursorIndexOfVideoUrl = CursorHelper.getColumnIndex(cursor, "videoUrl");
        final int _cursorIndexOfStreamData = CursorHelper.getColumnIndex(cursor, "streamData");
        final int _cursorIndexOfUrl = CursorHelper.getColumnIndex(cursor, "url");
        final int _cursorIndexOfCategories = CursorHelper.getColumnIndex(cursor, "categories");
        final int _cursorIndexOfTags = CursorHelper.getColumnIndex(cursor, "tags");
        final int _cursorIndexOfIsWeb = CursorHelper.getColumnIndex(cursor, "isWeb");
        final int _cursorIndexOfIsIFrame = CursorHelper.getColumnIndex(cursor, "isIFrame");
        final int _cursorIndexOfTimestamp = CursorHelper.getColumnIndex(cursor, "timestamp");
        // Column id fills key, postId fills postId and mubModuleId fills moduleId, matching the
        // bind order of PostDaoImpl's insert.
        final int _cursorIndexOfKey = CursorHelper.getColumnIndex(cursor, "id");
        final int _cursorIndexOfLabel = CursorHelper.getColumnIndex(cursor, "postId");
        final int _cursorIndexOfRank = CursorHelper.getColumnIndex(cursor, "mubModuleId");
        // Capacity is the cursor's full row count. It equals the final list size when the cursor
        // starts before its first row; for example, a 20-row page gives capacity 20 and 20 items.
        final List<ScoredItem> _result = new ArrayList<ScoredItem>(cursor.getCount());
        while(cursor.moveToNext()) {
            final ScoredItem _item;
            final String _tmpTitle;
            // Text columns go through isNull so that SQL NULL becomes a null String; numeric
            // columns are read directly with getLong or getInt.
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
            } else {
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDate;
            if (cursor.isNull(_cursorIndexOfDate)) {
                _tmpDate = null;
            } else {
                _tmpDate = cursor.getString(_cursorIndexOfDate);
            }
            final long _tmpDateMillis;
            _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
            final String _tmpContent;
            if (cursor.isNull(_cursorIndexOfContent)) {
                _tmpContent = null;
            } else {
                _tmpContent = cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpFormat;
            if (cursor.isNull(_cursorIndexOfFormat)) {
                _tmpFormat = null;
            } else {
                _tmpFormat = cursor.getString(_cursorIndexOfFormat);
            }
            final String _tmpDuration;
            if (cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
            } else {
                _tmpDuration = cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpPosta;
            if (cursor.isNull(_cursorIndexOfPosta)) {
                _tmpPosta = null;
            } else {
                _tmpPosta = cursor.getString(_cursorIndexOfPosta);
            }
            final String _tmpThumb;
            if (cursor.isNull(_cursorIndexOfThumb)) {
                _tmpThumb = null;
            } else {
                _tmpThumb = cursor.getString(_cursorIndexOfThumb);
            }
            final String _tmpThumbFull;
            if (cursor.isNull(_cursorIndexOfThumbFull)) {
                _tmpThumbFull = null;
            } else {
                _tmpThumbFull = cursor.getString(_cursorIndexOfThumbFull);
            }
            final String _tmpVideoUrl;
            if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                _tmpVideoUrl = null;
            } else {
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
            }
            final String _tmpStreamData;
            if (cursor.isNull(_cursorIndexOfStreamData)) {
                _tmpStreamData = null;
            } else {
                _tmpStreamData = cursor.getString(_cursorIndexOfStreamData);
            }
            final String _tmpUrl;
            if (cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
            } else {
                _tmpUrl = cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpCategories;
            if (cursor.isNull(_cursorIndexOfCategories)) {
                _tmpCategories = null;
            } else {
                _tmpCategories = cursor.getString(_cursorIndexOfCategories);
            }
            final String _tmpTags;
            if (cursor.isNull(_cursorIndexOfTags)) {
                _tmpTags = null;
            } else {
                _tmpTags = cursor.getString(_cursorIndexOfTags);
            }
            // The object is created only after all leading text columns are read, and then each
            // field is filled from a temporary or straight from the cursor.
            _item = new ScoredItem();
            _item.title = _tmpTitle;
            _item.date = _tmpDate;
            _item.dateMillis = _tmpDateMillis;
            _item.content = _tmpContent;
            _item.format = _tmpFormat;
            _item.duration = _tmpDuration;
            _item.posta = _tmpPosta;
            _item.thumb = _tmpThumb;
            _item.thumbFull = _tmpThumbFull;
            _item.videoUrl = _tmpVideoUrl;
            _item.streamData = _tmpStreamData;
            _item.url = _tmpUrl;
            _item.categories = _tmpCategories;
            _item.tags = _tmpTags;
            _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            _item.key = cursor.getInt(_cursorIndexOfKey);
            // postId is the one text column read after the numeric ones, with the same null check.
            if (cursor.isNull(_cursorIndexOfLabel)) {
                _item.postId = null;
            } else {
                _item.postId = cursor.getString(_cursorIndexOfLabel);
            }
            _item.moduleId = cursor.getInt(_cursorIndexOfRank);
            _result.add(_item);
        }
        return _result;
    }
}
