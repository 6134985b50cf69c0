/*
 * Exposes a paged list of TitleItem rows produced by the feed item DAO's create factory. The
 * constructor wires executors, the repository and the application's MultiHolder. posts stays
 * without a source until loadPosts attaches one. workManager and repository hold the same
 * PostRepository instance.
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

import app.model2.TitleItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public class PostListViewModel extends androidx.lifecycle.a_2 {

    public final q_2<app.paging.PagedList<TitleItem>> posts;
    public final PostRepository repository;
    public final PostRepository workManager;
    public final MultiHolder appContainer;
    public final AppExecutors executors;

    public PostListViewModel(Application application) {
        super(application);
        executors = new AppExecutors();
        Context applicationContext = application.getApplicationContext();
        repository = RepositoryProvider.f(applicationContext);
        workManager = repository;
        // Throws ClassCastException unless the Application is a MyApplication.
        appContainer = ((MyApplication) application).getRepository();
        posts = new q_2<>();
        posts.k(null);
    }

    public void loadPosts() {
        // appContainer.value must be an AppDatabase, otherwise this cast fails before the null
        // check below runs.
        app.paging.DataSource.Factory<Integer, TitleItem> dataSourceFactory = ((AppDatabase) appContainer.value).getFeedItemDao().create();
        // Uses the same sizing as PopularPostsViewModel: 30 and 5, placeholders on, 90 as three
        // times 30, and Integer.MAX_VALUE last.
        app.paging.PagedList.Config pagedListConfig = new app.paging.PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor fetchExecutor = executors.diskIo;
        Executor notifyExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        // The disk executor fills both executor slots, with arch.ExecutorsHolder.mainThreadExecutor between them.
        LiveData<app.paging.PagedList<Object>> pagedList =
                new app.paging.PagedListLiveData(fetchExecutor, null, dataSourceFactory,
                        pagedListConfig, notifyExecutor, fetchExecutor, null)
                        .liveData;
        // Every call creates a fresh factory and PagedListLiveData and links it into posts.
        LiveDataLinker.link(posts, posts, 5, pagedList);
    }
}
