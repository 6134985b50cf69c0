/*
 * Data access for the mub_post_search table, built on the app's own statement and adapter classes.
 * insertAll writes posts with INSERT OR REPLACE, so a row that conflicts with a stored one on a
 * unique constraint replaces it. deleteAll empties the table, loadPage reads up to a limit of
 * video-format rows, and pagedPosts hands out loaders over all rows. Both reads order rows by
 * ascending timestamp, and the postId column maps to the FooterItem field value. Writes call the
 * database's b, a and h before the work, m only after it succeeds, and i in a finally block.
 */
package app.posts.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model2.FooterItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import app.dispatch.SharedStatement;
import app.dispatch.InsertAdapter;

// DAO for the mub_post_search table.
public final class PostSearchDaoImpl implements PostPageDao {
   public final AppDatabase2 database;

   /**
    * Binds one FooterItem to the 18 placeholders of the INSERT statement; the same adapter serves
    * every insertAll call.
    */
   public final InsertAdapter<FooterItem> insertAdapter;

   /**
    * Holds the DELETE statement; deleteAll takes a statement from it with a and hands it back with
    * c.
    */
   public final SharedStatement deleteAdapter;

   public PostSearchDaoImpl(AppDatabase2 db) {
      this.database = db;
      this.insertAdapter = new InsertAdapter<FooterItem>(db) {
         @Override
         public String b() {
            return "INSERT OR REPLACE INTO `mub_post_search` (`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`isWeb`,`isIFrame`,`timestamp`,`postId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void d(app.sqlite.SqlWriteStatement statement, FooterItem post) {
            // Placeholders are 1-based and follow the order of the column list; each string field
            // takes the V branch when null and goes to n otherwise.
            if (post.title == null) {
               statement.V(1);
            } else {
               statement.n(1, post.title);
            }

            if (post.date == null) {
               statement.V(2);
            } else {
               statement.n(2, post.date);
            }

            // dateMillis, isWeb, isIFrame and timestamp have no null branch and go straight to E
            // at their positions 3, 15, 16 and 17.
            statement.E(3, post.dateMillis);
            if (post.content == null) {
               statement.V(4);
            } else {
               statement.n(4, post.content);
            }

            if (post.format == null) {
               statement.V(5);
            } else {
               statement.n(5, post.format);
            }

            if (post.duration == null) {
               statement.V(6);
            } else {
               statement.n(6, post.duration);
            }

            if (post.posta == null) {
               statement.V(7);
            } else {
               statement.n(7, post.posta);
            }

            if (post.thumb == null) {
               statement.V(8);
            } else {
               statement.n(8, post.thumb);
            }

            if (post.thumbFull == null) {
               statement.V(9);
            } else {
               statement.n(9, post.thumbFull);
            }

            if (post.videoUrl == null) {
               statement.V(10);
            } else {
               statement.n(10, post.videoUrl);
            }

            if (post.streamData == null) {
               statement.V(11);
            } else {
               statement.n(11, post.streamData);
            }

            if (post.url == null) {
               statement.V(12);
            } else {
               statement.n(12, post.url);
            }

            if (post.categories == null) {
               statement.V(13);
            } else {
               statement.n(13, post.categories);
            }

            if (post.tags == null) {
               statement.V(14);
            } else {
               statement.n(14, post.tags);
            }

            statement.E(15, post.isWeb);
            statement.E(16, post.isIFrame);
            statement.E(17, post.timestamp);
            // The field value is bound to the last column, postId, which mirrors the read side,
            // where value is filled from postId.
            if (post.value == null) {
               statement.V(18);
            } else {
               statement.n(18, post.value);
            }

         }
      };
      this.deleteAdapter = new SharedStatement(db) {
         @Override
         public String b() {
            return "DELETE FROM mub_post_search";
         }
      };
   }

   @Override
   public List<Long> insertAll(List<FooterItem> posts) {
      this.database.b();
      this.database.a();
      this.database.h();

      List<Long> ids;
      try {
         // m is reached only if the adapter handled every post without an exception; i runs on
         // both paths.
         ids = this.insertAdapter.i(posts);
         this.database.m();
      } finally {
         this.database.i();
      }

      return ids;
   }

   @Override
   public void deleteAll() {
      this.database.b();
      // The statement is taken before the write sequence and returned to deleteAdapter in finally,
      // after i, even when q throws.
      app.sqlite.SqlWriteStatement statement = this.deleteAdapter.a();
      this.database.a();
      this.database.h();

      try {
         statement.q();
         this.database.m();
      } finally {
         this.database.i();
         this.deleteAdapter.c(statement);
      }

   }

   @Override
   public List<FooterItem> loadPage(int limit) {
      // The second argument to SqlStatement.a matches each query's placeholder count: 1 here and 0
      // in pagedPosts. For example, limit 20 returns at most 20 rows whose format is 'video',
      // oldest timestamp first.
      SqlStatement query = SqlStatement.a("SELECT * FROM mub_post_search WHERE format = 'video' ORDER BY timestamp ASC LIMIT ?", 1);
      // limit fills the query's only placeholder, the LIMIT value.
      query.E(1, limit);
      this.database.b();
      Cursor cursor = s2.c_2.b(this.database, query, false, null);

      ArrayList<FooterItem> posts;
      try {
         // These ints are used as column indices in the row loop, so each name is looked up once
         // per query rather than once per row.
         int title = s2.b_2.b(cursor, "title");
         int date = s2.b_2.b(cursor, "date");
         int dateMillis = s2.b_2.b(cursor, "dateMillis");
         int content = s2.b_2.b(cursor, "content");
         int format = s2.b_2.b(cursor, "format");
         int duration = s2.b_2.b(cursor, "duration");
         int posta = s2.b_2.b(cursor, "posta");
         int thumb = s2.b_2.b(cursor, "thumb");
         int thumbFull = s2.b_2.b(cursor, "thumbFull");
         int videoUrl = s2.b_2.b(cursor, "videoUrl");
         int streamData = s2.b_2.b(cursor, "streamData");
         int url = s2.b_2.b(cursor, "url");
         int categories = s2.b_2.b(cursor, "categories");
         int tags = s2.b_2.b(cursor, "tags");
         int isWeb = s2.b_2.b(cursor, "isWeb");
         int isIFrame = s2.b_2.b(cursor, "isIFrame");
         int timestamp = s2.b_2.b(cursor, "timestamp");
         int postId = s2.b_2.b(cursor, "postId");
         // The list is sized to the row count up front; an empty result gives an empty list, never
         // null.
         posts = new ArrayList<>(cursor.getCount());

         while (cursor.moveToNext()) {
            FooterItem post = new FooterItem();
            if (cursor.isNull(title)) {
               post.title = null;
            } else {
               post.title = cursor.getString(title);
            }

            if (cursor.isNull(date)) {
               post.date = null;
            } else {
               post.date = cursor.getString(date);
            }

            // Numeric columns are read with no isNull check, unlike the string columns around
            // them.
            post.dateMillis = cursor.getLong(dateMillis);
            if (cursor.isNull(content)) {
               post.content = null;
            } else {
               post.content = cursor.getString(content);
            }

            if (cursor.isNull(format)) {
               post.format = null;
            } else {
               post.format = cursor.getString(format);
            }

            if (cursor.isNull(duration)) {
               post.duration = null;
            } else {
               post.duration = cursor.getString(duration);
            }

            if (cursor.isNull(posta)) {
               post.posta = null;
            } else {
               post.posta = cursor.getString(posta);
            }

            if (cursor.isNull(thumb)) {
               post.thumb = null;
            } else {
               post.thumb = cursor.getString(thumb);
            }

            if (cursor.isNull(thumbFull)) {
               post.thumbFull = null;
            } else {
               post.thumbFull = cursor.getString(thumbFull);
            }

            if (cursor.isNull(videoUrl)) {
               post.videoUrl = null;
            } else {
               post.videoUrl = cursor.getString(videoUrl);
            }

            if (cursor.isNull(streamData)) {
               post.streamData = null;
            } else {
               post.streamData = cursor.getString(streamData);
            }

            if (cursor.isNull(url)) {
               post.url = null;
            } else {
               post.url = cursor.getString(url);
            }

            if (cursor.isNull(categories)) {
               post.categories = null;
            } else {
               post.categories = cursor.getString(categories);
            }

            if (cursor.isNull(tags)) {
               post.tags = null;
            } else {
               post.tags = cursor.getString(tags);
            }

            post.isWeb = cursor.getInt(isWeb);
            post.isIFrame = cursor.getInt(isIFrame);
            post.timestamp = cursor.getLong(timestamp);
            if (cursor.isNull(postId)) {
               post.value = null;
            } else {
               post.value = cursor.getString(postId);
            }

            posts.add(post);
         }
      } finally {
         // The cursor is closed and query.h is called even if reading a row throws.
         cursor.close();
         query.h();
      }

      return posts;
   }

   @Override
   public app.paging.DataSource.Factory<Integer, FooterItem> pagedPosts() {
      // Unlike loadPage, this query has no format filter and no limit, and one SqlStatement is
      // shared by every loader the factory creates.
      final SqlStatement query = SqlStatement.a("SELECT * FROM mub_post_search ORDER BY timestamp ASC", 0);
      return new app.paging.DataSource.Factory<Integer, FooterItem>() {
         @Override
         public app.paging.DataSource a() {
            // Each loader gets the database, the shared query, false and true for its two flags,
            // and mub_post_search as its only table name.
            return new PostSearchListLoader(this, PostSearchDaoImpl.this.database, query, false, true, new String[]{"mub_post_search"});
         }
      };
   }
}
