/*
 * Queues VideoPostWorker jobs that fetch more or fresh posts for one video module, driven by
 * ModuleCallback. Both paths read module_id and cat_id from the caller's Bundle, check a
 * per-module loading flag in AppPrefs, set it to true, and then pass a built work request to the
 * object RepositoryProvider.f returns, under a name ending in the module id. While that flag stays
 * true, further requests for the module return early. The pagedList holder is created here but
 * this class puts nothing beyond null into it.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.q_2;

import work.PostRepository;

import app.video.model.VideoPost;

import workimpl.RepositoryProvider;

import java.util.HashMap;

import config.model.VideoModuleConfig;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.service.modules.video.VideoPostWorker;

import app.data.database.MultiHolder;

import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;

import app.collect.WorkDataFactory;

public class PostRefreshViewModel extends androidx.lifecycle.a_2 {

    public final PostRepository repository;
    public final AppExecutors executors = new AppExecutors();
    public final q_2<app.paging.PagedList<VideoPost>> pagedList;
    public final MultiHolder appContainer;
    /**
     * Refers to the same MultiHolder as appContainer.
     */
    public final MultiHolder databaseProvider;

    public PostRefreshViewModel(Application application) {
        super(application);
        Context appContext = application.getApplicationContext();
        this.repository = RepositoryProvider.f(appContext);
        this.appContainer = ((MyApplication) application).getRepository();
        this.databaseProvider = appContainer;
        this.pagedList = new q_2<>();
        this.pagedList.k(null);
    }

    // Enqueues a load-more work for the module unless a page is already loading.
    public void ensureModuleLoaded(Bundle args) {
        Context appContext = c.getApplicationContext();

        final int moduleId = args.getInt("module_id");
        boolean isLoading = AppPrefs.isVideoPageLoading(appContext, moduleId);
        if (isLoading) {
            return;
        }

        // Set before queuing so that a repeat call for the same module returns at the check above
        // for as long as the flag stays true.
        AppPrefs.setCurrentVideoPageLoading(appContext, moduleId, true);
        final int WORKER_MODULE_ID = args.getInt("module_id");
        HashMap<String, Object> input = new HashMap<>();
        input.put("module_id", WORKER_MODULE_ID);
        input.put("cat_id", args.getString("cat_id"));
        // Differs from refreshPostsIfNeeded only in sending is_load_more as true and in its work
        // names.
        androidx.work.c_2 data = WorkDataFactory.createInputData(input, "is_load_more", true, input);
        androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(VideoPostWorker.class);
        builder.b.e_4 = data;
        androidx.work.e_2 loadMoreWork = (androidx.work.e_2) ((androidx.work.e_2.a_2) builder
                .a("load_more_work" + WORKER_MODULE_ID))
                .b();

        // The name carries the module id, so module 7 gives name_load_more_work7 and different
        // modules never share a name.
        RepositoryProvider.f(appContext)
                .a(
                        "name_load_more_work" + WORKER_MODULE_ID,
                        2,
                        loadMoreWork
                ).a();
    }

    public void refreshPostsIfNeeded(Bundle args) {
        Context appContext = c.getApplicationContext();
        final int id = args.getInt("module_id");

        VideoModuleConfig vidConfig = AppUtils.getVideoModuleConfig(appContext);
        // b is true only for a non-null config whose url and googleBlogId are both non-blank after
        // trimming.
        boolean b = (vidConfig != null && !android.text.TextUtils.isEmpty(vidConfig.url.trim()) && !android.text.TextUtils.isEmpty(vidConfig.googleBlogId.trim()));

        boolean retry;
        final String nextToken = AppPrefs.getBloggerVideoNextPageToken(appContext, id);
        final int pageNumber = AppPrefs.getWpVideoPageNumber(appContext, id);
        // A refresh is due when b holds and no next-page token is stored, or when b fails and the
        // stored page number is 1. Example: b true with no stored token gives true, while b false
        // with page number 3 gives false.
        retry = (b && android.text.TextUtils.isEmpty(nextToken)) ||
                (!b && pageNumber == 1);
        boolean isLoading = AppPrefs.isVideoPageLoading(appContext, id);
        // Runs only when the module is not already loading and a refresh is due; otherwise it
        // returns without changing the flag.
        if (!isLoading && retry) {
            AppPrefs.setCurrentVideoPageLoading(appContext, id, true);
            final int WORKER_MODULE_ID = args.getInt("module_id");
            HashMap<String, Object> input = new HashMap<>();
            input.put("module_id", WORKER_MODULE_ID);
            input.put("cat_id", args.getString("cat_id"));
            androidx.work.c_2 data = WorkDataFactory.createInputData(input, "is_load_more", false, input);
            androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(VideoPostWorker.class);
            builder.b.e_4 = data;
            androidx.work.e_2 refreshWork = (androidx.work.e_2) ((androidx.work.e_2.a_2) builder
                    .a("post_refresh_work" + WORKER_MODULE_ID))
                    .b();

            // Uses the post_refresh prefix, so a refresh and a load-more for the same module never
            // share a name.
            RepositoryProvider.f(appContext)
                    .a(
                            "name_post_refresh_work" + WORKER_MODULE_ID,
                            2,
                            refreshWork
                    ).a();
        }
    }

    /** Same as refreshPostsIfNeeded. */
    public void refreshPosts(Bundle args) {
        refreshPostsIfNeeded(args);
    }
}
