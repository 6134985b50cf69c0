/*
 * Loader for pages of mub_post_search rows. The constructor passes the database, query,
 * transaction flag, observer flag and table names to LimitOffsetDataSource, and i turns a cursor
 * of rows into FooterItem objects. The mapping matches PostSearchDaoImpl.loadPage: columns are
 * found by name, null string columns become null fields, and numeric columns are read directly.
 * The postId column fills the field value.
 */
package app.posts.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model2.FooterItem;
import app.dispatch.AppDatabase2;
import app.dispatch.SqlStatement;
import datasource.LimitOffsetDataSource;
import s2.b_2;

public class PostSearchListLoader extends LimitOffsetDataSource<FooterItem> {
   /**
    * PostSearchDaoImpl.pagedPosts passes false for inTransaction and true for registerObserver,
    * with mub_post_search as the only table.
    */
   public PostSearchListLoader(app.paging.DataSource.Factory<Integer, FooterItem> factory, AppDatabase2 database, SqlStatement query, boolean inTransaction, boolean registerObserver, String... tables) {
      super(database, query, inTransaction, registerObserver, tables);
   }

   @Override
   public List<FooterItem> i(Cursor cursor) {
      // The local value holds the index of the title column; the field value itself is filled from
      // postId below.
      int value = b_2.b(cursor, "title");
      int date = b_2.b(cursor, "date");
      int dateMillis = b_2.b(cursor, "dateMillis");
      int content = b_2.b(cursor, "content");
      int format = b_2.b(cursor, "format");
      int duration = b_2.b(cursor, "duration");
      int posta = b_2.b(cursor, "posta");
      int thumb = b_2.b(cursor, "thumb");
      int thumbFull = b_2.b(cursor, "thumbFull");
      int videoUrl = b_2.b(cursor, "videoUrl");
      int streamData = b_2.b(cursor, "streamData");
      int url = b_2.b(cursor, "url");
      int categories = b_2.b(cursor, "categories");
      int tags = b_2.b(cursor, "tags");
      int isWeb = b_2.b(cursor, "isWeb");
      int isIFrame = b_2.b(cursor, "isIFrame");
      int timestamp = b_2.b(cursor, "timestamp");
      int postId = b_2.b(cursor, "postId");
      // Rows are read from the cursor's current position onward with moveToNext, and this method
      // does not close the cursor; an empty cursor gives an empty list.
      ArrayList<FooterItem> mPosts = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
         FooterItem post = new FooterItem();
         if (cursor.isNull(value)) {
            post.title = null;
         } else {
            post.title = cursor.getString(value);
         }
         if (cursor.isNull(date)) {
            post.date = null;
         } else {
            post.date = cursor.getString(date);
         }
         // dateMillis, isWeb, isIFrame and timestamp have no null check and go straight into their
         // fields.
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
         // postId is the column that fills post.value, matching PostSearchDaoImpl, which binds
         // value to postId as its last placeholder.
         if (cursor.isNull(postId)) {
            post.value = null;
         } else {
            post.value = cursor.getString(postId);
         }
         mPosts.add(post);
      }
      return mPosts;
   }
}
