/*
 * Writes and reads saved search items in the youtube_search table. Inserts bind each SavedFeedItem
 * into eight columns, with its note field stored in the videoId column. deleteAll empties the
 * table through a reused statement. The paging factory reads every row back through
 * YoutubeSearchPagingSource.
 */
package app.youtube;

import java.util.List;

import fenrira.model.SavedFeedItem;
import app.paging.DataSource;
import app.dispatch.InsertAdapter;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.sqlite.SqlWriteStatement;

public final class YoutubeSearchDaoImpl implements YoutubeSearchDao {
  public final AppDatabase2 __db;

  public final InsertAdapter<SavedFeedItem> __insertionAdapterOfSavedFeedItem;

  public final SharedStatement __preparedStmtOfDeleteAll;

  public YoutubeSearchDaoImpl(AppDatabase2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedFeedItem = new InsertAdapter<SavedFeedItem>(__db) {
      @Override
      public String b() {
        // OR IGNORE means an item clashing with an existing unique key is skipped and the stored
        // row kept, instead of replacing it or failing.
        return "INSERT OR IGNORE INTO `youtube_search` (`title`,`channel`,`date`,`dateMillis`,`duration`,`views`,`thumbUrl`,`videoId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(SqlWriteStatement stmt, SavedFeedItem value) {
        if (value.title == null) {
          stmt.V(1);
        } else {
          stmt.n(1, value.title);
        }
        if (value.channel == null) {
          stmt.V(2);
        } else {
          stmt.n(2, value.channel);
        }
        if (value.date == null) {
          stmt.V(3);
        } else {
          stmt.n(3, value.date);
        }
        stmt.E(4, value.dateMillis);
        if (value.duration == null) {
          stmt.V(5);
        } else {
          stmt.n(5, value.duration);
        }
        if (value.views == null) {
          stmt.V(6);
        } else {
          stmt.n(6, value.views);
        }
        if (value.thumbUrl == null) {
          stmt.V(7);
        } else {
          stmt.n(7, value.thumbUrl);
        }
        // Slot 8 is the videoId column, filled from note; YoutubeSearchPagingSource reads that
        // column back into note.
        if (value.note == null) {
          stmt.V(8);
        } else {
          stmt.n(8, value.note);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM youtube_search";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<SavedFeedItem> savedFeedItems) {
    // m() is reached only after the adapter returns without throwing, while i() in finally runs
    // either way; nothing is returned, so skipped duplicates are not reported to the caller.
    __db.b();
    __db.a();
    __db.h();
    try {
      __insertionAdapterOfSavedFeedItem.e(savedFeedItems);
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteAll() {
    // Same release pattern as VideoDaoImpl.deleteAll: on failure the catch calls i() and c(_stmt)
    // and rethrows; on success the flag is cleared only if _stmt is still the cached instance.
    __db.b();
    final SqlWriteStatement _stmt = __preparedStmtOfDeleteAll.a();
    __db.a();
    __db.h();
    try {
      _stmt.q();
      __db.m();
    } catch (Throwable _error) {
      __db.i();
      __preparedStmtOfDeleteAll.c(_stmt);
      throw _error;
    }
    __db.i();
    // give the shared statement back for reuse
    if (_stmt == __preparedStmtOfDeleteAll.c) {
      __preparedStmtOfDeleteAll.a.set(false);
    }
  }

  @Override
  public DataSource.Factory<Integer, SavedFeedItem> youtubeSearchPagingSource() {
    // No ORDER BY, so rows come in whatever order SQLite returns them, and the statement takes
    // zero arguments.
    final String _sql = "SELECT * FROM youtube_search";
    final SqlStatement _statement = SqlStatement.a(_sql, 0);
    final DataSource.Factory<Integer, SavedFeedItem> _result = new DataSource.Factory<Integer, SavedFeedItem>() {
      @Override
      public DataSource a() {
        // Only youtube_search is named to the data source; the one statement is shared by every
        // source this factory creates.
        return new YoutubeSearchPagingSource(this, __db, _statement, false, true, "youtube_search");
      }
    };
    return _result;
  }
}
