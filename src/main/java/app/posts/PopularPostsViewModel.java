/*
 * Exposes a paged list of CaptionItem rows built from the history DAO's popular query. The
 * constructor only wires executors, the repository and the application's MultiHolder, and leaves
 * popularPosts without a source. loadPopularPosts must be called afterwards to attach one.
 * popularPostsData is the same object as popularPosts, not a copy.
 */
package app.posts;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import work.PostRepository;

import workimpl.RepositoryProvider;

import java.util.concurrent.Executor;

import app.feed.ui2.LiveDataLinker;

import app.ads2.AppExecutors;

import app.data.database.MultiHolder;

import app.model2.CaptionItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public class PopularPostsViewModel extends androidx.lifecycle.a_2 {
    public final AppExecutors executors;
    public final q_2<app.paging.PagedList<CaptionItem>> popularPosts;
    public final q_2<app.paging.PagedList<CaptionItem>> popularPostsData;
    public final PostRepository repository;
    public final MultiHolder appContainer;

    public PopularPostsViewModel(Application application) {
        super(application);
        executors = new AppExecutors();
        Context applicationContext = application.getApplicationContext();
        repository = RepositoryProvider.f(applicationContext);
        // Throws ClassCastException unless the Application is a MyApplication.
        appContainer = ((MyApplication) application).getRepository();
        popularPosts = new q_2<>();
        popularPostsData = popularPosts;
        popularPosts.k(null);
    }

    public void loadPopularPosts() {
        // appContainer.value must hold an AppDatabase, or this cast throws before any paging
        // object is built.
        app.paging.DataSource.Factory<Integer, CaptionItem> factory = ((AppDatabase) appContainer.value).getHistoryDao().popular();
        // The fourth value, 90, is three times the first, 30. RelatedPostsViewModel.loadRelated
        // sizes its config with the same ratio.
        app.paging.PagedList.Config config = new app.paging.PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor fetchExecutor = executors.diskIo;
        Executor notifyExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        // The disk executor fills both executor slots, with arch.ExecutorsHolder.mainThreadExecutor between them.
        LiveData<app.paging.PagedList<Object>> pagedList =
                new app.paging.PagedListLiveData(fetchExecutor, null, factory,
                        config, notifyExecutor, fetchExecutor, null)
                        .liveData;
        // Each call builds a new factory and PagedListLiveData and links that new source.
        LiveDataLinker.link(popularPosts, popularPosts, 7, pagedList);
    }
}
