/*
 * Builds a paged list of VideoDownloadItem rows from the reminder-item DAO and exposes it through
 * pagedList. The constructor only gathers the repository and the application's MultiHolder, so
 * pagedList holds nothing beyond the null passed to k until loadCategoryPosts runs. Pages are
 * fetched on the diskIo executor and delivered on the main-thread executor, and no boundary
 * callback is attached.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;

import work.PostRepository;

import app.video.model.VideoDownloadItem;

import workimpl.RepositoryProvider;

import java.util.concurrent.Executor;

import app.feed.ui2.LiveDataLinker;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.data.database.MultiHolder;

import app.ads2.AppExecutors;

public class CategoryPostsViewModel extends androidx.lifecycle.a_2 {
    public final PostRepository repository;
    public final MultiHolder appContainer;
    public final q_2<app.paging.PagedList<VideoDownloadItem>> pagedList;
    public final AppExecutors executors = new AppExecutors();

    public CategoryPostsViewModel(Application application) {
        super(application);
        Context appContext = application.getApplicationContext();
        this.repository = RepositoryProvider.f(appContext);
        // The Application must be a MyApplication or this cast throws ClassCastException; the
        // holder's value must be an AppDatabase for loadCategoryPosts to work.
        this.appContainer = ((MyApplication) application).getRepository();
        this.pagedList = new q_2<>();
        this.pagedList.k(null);
    }

    public void loadCategoryPosts() {
        app.paging.DataSource.Factory<Integer, VideoDownloadItem> factory = ((AppDatabase) appContainer.value).getReminderItemDao().loadAllPaged();
        // The fourth value, 90, is three times the first, 30, the same three-to-one ratio
        // RelatedPostsViewModel derives from its page size.
        app.paging.PagedList.Config config =
                new app.paging.PagedList.Config(
                        30,
                        5,
                        true,
                        90,
                        Integer.MAX_VALUE);
        // A null factory stops the build here, before any executor or LiveData is set up.
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }

        // Paged list LiveData backed by the DAO's data source
        Executor fetchExecutor = executors.diskIo;
        Executor notifyExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        // diskIo is passed in two slots and the boundary callback slot is null, so no
        // BoundaryCallback runs for this list.
        LiveData<app.paging.PagedList<Object>> source = new app.paging.PagedListLiveData(fetchExecutor, null, factory, config, notifyExecutor, fetchExecutor, null).liveData;

        q_2<app.paging.PagedList<VideoDownloadItem>> pagedList = this.pagedList;
        // Links the DAO-backed source to the view model's own pagedList, which is passed twice.
        LiveDataLinker.linkSource(pagedList, pagedList, 15, source);
    }

}
