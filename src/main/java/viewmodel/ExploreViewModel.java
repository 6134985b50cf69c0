/*
 * Holds the explore screens' state: a MultiHolder from MyApplication, a PostRepository from
 * RepositoryProvider, and five paged-list streams for search, explore, trending, channel and video
 * results, each set to null at construction. exploreFeeds, exploreEntries and repository are the
 * very objects behind exploreResults, channelResults and container. enqueueSearch turns the
 * arguments bundle into a request for ExploreSearchWorker.
 */
package viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.q_2;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import work.PostRepository;

import workimpl.RepositoryProvider;

import app.ads2.AppExecutors;
import app.data.database.MultiHolder;
import app.model.Article;
import app.model.ExploreEntry;
import app.model.ImageItem;
import app.model.TextItem;
import app.model.VideoItem;

import java.util.HashMap;

import app.paging.PagedList;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.service.feed.ExploreSearchWorker;

public class ExploreViewModel extends androidx.lifecycle.a_2 {
   /**
    * Set by the screen before enqueueSearch or ExploreEntryJob runs; both read keys from it with
    * no null check, so an unset bundle throws NullPointerException.
    */
   public Bundle arguments;
   public final MultiHolder container;
   /** The same holder as container, under the name the feed list reads. */
   public final MultiHolder repository;
   public final PostRepository workManager;
   public final q_2<PagedList<Article>> searchResults;
   public final q_2<PagedList<ImageItem>> exploreResults;
   /** The same stream as exploreResults, under the name the explore feed screen reads. */
   public final q_2<PagedList<ImageItem>> exploreFeeds;
   public final q_2<PagedList<TextItem>> trendingResults;
   public final q_2<PagedList<ExploreEntry>> channelResults;
   /** The same stream as channelResults, under the name the preview dialog reads. */
   public final q_2<PagedList<ExploreEntry>> exploreEntries;
   public final q_2<PagedList<VideoItem>> videoResults;
   public final AppExecutors executors = new AppExecutors();

   /**
    * Each alias is assigned from its partner right after creation, so a later setValue through
    * either name is seen through both; the cast requires the Application to be a MyApplication.
    */
   public ExploreViewModel(Application application) {
      super(application);
      this.workManager = RepositoryProvider.getInstance(application.getApplicationContext());
      this.container = ((MyApplication)application).getRepository();
      this.repository = this.container;
      this.searchResults = new q_2<>();
      this.searchResults.setValue(null);
      this.exploreResults = new q_2<>();
      this.exploreFeeds = this.exploreResults;
      this.exploreResults.setValue(null);
      this.trendingResults = new q_2<>();
      this.trendingResults.setValue(null);
      this.channelResults = new q_2<>();
      this.exploreEntries = this.channelResults;
      this.channelResults.setValue(null);
      this.videoResults = new q_2<>();
      this.videoResults.setValue(null);
   }

   /**
    * Copies search_query and bundle_locale_id into the input map, where a key missing from the
    * bundle becomes null, and queues ExploreSearchWorker under the fixed unique name
    * name_refresh_explore_search_work, which every search shares. It asks
    * RepositoryProvider.getInstance again instead of using the workManager field.
    */
   public void enqueueSearch() {
      Context context = this.c.getApplicationContext();
      Bundle args = this.arguments;
      HashMap<String, Object> map = new HashMap<>();
      map.put("search_query", args.getString("search_query"));
      map.put("bundle_locale_id", args.getString("bundle_locale_id"));
      androidx.work.c_2 inputdata = new androidx.work.c_2(map);
      androidx.work.c_2.e(inputdata);
      androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(ExploreSearchWorker.class);
      builder.b.e_4 = inputdata;
      builder.c.add("refresh_explore_search_work");
      androidx.work.e_2 request = (androidx.work.e_2) builder.b();
      RepositoryProvider.getInstance(context)
            .beginUniqueWork(
                  "name_refresh_explore_search_work",
                  1,
                  request
            )
            .enqueue();
   }
}
