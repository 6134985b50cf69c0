/*
 * Builds the paged list of related videos for one post and queues VideoPostRelatedWorker jobs that
 * refresh or extend it. The post comes from the arguments Bundle, which the constructor leaves
 * null, so it must be set before loadRelatedPosts, refreshRelatedVideos or enqueueRelatedLoadMore
 * run, or getString throws NullPointerException. loadRelatedPosts reads rows for that post_id from
 * the reminder DAO, sizes pages from the video module config and attaches a RelatedPostsCallback.
 * syncVideoPosts resets the stored related-paging markers and runs the MultiHolder's
 * related-browse task on diskIo.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import work.PostRepository;

import app.video.model.ClickTargetTwo;

import workimpl.RepositoryProvider;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.feed.ui2.LiveDataLinker;

import config.model.VideoModuleConfig;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.video.VideoPostRelatedWorker;

import app.data.database.MultiHolder;

import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;

import app.collect.WorkDataFactory;
import app.collect.WorkEnqueuer;

public class RelatedPostsViewModel extends androidx.lifecycle.a_2 {

    public final PostRepository repository;
    public final AppExecutors executors;
    public final MultiHolder appContainer;
    public final q_2<app.paging.PagedList<ClickTargetTwo>> pagedList;
    /**
     * Read keys are post_id, plus b_categories and b_tags, which default to an empty string when
     * missing.
     */
    public Bundle arguments;   // args

    public RelatedPostsViewModel(Application application) {
        super(application);
        Context appContext = application.getApplicationContext();
        this.repository = RepositoryProvider.f(appContext);
        this.executors = new AppExecutors();
        this.appContainer = ((MyApplication) application).getRepository();
        this.pagedList = new q_2<>();
        this.pagedList.k(null);
    }

    /**
     * Both related-paging prefs are reset on the calling thread before the task is queued, and
     * synchronized keeps two calls on this view model from interleaving.
     */
    synchronized public void syncVideoPosts() {
        Context appContext = c.getApplicationContext();
        AppPrefs.setBloggerVideoRelatedNextPageToken(appContext, "");
        AppPrefs.setWpVideoRelatedPageNumber(appContext, 1);
        executors.diskIo.execute(appContainer::browseVideoPostsRelatedTask);
    }

    public void loadRelatedPosts() {
        Context appContext = c.getApplicationContext();
        VideoModuleConfig vidConfig = AppUtils.getVideoModuleConfig(appContext);

        // relatedPerPage is used only when the config exists and the value is at least 10;
        // otherwise the size is 10. For example, 25 stays 25, while 4 or a missing config gives
        // 10.
        int pageSize = vidConfig != null
                && vidConfig.relatedPerPage >= 10 ? vidConfig.relatedPerPage : 10;

        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }

        final String og_post_id_string = arguments.getString("post_id");
        // Selects related rows by the post_id string from arguments; a null arguments Bundle
        // throws here.
        app.paging.DataSource.Factory<Integer, ClickTargetTwo> factory = ((AppDatabase) appContainer.value).getReminderDao().loadRelatedPaged(og_post_id_string);

        final int initialLoadSize = pageSize;
        final int fetchSizeToLoad = pageSize;
        // Three pages' worth: a page size of 25 gives 75, the same ratio as 30 and 90 in the other
        // list view models.
        final int requestedStartPosition = fetchSizeToLoad * 3;
        final int maxSize = Integer.MAX_VALUE;

        app.paging.PagedList.Config config =
                new app.paging.PagedList.Config(
                        initialLoadSize,
                        fetchSizeToLoad,
                        true,
                        requestedStartPosition,
                        maxSize);
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }

        // Paged list LiveData backed by the DAO's data source
        Executor fetchExecutor = executors.diskIo;
        RelatedPostsCallback boundaryCallback = new RelatedPostsCallback(this);
        Executor notifyExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        // Unlike the category and post lists, this list gets a boundary callback.
        LiveData<app.paging.PagedList<Object>> source = new app.paging.PagedListLiveData(fetchExecutor, null, factory, config, notifyExecutor, fetchExecutor, boundaryCallback).liveData;

        q_2<app.paging.PagedList<ClickTargetTwo>> pagedList = this.pagedList;
        LiveDataLinker.linkSource(pagedList, pagedList, 14, source);
    }

    public void refreshRelatedVideos() {
        Context appContext = c.getApplicationContext();
        HashMap<String, Object> input = new HashMap<>();
        input.put("post_id", arguments.getString("post_id"));
        // The Bundle keys b_categories and b_tags are sent to the worker as is_post_categories and
        // is_post_tags.
        input.put("is_post_categories", arguments.getString("b_categories", ""));
        input.put("is_post_tags", arguments.getString("b_tags", ""));
        androidx.work.c_2 data = WorkDataFactory.createInputData(input, "is_load_more", false, input);
        androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(VideoPostRelatedWorker.class);
        builder.b.e_4 = data;
        builder.c.add("related_post_video_refresh_work");

        // Uses one fixed name for every post and passes 1 as the policy value, where
        // PostRefreshViewModel and PostSearchViewModel pass 2.
        WorkEnqueuer.enqueueUniqueWork(
                appContext,
                "name_related_post_video_refresh_work",
                1,
                (androidx.work.e_2) builder.b()
        );
    }

    public void enqueueRelatedLoadMore() {
        Context appContext = c.getApplicationContext();
        Bundle args = arguments;

        HashMap<String, Object> loadMoreMap = new HashMap<>();
        loadMoreMap.put("post_id", args.getString("post_id"));
        loadMoreMap.put("is_post_categories", args.getString("b_categories", ""));
        loadMoreMap.put("is_post_tags", args.getString("b_tags", ""));
        // Same input as refreshRelatedVideos except that is_load_more is true, and it is queued
        // under its own fixed name.
        androidx.work.c_2 data = WorkDataFactory.createInputData(loadMoreMap, "is_load_more", true, loadMoreMap);
        androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(VideoPostRelatedWorker.class);
        builder.b.e_4 = data;
        builder.c.add("related_video_post_load_more_work");

        WorkEnqueuer.enqueueUniqueWork(
                appContext,
                "name_related_video_post_load_more_work",
                1,
                (androidx.work.e_2) builder.b()
        );
    }

    /** Builds the paged list of related videos: same as loadRelatedPosts. */
    public void initialize() {
        loadRelatedPosts();
    }

    /** Queues the refresh of the related videos: same as refreshRelatedVideos. */
    public void start() {
        refreshRelatedVideos();
    }
}
