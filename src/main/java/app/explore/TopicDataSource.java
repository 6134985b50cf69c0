/*
 * Maps rows of the topics query into Article objects for paged loading.
 * TopicDaoImpl.getPagingFactory creates one per factory call, and i uses the same column-to-field
 * mapping as TopicDaoImpl.getList.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.Article;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;

public class TopicDataSource extends datasource.LimitOffsetDataSource<Article> {
    public TopicDataSource(
            app.paging.DataSource.Factory<Integer, Article> factory,
            AppDatabase2 db,
            SqlStatement query,
            boolean inTransaction,
            boolean countingEnabled,
            String... tables) {
        // The database, query, flags and tables go straight to LimitOffsetDataSource.
        super(db, query, inTransaction, countingEnabled, tables);
    }

    /**
     * Reads from the cursor's current position onward; an empty cursor gives an empty list.
     */
    @Override public List<Article> i(Cursor cursor) {
        final int _cursorIndexOfTopicId = s2.b_2.b(cursor, "topicId");
        final int _cursorIndexOfLocaleId = s2.b_2.b(cursor, "localeId");
        final int _cursorIndexOfTopicName = s2.b_2.b(cursor, "topicName");
        final int _cursorIndexOfIconUrl = s2.b_2.b(cursor, "iconUrl");
        final int _cursorIndexOfIsCountry = s2.b_2.b(cursor, "isCountry");
        final int _cursorIndexOfTimestamp = s2.b_2.b(cursor, "timestamp");
        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
        while(cursor.moveToNext()) {
            final Article _item;
            _item = new Article();
            // Each text column keeps NULL as null: summary holds topicId, title holds localeId,
            // link holds topicName and author holds iconUrl.
            if (cursor.isNull(_cursorIndexOfTopicId)) {
                _item.summary = null;
            } else {
                _item.summary = cursor.getString(_cursorIndexOfTopicId);
            }
            if (cursor.isNull(_cursorIndexOfLocaleId)) {
                _item.title = null;
            } else {
                _item.title = cursor.getString(_cursorIndexOfLocaleId);
            }
            if (cursor.isNull(_cursorIndexOfTopicName)) {
                _item.link = null;
            } else {
                _item.link = cursor.getString(_cursorIndexOfTopicName);
            }
            if (cursor.isNull(_cursorIndexOfIconUrl)) {
                _item.author = null;
            } else {
                _item.author = cursor.getString(_cursorIndexOfIconUrl);
            }
            // isCountry lands in rank as an int and timestamp in publishedAt as a long, matching
            // bind positions 5 and 6 of the insert.
            _item.rank = cursor.getInt(_cursorIndexOfIsCountry);
            _item.publishedAt = cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
        }
        return _result;
    }
}
