/*
 * Reads and writes the explore_search table for ExploreSearchDao: a bulk insert-or-replace of
 * VideoItem rows, an isExisting update by feedUrl, a full delete, and a paging factory whose
 * sources read the table in timestamp order. Every write calls __db in the same order: b, then a
 * and h, the work, m only on success, and i on every exit. The update and the delete reuse
 * SharedStatement objects built once in the constructor, so each call hands its statement back
 * when it finishes.
 */
package app.explore;

import java.util.List;

import app.model.VideoItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;

@SuppressWarnings("unchecked")
public final class ExploreSearchDaoImpl implements ExploreSearchDao {
  public final AppDatabase2 __db;
  /**
   * Built once per DAO; its b gives the SQL and its d fills the placeholders for one item.
   */
  public final app.dispatch.InsertAdapter<VideoItem> __insertAdapterOfVideoItem;
  public final SharedStatement setExisting;
  public final SharedStatement deleteAll;

  public ExploreSearchDaoImpl(AppDatabase2 __db) {
    this.__db = __db;
    this.__insertAdapterOfVideoItem = new app.dispatch.InsertAdapter<VideoItem>(__db) {
      @Override
      public String b() {
        // The column list fixes the placeholder positions: 1 title through 9 orderBy, 10 to 17
        // maxResults and the int flags, 18 score, 19 timestamp, 20 id and 21 localeId. d must
        // follow this same order. OR REPLACE makes a row that clashes on a unique key replace the
        // stored row instead of failing.
        return "INSERT OR REPLACE INTO `explore_search` (`title`,`description`,`feedUrl`,`rssUrl`,`webUrl`,`googleBlogId`,`iconUrl`,`coverUrl`,`orderBy`,`maxResults`,`isJson`,`isFetch`,`isNotify`,`isSearch`,`isShowInHome`,`isVisitWebsite`,`isExisting`,`score`,`timestamp`,`id`,`localeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(app.sqlite.SqlWriteStatement stmt, VideoItem value) {
        // A null text field goes to V with its position, and any other value goes to n with its
        // position and value. Positions count from 1.
        if (value.title == null) {
          stmt.V(1);
        } else {
          stmt.n(1, value.title);
        }
        if (value.description == null) {
          stmt.V(2);
        } else {
          stmt.n(2, value.description);
        }
        if (value.feedUrl == null) {
          stmt.V(3);
        } else {
          stmt.n(3, value.feedUrl);
        }
        if (value.rssUrl == null) {
          stmt.V(4);
        } else {
          stmt.n(4, value.rssUrl);
        }
        if (value.webUrl == null) {
          stmt.V(5);
        } else {
          stmt.n(5, value.webUrl);
        }
        if (value.googleBlogId == null) {
          stmt.V(6);
        } else {
          stmt.n(6, value.googleBlogId);
        }
        if (value.iconUrl == null) {
          stmt.V(7);
        } else {
          stmt.n(7, value.iconUrl);
        }
        if (value.coverUrl == null) {
          stmt.V(8);
        } else {
          stmt.n(8, value.coverUrl);
        }
        if (value.orderBy == null) {
          stmt.V(9);
        } else {
          stmt.n(9, value.orderBy);
        }
        // The int fields and the long timestamp all go through E, and only score goes through u.
        stmt.E(10, value.maxResults);
        stmt.E(11, value.isJson);
        stmt.E(12, value.isFetch);
        stmt.E(13, value.isNotify);
        stmt.E(14, value.isSearch);
        stmt.E(15, value.isShowInHome);
        stmt.E(16, value.isVisitWebsite);
        stmt.E(17, value.isExisting);
        stmt.u(18, value.score);
        stmt.E(19, value.timestamp);
        if (value.id == null) {
          stmt.V(20);
        } else {
          stmt.n(20, value.id);
        }
        if (value.localeId == null) {
          stmt.V(21);
        } else {
          stmt.n(21, value.localeId);
        }
      }
    };
    this.setExisting = new SharedStatement(__db) {
      @Override
      public String b() {
        // Placeholder 1 is the new isExisting value and placeholder 2 is the feedUrl to match.
        final String _query = "UPDATE explore_search SET isExisting = ? WHERE feedUrl = ?";
        return _query;
      }
    };
    this.deleteAll = new SharedStatement(__db) {
      @Override
      public String b() {
        // There is no WHERE clause, so every row is removed.
        final String _query = "DELETE FROM explore_search";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<VideoItem> results) {
    // This call order is shared with setExisting and deleteAll.
    __db.b();
    __db.a();
    __db.h();
    try {
      __insertAdapterOfVideoItem.e(results);
      // m is reached only if e returns without throwing. i runs in the finally block either way.
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void setExisting(int isExisting, String feedUrl) {
    __db.b();
    final app.sqlite.SqlWriteStatement _stmt = setExisting.a();
    // The argument positions follow the order of the two placeholders in the UPDATE.
    int _argIndex = 1;
    _stmt.E(_argIndex, isExisting);
    _argIndex = 2;
    if (feedUrl == null) {
      _stmt.V(_argIndex);
    } else {
      _stmt.n(_argIndex, feedUrl);
    }
    __db.a();
    __db.h();
    try {
      _stmt.q();
      __db.m();
    } finally {
      __db.i();
      // hand the shared statement back
      if (_stmt == setExisting.c) {
        setExisting.a.set(false);
      }
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final app.sqlite.SqlWriteStatement _stmt = deleteAll.a();
    __db.a();
    __db.h();
    try {
      _stmt.q();
      __db.m();
    } catch (Throwable e) {
      __db.i();
      deleteAll.c(_stmt);
      throw e;
    }
    __db.i();
    // hand the shared statement back
    if (_stmt == deleteAll.c) {
      deleteAll.a.set(false);
    }
  }

  @Override
  public app.paging.DataSource.Factory<Integer, VideoItem> getPagingFactory() {
    // Rows are read by ascending timestamp, and that order is what the paging source pages
    // through.
    final String _sql = "SELECT * FROM explore_search ORDER BY timestamp";
    final SqlStatement _statement = SqlStatement.a(_sql, 0);
    return new app.paging.DataSource.Factory<Integer, VideoItem>() {
        @Override
        public app.paging.DataSource a() {
          // Each call makes a new mapper that shares the one _statement, with inTransaction false,
          // showLog true and explore_search as its only table.
          return new ExploreItemCursorMapper(this, __db, _statement, false, true, "explore_search");
        }
    };
  }
}
