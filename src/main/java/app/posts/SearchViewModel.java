/*
 * Holds search state and enqueues background search work. clearSearchCache queues a database task
 * on the disk executor. enqueueSearchLoadMore builds input holding the query and is_load_more TRUE
 * for a MubPostSearchWorker request under a fixed unique name. query is a plain public field that
 * SearchBoundaryCallback reads in its a hook. postRepository and appContainer refer to the same
 * MultiHolder.
 */
package app.posts;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.q_2;

import work.PostRepository;

import workimpl.RepositoryProvider;

import java.util.HashMap;

import app.ads2.AppExecutors;

import app.collect.WorkDataFactory;
import app.collect.WorkEnqueuer;

import app.data.database.MultiHolder;

import app.model2.FooterItem;

import app.util.SearchQueryMap;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.service.modules.mub.MubPostSearchWorker;

import viewmodel.DbTask;

public class SearchViewModel extends androidx.lifecycle.a_2 {
    public final AppExecutors executors;
    public final PostRepository repository;
    public final MultiHolder appContainer;
    public final MultiHolder postRepository;
    public final q_2<app.paging.PagedList<FooterItem>> searchResults;
    public String query;

    public SearchViewModel(Application application) {
        super(application);
        executors = new AppExecutors();
        Context applicationContext = application.getApplicationContext();
        this.repository = RepositoryProvider.f(applicationContext);
        // Throws ClassCastException unless the Application is a MyApplication.
        this.appContainer = ((MyApplication) application).getRepository();
        this.postRepository = appContainer;
        this.searchResults = new q_2<>();
        this.searchResults.k(null);
    }

    public void clearSearchCache() {
        executors.diskIo.execute(new DbTask(appContainer, 3));
    }

    public void enqueueSearchLoadMore(String str) {
        Context appContext = c.getApplicationContext();
        // The query string goes in under search_query. SearchBoundaryCallback passes the current
        // query field here.
        HashMap map = SearchQueryMap.create("search_query", str);
        androidx.work.c_2 inputData = WorkDataFactory.putAndBuild(map, "is_load_more", Boolean.TRUE, map);
        androidx.work.h_2.a_2 requestBuilder = new androidx.work.e_2.a_2(MubPostSearchWorker.class);
        requestBuilder.b.e_4 = inputData;
        requestBuilder.c.add("mub_post_search_load_more_work");
        WorkEnqueuer.enqueueWork(appContext, "name_mub_post_search_load_more_work", 2, (androidx.work.e_2) requestBuilder.b());
    }
}
