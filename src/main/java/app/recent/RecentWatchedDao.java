/*
 * Reads and writes rows of the recent_watched table keyed by postId. PostRecord fields map onto
 * columns as name to postId, status to startWindow, createdAt to startPosition and updatedAt to
 * timestamp. Writes run inside a transaction that ends in finally. Reads map every row back with
 * the same pairing and release their cursor and statement in finally, so an exception while
 * mapping still frees them.
 */
package app.recent;

import android.database.Cursor;

import app.dispatch.AppDatabase2;
import app.dispatch.InsertAdapter;
import app.dispatch.SqlStatement;
import app.feed.model.PostRecord;

import java.util.ArrayList;
import java.util.List;

import app.dbutil.CursorColumnUtil;
import app.dbutil.PlaceholderUtil;
import app.dbutil.QueryUtil;
import app.sqlite.SqlWriteStatement;

public final class RecentWatchedDao implements ChannelDao2 {
    public final AppDatabase2 __db;

    public final InsertAdapter<PostRecord> __insertionAdapterOfChannel;

    public RecentWatchedDao(final AppDatabase2 __db) {
        this.__db = __db;
        // INSERT OR REPLACE replaces a row that conflicts on a unique constraint instead of
        // failing the insert.
        this.__insertionAdapterOfChannel = new InsertAdapter<PostRecord>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recent_watched` (`postId`,`startWindow`,`startPosition`,`timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SqlWriteStatement statement, final PostRecord entity) {
                // Bind indexes start at 1 and follow the column list order. A null name binds SQL
                // NULL into postId.
                if (entity.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.name);
                }
                statement.bindLong(2, entity.status);
                statement.bindLong(3, entity.createdAt);
                statement.bindLong(4, entity.updatedAt);
            }
        };
    }

    // Inserts the record into recent_watched, replacing an existing row with the same postId.
    @Override
    public void deleteChannel(final PostRecord record) {
        // endTransaction() runs in finally whether or not insert throws.
        // setTransactionSuccessful() is reached only after a successful insert.
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        __db.internalBeginTransaction();
        try {
            __insertionAdapterOfChannel.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteChannelsByIds(final List<String> ids) {
        __db.assertNotSuspendingTransaction();
        // The SQL is rebuilt on every call with one placeholder per id. For three ids,
        // appendPlaceholders is asked for 3, one for each later bind.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM recent_watched WHERE postId IN (");
        final int _inputSize = ids.size();
        PlaceholderUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SqlWriteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in list order from index 1, matching the placeholder positions. A null id
        // binds NULL, which an SQL IN test never matches, so it deletes nothing.
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.assertNotMainThread();
        __db.internalBeginTransaction();
        try {
            // The delete runs inside the same begin and end pattern as the insert, committing only
            // if it returns normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PostRecord> getAllChannels() {
        final String _sql = "SELECT * FROM recent_watched";
        // The second argument equals the number of placeholders: 0 here, and 1 in
        // getChannelByUniqueId.
        final SqlStatement _statement = SqlStatement.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter.
            final int _cursorIndexOfPostId = CursorColumnUtil.columnIndex(_cursor, "postId");
            final int _cursorIndexOfStartWindow = CursorColumnUtil.columnIndex(_cursor, "startWindow");
            final int _cursorIndexOfStartPosition = CursorColumnUtil.columnIndex(_cursor, "startPosition");
            final int _cursorIndexOfTimestamp = CursorColumnUtil.columnIndex(_cursor, "timestamp");
            // The list is presized to the row count. An empty table yields an empty list, never
            // null.
            final List<PostRecord> _result = new ArrayList<PostRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PostRecord _item;
                _item = new PostRecord();
                // Only postId is null-checked. The three numeric columns are read directly into
                // the record's number fields.
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfPostId);
                }
                _item.status = _cursor.getInt(_cursorIndexOfStartWindow);
                _item.createdAt = _cursor.getLong(_cursorIndexOfStartPosition);
                _item.updatedAt = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PostRecord getChannelByUniqueId(final String id) {
        final String _sql = "SELECT * FROM recent_watched WHERE postId = ? LIMIT 1";
        final SqlStatement _statement = SqlStatement.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and postId = NULL matches no row, so the method returns null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPostId = CursorColumnUtil.columnIndex(_cursor, "postId");
            final int _cursorIndexOfStartWindow = CursorColumnUtil.columnIndex(_cursor, "startWindow");
            final int _cursorIndexOfStartPosition = CursorColumnUtil.columnIndex(_cursor, "startPosition");
            final int _cursorIndexOfTimestamp = CursorColumnUtil.columnIndex(_cursor, "timestamp");
            final PostRecord _result;
            // With LIMIT 1, moveToFirst either finds the single matching row or fails, giving a
            // null result when no postId matches.
            if (_cursor.moveToFirst()) {
                _result = new PostRecord();
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfPostId);
                }
                _result.status = _cursor.getInt(_cursorIndexOfStartWindow);
                _result.createdAt = _cursor.getLong(_cursorIndexOfStartPosition);
                _result.updatedAt = _cursor.getLong(_cursorIndexOfTimestamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
