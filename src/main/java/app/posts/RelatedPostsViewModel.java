/*
 * Loads and refreshes related posts for one post, whose id, categories and tags come from the
 * arguments Bundle. loadRelated pages SubtitleItem rows for that post id from the bookmark DAO
 * into relatedPosts. loadMore and refreshRelated enqueue a MubPostRelatedWorker request instead.
 * clearCache resets the stored paging cursors and queues a database task on the disk executor.
 * arguments starts null and must be assigned before any method that reads it, or that method
 * throws NullPointerException.
 */
package app.posts;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import work.PostRepository;

import workimpl.RepositoryProvider;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.feed.ui2.LiveDataLinker;

import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;

import app.collect.WorkDataFactory;
import app.collect.WorkEnqueuer;

import config.AppConfig;

import app.data.database.MultiHolder;

import app.model2.SubtitleItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.mub.MubPostRelatedWorker;

import viewmodel.DbTask;

public class RelatedPostsViewModel extends androidx.lifecycle.a_2 {
    public final AppExecutors executors;
    public final q_2<app.paging.PagedList<SubtitleItem>> relatedPosts;
    public final PostRepository repository;
    public final MultiHolder appContainer;
    public Bundle arguments;

    public RelatedPostsViewModel(Application application) {
        super(application);
        Context applicationContext = application.getApplicationContext();
        repository = RepositoryProvider.f(applicationContext);
        executors = new AppExecutors();
        appContainer = ((MyApplication) application).getRepository();
        relatedPosts = new q_2<>();
        relatedPosts.k(null);
    }

    /**
     * Synchronized, so concurrent calls to clearCache run one at a time. The empty token and page
     * 1 are written before the database task is queued.
     */
    public synchronized void clearCache() {
        Context appContext = c.getApplicationContext();
        AppPrefs.setBloggerMubRelatedNextPageToken(appContext, "");
        AppPrefs.setWpMubRelatedPageNumber(appContext, 1);
        executors.diskIo.execute(new DbTask(appContainer, 2));
    }

    public void loadMore() {
        Context appContext = c.getApplicationContext();
        HashMap map = new HashMap<>();
        // A missing post_id gives null, while missing categories or tags fall back to an empty
        // string.
        map.put("post_id", arguments.getString("post_id"));
        map.put("is_post_categories", arguments.getString("b_categories", ""));
        map.put("is_post_tags", arguments.getString("b_tags", ""));
        // Apart from the label and unique name, is_load_more TRUE is the only input that differs
        // from refreshRelated.
        androidx.work.c_2 inputData = WorkDataFactory.putAndBuild(map, "is_load_more", Boolean.TRUE, map);
        androidx.work.h_2.a_2 requestBuilder = new androidx.work.e_2.a_2(MubPostRelatedWorker.class);
        requestBuilder.b.e_4 = inputData;
        requestBuilder.c.add("related_mub_post_load_more_work");
        WorkEnqueuer.enqueueWork(appContext, "name_related_mub_post_load_more_work", 1, (androidx.work.e_2) requestBuilder.b());
    }

    public void loadRelated() {
        Context appContext = c.getApplicationContext();
        int pageSize = 10;
        AppConfig appConfig = AppUtils.getAppConfig(appContext);
        // postPerPage replaces the default of 10 only when it is at least 10. A value of 5 keeps
        // 10, 25 gives 25, and a missing config also keeps 10.
        if (appConfig != null && appConfig.postPerPage >= 10) {
            pageSize = appConfig.postPerPage;
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        app.paging.DataSource.Factory<Integer, SubtitleItem> dataSourceFactory = ((AppDatabase) appContainer.value).getBookmarkDao().byPostId(arguments.getString("post_id"));
        // The fourth value is three times the page size, so a page size of 25 gives 75.
        app.paging.PagedList.Config config = new app.paging.PagedList.Config(pageSize, pageSize, true, pageSize * 3, Integer.MAX_VALUE);
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor pagedListExecutor = executors.diskIo;
        // Its hooks enqueue nothing, so loadMore and refreshRelated must be called separately to
        // start worker requests.
        app.paging.PagedList.BoundaryCallback boundaryCallback = new PostBoundaryCallback(this);
        LiveData<app.paging.PagedList<Object>> pagedList = new app.paging.PagedListLiveData(pagedListExecutor, null, dataSourceFactory, config, arch.ExecutorsHolder.mainThreadExecutor, pagedListExecutor, boundaryCallback)
                .liveData;
        LiveDataLinker.link(relatedPosts, relatedPosts, 6, pagedList);
    }

    public void refreshRelated() {
        Context appContext = c.getApplicationContext();
        HashMap map = new HashMap<>();
        map.put("post_id", arguments.getString("post_id"));
        map.put("is_post_categories", arguments.getString("b_categories", ""));
        map.put("is_post_tags", arguments.getString("b_tags", ""));
        // Same input as loadMore, except that is_load_more is FALSE.
        androidx.work.c_2 inputData = WorkDataFactory.putAndBuild(map, "is_load_more", Boolean.FALSE, map);
        androidx.work.h_2.a_2 requestBuilder = new androidx.work.e_2.a_2(MubPostRelatedWorker.class);
        requestBuilder.b.e_4 = inputData;
        requestBuilder.c.add("related_mub_post_refresh_work");
        WorkEnqueuer.enqueueWork(appContext, "name_related_mub_post_refresh_work", 1, (androidx.work.e_2) requestBuilder.b());
    }
}
