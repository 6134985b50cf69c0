/*
 * Runnable that saves one PostRecord. run builds the record from the url, media id and position
 * given at construction, stamps updatedAt with the current time, and inserts it through the
 * category item DAO of the app database.
 */
package app.player;

import android.app.Activity;

import java.util.Objects;

import app.data.database.MultiHolder;
import app.feed.model.PostRecord;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public final class WatchHistoryWriter implements Runnable {
   public final VideoPlayerActivity activity;

   public final String url;

   public final int mediaId;

   public final long position;

   public WatchHistoryWriter(VideoPlayerActivity activity, String url, int mediaId, long position) {
      this.activity = activity;
      this.url = url;
      this.mediaId = mediaId;
      this.position = position;
   }

   @Override
   public final void run() {
      Activity activity = this.activity;
      String url = this.url;
      int mediaId = this.mediaId;
      long position = this.position;
      // A null activity throws here, outside the try. Inside it, a null url, an application
      // context that is not MyApplication, or a failing insert is silently dropped.
      Objects.requireNonNull(activity);

      try {
         MultiHolder holder = ((MyApplication)activity.getApplicationContext()).getRepository();
         PostRecord record = new PostRecord();
         Objects.requireNonNull(url);
         record.name = url;
         record.status = mediaId;
         record.createdAt = position;
         record.updatedAt = System.currentTimeMillis();
         ((AppDatabase)holder.value).getCategoryItemDao().insert(record);
      } catch (Exception e) {
      }
   }
}
