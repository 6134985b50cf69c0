/*
 * Stores Article objects in the `topics` table and reads them back, either as a whole list or
 * through a paging factory whose TopicDataSource maps rows the same way getList does. insert and
 * deleteAll each reuse one object built in the constructor, while the queries build a fresh
 * SqlStatement bound to the locale id. Article fields map to columns as summary to topicId, title
 * to localeId, link to topicName, author to iconUrl, rank to isCountry and publishedAt to
 * timestamp, for writes and reads alike.
 */
package app.explore;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.Article;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;

@SuppressWarnings("unchecked") public final class TopicDaoImpl implements FeedDao3 {
  public final AppDatabase2 __db;

  public final app.dispatch.InsertAdapter<Article> __insertionAdapterOfArticle;

  public final SharedStatement __preparedStmtOfDeleteAll;

  public TopicDaoImpl(final AppDatabase2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticle = new app.dispatch.InsertAdapter<Article>(__db) {
      @Override
      public String b() {
        // OR REPLACE makes an insert that hits a uniqueness conflict replace the existing row
        // instead of failing. Unlike the category insert, there is no nullif, so topicId is
        // written as given.
        return "INSERT OR REPLACE INTO `topics` (`topicId`,`localeId`,`topicName`,`iconUrl`,`isCountry`,`timestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void d(final app.sqlite.SqlWriteStatement statement, final Article value) {
        // Text fields take V when null and n otherwise, while rank and publishedAt at positions 5
        // and 6 are bound with E in every case.
        if (value.summary == null) {
          statement.V(1);
        } else {
          statement.n(1, value.summary);
        }
        if (value.title == null) {
          statement.V(2);
        } else {
          statement.n(2, value.title);
        }
        if (value.link == null) {
          statement.V(3);
        } else {
          statement.n(3, value.link);
        }
        if (value.author == null) {
          statement.V(4);
        } else {
          statement.n(4, value.author);
        }
        statement.E(5, value.rank);
        statement.E(6, value.publishedAt);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM topics";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Article article) {
    // The __db calls follow the same order as the category writes, with i() in finally so it runs
    // even when f throws.
    __db.b();
    __db.a();
    __db.h();
    try {
      __insertionAdapterOfArticle.f(article);
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final app.sqlite.SqlWriteStatement _stmt = __preparedStmtOfDeleteAll.a();
    __db.a();
    __db.h();
    try {
      // The DELETE has no WHERE clause, so every topic row is removed.
      _stmt.q();
      __db.m();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.c(_stmt);
    }
  }

  @Override
  public app.paging.DataSource.Factory<Integer, Article> getPagingFactory(final String localeId) {
    // Rows come oldest timestamp first: timestamps 30, 10 and 20 page out as 10, 20, 30.
    final String _sql = "SELECT * FROM topics WHERE localeId = ? ORDER BY timestamp";
    // The statement is built and bound once here and captured by the factory, so every data source
    // it creates shares this SqlStatement and its locale value.
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (localeId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, localeId);
    }
    return new app.paging.DataSource.Factory<Integer, Article>() {
      @Override
      public app.paging.DataSource a() {
        // Each call to a() makes a new TopicDataSource. By the constructor's parameter names,
        // inTransaction is false and countingEnabled is true, and "topics" is the only table
        // listed.
        return new TopicDataSource(this, __db, _statement, false, true, "topics");
      }
    };
  }

  @Override
  public List<Article> getList(final String localeId) {
    // Same query and ordering as getPagingFactory, but run at once and read fully into a list.
    final String _sql = "SELECT * FROM topics WHERE localeId = ? ORDER BY timestamp";
    final SqlStatement _statement = SqlStatement.a(_sql, 1);
    int _argIndex = 1;
    if (localeId == null) {
      _statement.V(_argIndex);
    } else {
      _statement.n(_argIndex, localeId);
    }
    __db.b();
    final Cursor _cursor = s2.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = s2.b_2.b(_cursor, "topicId");
      final int _cursorIndexOfLocaleId = s2.b_2.b(_cursor, "localeId");
      final int _cursorIndexOfTopicName = s2.b_2.b(_cursor, "topicName");
      final int _cursorIndexOfIconUrl = s2.b_2.b(_cursor, "iconUrl");
      final int _cursorIndexOfIsCountry = s2.b_2.b(_cursor, "isCountry");
      final int _cursorIndexOfTimestamp = s2.b_2.b(_cursor, "timestamp");
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Article _item;
        _item = new Article();
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _item.summary = null;
        } else {
          // topicId goes into summary, mirroring bind position 1 of the insert, so an Article
          // written by insert reads back with the same field values.
          _item.summary = _cursor.getString(_cursorIndexOfTopicId);
        }
        if (_cursor.isNull(_cursorIndexOfLocaleId)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfLocaleId);
        }
        if (_cursor.isNull(_cursorIndexOfTopicName)) {
          _item.link = null;
        } else {
          _item.link = _cursor.getString(_cursorIndexOfTopicName);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _item.author = null;
        } else {
          _item.author = _cursor.getString(_cursorIndexOfIconUrl);
        }
        // isCountry is read as an int into rank, and timestamp as a long into publishedAt.
        _item.rank = _cursor.getInt(_cursorIndexOfIsCountry);
        _item.publishedAt = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and h() is called on the statement even if a read throws.
      _cursor.close();
      _statement.h();
    }
  }
}
