/*
 * Starts search work for video posts. refreshSearch runs the MultiHolder's searchResultsBgTask on
 * the diskIo executor, and loadMoreSearchResults queues a VideoPostSearchWorker with the query and
 * is_load_more set to true. SearchResultsCallback passes the searchQuery field to
 * loadMoreSearchResults, so that field must be set before the list asks for more. pagedList is
 * created here but given nothing beyond null.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.q_2;

import work.PostRepository;

import app.video.model.VideoEntity;

import workimpl.RepositoryProvider;

import java.util.HashMap;

import app.util.SearchQueryMap;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.service.modules.video.VideoPostSearchWorker;

import app.data.database.MultiHolder;

import app.ads2.AppExecutors;

import app.collect.WorkDataFactory;
import app.collect.WorkEnqueuer;

public class PostSearchViewModel extends androidx.lifecycle.a_2 {
    public final PostRepository repository;
    public String searchQuery;
    public final MultiHolder appContainer;
    /**
     * Same MultiHolder as appContainer.
     */
    public final MultiHolder postStore;
    public final q_2<app.paging.PagedList<VideoEntity>> pagedList;
    public final AppExecutors executors = new AppExecutors();

    public PostSearchViewModel(Application application) {
        super(application);
        Context appContext = application.getApplicationContext();
        this.repository = RepositoryProvider.f(appContext);
        this.appContainer = ((MyApplication) application).getRepository();
        this.postStore = appContainer;
        this.pagedList = new q_2<>();
        this.pagedList.k(null);
    }

    public void refreshSearch() {
        executors.diskIo.execute(appContainer::searchResultsBgTask);
    }

    public void loadMoreSearchResults(String searchQuery) {
        Context appContext = c.getApplicationContext();

        // The query goes into the worker input under the key search_query, and a null query is
        // passed along as given.
        HashMap input = SearchQueryMap.of("search_query", searchQuery);
        androidx.work.c_2 data = WorkDataFactory.createInputData(input, "is_load_more", true, input);
        androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(VideoPostSearchWorker.class);
        builder.b.e_4 = data;
        builder.c.add("post_search_load_more_work");

        // Every load-more shares the single name name_post_search_load_more_work, whatever the
        // query, unlike the per-module names in PostRefreshViewModel.
        WorkEnqueuer.enqueueUniqueWork(appContext, "name_post_search_load_more_work", 2, (androidx.work.e_2) builder.b());

    }

}
