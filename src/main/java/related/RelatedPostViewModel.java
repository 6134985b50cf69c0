/*
 * Drives the related-posts list for one post. The Bundle in arguments supplies the post id plus
 * category and tag strings. initPagedList uses them to page posts from the local database, and
 * enqueueRefresh and enqueueLoadMore pass them to PostRelatedWorker as background work. arguments
 * must be assigned before any of those three methods runs, because each reads it directly. Paged
 * results reach the pagedList field through LiveDataLinker, while clearCache resets the stored
 * Blogger and WordPress paging positions and runs a DbTask on the disk executor.
 */
package related;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;
import androidx.work.c_2;

import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.collect.WorkDataFactory;
import app.collect.WorkEnqueuer;
import app.data.database.MultiHolder;
import app.feed.model.PostText;
import app.feed.ui2.LiveDataLinker;

import config.model.VideoModuleConfig;

import work.PostRepository;

import workimpl.RepositoryProvider;

import java.util.HashMap;

import app.paging.PagedList;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.PostRelatedWorker;

import viewmodel.DbTask;

public class RelatedPostViewModel extends androidx.lifecycle.a_2 {

    public final PostRepository repository;
    public final AppExecutors appExecutors;
    public final q_2<PagedList<PostText>> pagedList;
    public final MultiHolder appComponent;
    /**
     * Must be set by the caller before initPagedList, enqueueRefresh or enqueueLoadMore; if it is
     * null, they throw NullPointerException.
     */
    public Bundle arguments;

    /**
     * The application must be a MyApplication, otherwise the cast that fills appComponent throws
     * ClassCastException.
     */
    public RelatedPostViewModel(Application application) {
        super(application);
        repository = RepositoryProvider.f(application.getApplicationContext());
        appExecutors = new AppExecutors();
        // Its value field is cast to AppDatabase in initPagedList to reach the related-posts
        // query.
        appComponent = ((MyApplication) application).getRepository();
        pagedList = new q_2<>();
        pagedList.k(null);
    }

    /**
     * Replaces the stored Blogger next-page token and sets the WordPress related page number back
     * to 1 before queuing the database task. It is synchronized, so concurrent calls on this
     * instance do not interleave.
     */
    public synchronized void clearCache() {
        Context context = c.getApplicationContext();
        AppPrefs.setBloggerRelatedNextPageToken(context, "");
        AppPrefs.setWordpressPageNumberRelated(context, 1);

        // The DbTask runs on the disk-IO executor, so this method returns before the task
        // finishes.
        appExecutors.diskIO.execute(new DbTask(appComponent, 1));
    }

    public void enqueueLoadMore() {
        Context context = c.getApplicationContext();
        Bundle bundle = arguments;
        // A missing category or tag entry becomes an empty string, while a missing post_id is
        // stored as null.
        HashMap<String, Object> params = new HashMap<>();
        params.put("post_id", bundle.getString("post_id"));
        params.put("is_post_categories", bundle.getString("b_categories", ""));
        params.put("is_post_tags", bundle.getString("b_tags", ""));
        // is_load_more is true here and false in enqueueRefresh; that flag is the only input
        // difference between the two requests.
        c_2 inputData = WorkDataFactory.createInputData(params, "is_load_more", Boolean.TRUE, params);
        androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(PostRelatedWorker.class);
        builder.b.e_4 = inputData;
        builder.c.add("related_post_load_more_work");
        androidx.work.e_2 oneTimeWorkRequest = (androidx.work.e_2) builder.b();
        // Uses a work name distinct from the one in enqueueRefresh.
        WorkEnqueuer.enqueueWork(context, "name_related_post_load_more_work", 1, oneTimeWorkRequest);
    }

    public void initPagedList() {
        // The page size is relatedPerPage when it is at least 10, otherwise 10. For example, a
        // null config gives 10, relatedPerPage 5 gives 10, and relatedPerPage 25 gives 25.
        int pageSize = 0;
        VideoModuleConfig config = AppUtils.getVideoModuleConfig(c.getApplicationContext());
        if (config == null) {
            pageSize = 10;
        } else {
            if (config.relatedPerPage >= 10) {
                pageSize = config.relatedPerPage;
            } else {
                pageSize = 10;
            }
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        // Throws NullPointerException if arguments has not been set.
        String postId = arguments.getString("post_id");

        app.paging.DataSource.Factory<Integer, PostText> dataSourceFactory = ((AppDatabase) appComponent.value).getCategoryDao().getRelatedPosts(postId);

        // The sizes scale with the page size; for a page size of 10, the fourth argument is 30.
        PagedList.Config pagedListConfig = new PagedList.Config(pageSize, pageSize, true, pageSize * 3, Integer.MAX_VALUE);

        // This check runs after the DAO call, so a null factory from the query surfaces here as
        // IllegalArgumentException.
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }

        // Built with the disk-IO executor, the main-thread executor and a RelatedPostsCallback for
        // this view model; only its liveData is kept.
        LiveData<PagedList<Object>> pagedListLiveData = (new app.paging.PagedListLiveData(appExecutors.diskIO, null, dataSourceFactory, pagedListConfig, arch.ExecutorsHolder.mainThreadExecutor, appExecutors.diskIO, new RelatedPostsCallback(this))).liveData;

        // Feeds that live data into the pagedList field.
        LiveDataLinker.linkSource(pagedList, pagedList, 4, pagedListLiveData);
    }

    public void enqueueRefresh() {
        Context context = c.getApplicationContext();
        Bundle bundle = arguments;
        HashMap<String, Object> params = new HashMap<>();
        params.put("post_id", bundle.getString("post_id"));
        params.put("is_post_categories", bundle.getString("b_categories", ""));
        params.put("is_post_tags", bundle.getString("b_tags", ""));
        // Same inputs as enqueueLoadMore, except that is_load_more is false.
        c_2 inputData = WorkDataFactory.createInputData(params, "is_load_more", Boolean.FALSE, params);
        androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(PostRelatedWorker.class);
        builder.b.e_4 = inputData;
        builder.c.add("related_post_refresh_work");
        androidx.work.e_2 oneTimeWorkRequest = (androidx.work.e_2) builder.b();
        WorkEnqueuer.enqueueWork(context, "name_related_post_refresh_work", 1, oneTimeWorkRequest);
    }

    /** Same as clearCache. */
    public void clearRepository() {
        clearCache();
    }
}
