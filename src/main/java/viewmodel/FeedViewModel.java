/*
 * Backs a feed list: loadFeeds picks a cached-entries query from a bundle, wraps it in a
 * PagedListLiveData and makes results forward that paged list. The two enqueue methods queue
 * FeedSyncWorker for one category or one feed, and getWorkInfos returns the PostRepository's
 * LiveData for the given tags.
 */
package viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkRequest;

import work.PostRepository;

import workimpl.RepositoryProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.paging.DataSource;
import app.paging.PagedListLiveData;
import app.paging.PagedList;

import app.ads2.AppExecutors;
import app.data.database.MultiHolder;
import app.model.PagedItem;

import arch.ExecutorsHolder;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.feed.FeedSyncWorker;

public class FeedViewModel extends androidx.lifecycle.a_2 {
   public final MultiHolder container;
   public final PostRepository workManager;
   public final MediatorLiveData<PagedList<PagedItem>> results;
   public final AppExecutors executors = new AppExecutors();
   /**
    * The source last attached to results, null before the first loadFeeds; kept so the next call
    * can detach it.
    */
   private LiveData<PagedList<PagedItem>> currentSource;

   public FeedViewModel(Application application) {
      super(application);
      this.workManager = RepositoryProvider.getInstance(application.getApplicationContext());
      this.container = ((MyApplication)application).getRepository();
      this.results = new MediatorLiveData<>();
      this.results.setValue(null);
   }

   /**
    * Query choice goes by precedence: position 2 wins, then is_category with cat_id, then a
    * positive feed_id, else all entries. For example position 0, is_category false and feed_id 5
    * gives getEntriesByFeed(5); a bundle without feed_id gets -1 and falls to getAllEntries, and a
    * category bundle without cat_id queries category 0.
    */
   public void loadFeeds(Bundle args) {
      int position = args.getInt("position");
      int feed_id = args.getInt("feed_id", -1);
      boolean is_category = args.getBoolean("is_category");
      DataSource.Factory<Integer, PagedItem> factory;
      // Objects.equals boxes both ints, so this compares values, the same as position == 2.
      if (Objects.equals(position, 2)) {
         factory = ((AppDatabase) this.container.database)
               .getCacheDao()
               .getEntriesForTab();
      } else if (is_category) {
         int cat_id = args.getInt("cat_id");
         factory = ((AppDatabase) this.container.database)
               .getCacheDao()
               .getEntriesByCategory(cat_id);
      } else if (feed_id > 0) {
         factory = ((AppDatabase) this.container.database)
               .getCacheDao()
               .getEntriesByFeed(feed_id);
      } else {
         factory = ((AppDatabase) this.container.database)
               .getCacheDao()
               .getAllEntries();
      }

      PagedList.Config config = new PagedList.Config(20, 20, true, 60, Integer.MAX_VALUE);
      // A null factory from the DAO throws here, before currentSource or results change, so the
      // previously attached source keeps feeding results.
      if (factory == null) {
         throw new IllegalArgumentException("DataSource.Factory must be provided");
      }
      MediatorLiveData result = this.results;
      PagedListLiveData exec = new PagedListLiveData(
            this.executors.diskIo,
            null,
            factory,
            config,
            ExecutorsHolder.mainThreadExecutor,
            this.executors.diskIo,
            null
      );

      LiveData<PagedList<PagedItem>> src = exec.liveData;
      // Each call adds one source to results and removes the source added by the previous call.
      if (this.currentSource != null) {
         result.removeSource(this.currentSource);
      }
      this.currentSource = src;
      // PagedListObserver with type 0 sets every list the source emits on results; detaching the
      // old source first keeps a stale query from overwriting the new one.
      result.addSource(src, new PagedListObserver(result, 0));
   }

   public LiveData<List<androidx.work.g_2>> getWorkInfos(String tags) {
      return this.workManager.getWorkInfosLiveData(tags);
   }

   /**
    * Queues FeedSyncWorker with cat_id and the force flag, which travels under the is_category
    * key. Both the string passed to builder.a and the unique work name end in cat_id, so cat_id 7
    * gives tag_cat_feeds_refresh_work7 and cat_feeds_refresh_work_name7: each category gets its
    * own name, and repeated refreshes of one category share it.
    */
   public void enqueueCategoryRefresh(int cat_id, boolean force) {
      Context context = this.c.getApplicationContext();
      HashMap<String, Object> map = new HashMap<>();
      map.put("cat_id", cat_id);
      map.put("is_category", force);
      androidx.work.c_2 inputdata = new androidx.work.c_2(map);
      androidx.work.c_2.e(inputdata);
      androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(FeedSyncWorker.class);
      builder.b.e_4 = inputdata;
      androidx.work.e_2 request = (androidx.work.e_2) ((androidx.work.e_2.a_2) builder
            .a("tag_cat_feeds_refresh_work" + cat_id))
            .b();
      RepositoryProvider.getInstance(context)
            .beginUniqueWork(
                  "cat_feeds_refresh_work_name" + cat_id,
                  1,
                  request
            )
            .enqueue();
   }

   /**
    * Same pattern keyed by feed_id: feed_id 3 gives tag_feed_refresh_work3 and unique name
    * feed_refresh_work_name3, with only feed_id in the input map.
    */
   public void enqueueFeedRefresh(int feed_id) {
      Context context = this.c.getApplicationContext();
      HashMap<String, Object> map = new HashMap<>();
      map.put("feed_id", feed_id);
      androidx.work.c_2 inputdata = new androidx.work.c_2(map);
      androidx.work.c_2.e(inputdata);
      androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(FeedSyncWorker.class);
      builder.b.e_4 = inputdata;
      androidx.work.e_2 request = (androidx.work.e_2) ((androidx.work.e_2.a_2) builder
            .a("tag_feed_refresh_work" + feed_id))
            .b();
      RepositoryProvider.getInstance(context)
            .beginUniqueWork(
                  "feed_refresh_work_name" + feed_id,
                  1,
                  request
            )
            .enqueue();
   }

   /** Same as loadFeeds. */
   public void init(Bundle args) {
      loadFeeds(args);
   }
}
