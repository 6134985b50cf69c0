/*
 * Builds a paged list of ClickTarget rows from the note-item DAO and exposes it through pagedList.
 * It follows the same steps as CategoryPostsViewModel: the constructor collects the repository and
 * MultiHolder, and loadPosts must be called before pagedList holds anything beyond the initial
 * null. Fetches run on diskIo, results arrive on the main-thread executor, and no boundary
 * callback is set.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import work.PostRepository;

import app.video.model.ClickTarget;

import workimpl.RepositoryProvider;

import java.util.concurrent.Executor;

import app.feed.ui2.LiveDataLinker;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.data.database.MultiHolder;

import app.ads2.AppExecutors;

public class PostListViewModel extends androidx.lifecycle.a_2 {
    public final PostRepository repository;
    public final AppExecutors executors = new AppExecutors();
    public final MultiHolder appContainer;
    public final q_2<app.paging.PagedList<ClickTarget>> pagedList;

    public PostListViewModel(Application application) {
        super(application);
        Context appContext = application.getApplicationContext();
        this.repository = RepositoryProvider.f(appContext);
        // Throws ClassCastException unless the Application is a MyApplication; loadPosts later
        // casts the holder's value to AppDatabase.
        this.appContainer = ((MyApplication) application).getRepository();
        this.pagedList = new q_2<>();
        this.pagedList.k(null);
    }

    public void loadPosts() {
        app.paging.DataSource.Factory<Integer, ClickTarget> factory = ((AppDatabase) appContainer.value).getNoteItemDao().loadAllPaged();
        // With 30 and 90 the fourth value is three times the first, matching the ratio used in the
        // other list view models.
        app.paging.PagedList.Config config =
                new app.paging.PagedList.Config(
                        30,
                        5,
                        true,
                        90,
                        Integer.MAX_VALUE);
        // Rejects a null factory before any LiveData is built.
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }

        // Paged list LiveData backed by the DAO's data source
        Executor fetchExecutor = executors.diskIo;
        Executor notifyExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        // No boundary callback is passed, so nothing is queued when this list reaches an end.
        LiveData<app.paging.PagedList<Object>> source = new app.paging.PagedListLiveData(fetchExecutor, null, factory, config, notifyExecutor, fetchExecutor, null).liveData;

        q_2<app.paging.PagedList<ClickTarget>> pagedList = this.pagedList;
        // Hands the source and this.pagedList, passed twice, to linkSource with the value 13.
        LiveDataLinker.linkSource(pagedList, pagedList, 13, source);
    }
}
