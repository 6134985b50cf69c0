/*
 * Exposes one module's posts as paged LiveData and sends fetch requests to WorkManager. init
 * builds a PagedListLiveData over the DAO query for the module and feeds it into posts.
 * ReloadBoundaryCallback gets this view model and the arguments so it can start fetches. All five
 * request methods end in enqueue, which differs only in the is_load_more flag and the unique work
 * name. The worker receives module_id, cat_id and is_load_more as input data.
 */
package app.posts;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import app.ads2.AppExecutors;
import app.html.WorkNameUtils;
import app.model2.ScoredItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.mub.MubPostWorker;

/**
 * Posts of one mub module (module_id, cat_id of the fragment arguments), paged from the
 * database; the MubPostWorker fetches them: a refresh (tag mub_post_refresh_work + id) when the
 * list is empty or on request, the next page (tag mub_load_more_work + id) at the list's end.
 */
public class PostGridViewModel extends AndroidViewModel {

    /**
     * Used by the paging config, where it also appears tripled as 45.
     */
    public static final int PAGE_SIZE = 15;

    public final MediatorLiveData<app.paging.PagedList<ScoredItem>> posts = new MediatorLiveData<>();
    /** The app's WorkManager, whose WorkInfo lists hold androidx.work.g_2 as the observers expect. */
    public final work.PostRepository workManager;
    public final AppExecutors executors = new AppExecutors();
    /**
     * Set only by init and never cleared, so the link is made once for the view model's life,
     * including across fragment recreation.
     */
    public boolean initialized;

    public PostGridViewModel(@NonNull Application application) {
        super(application);
        workManager = workimpl.RepositoryProvider.f(application);
    }

    /** Links the paged posts of the module once; later calls do nothing. */
    public void init(Bundle arguments) {
        // Without this guard a second call would add a second paged list as a source of posts.
        if (initialized) return;
        initialized = true;
        int moduleId = arguments.getInt("module_id");
        // The repository value is cast to AppDatabase; any other type throws ClassCastException
        // here.
        AppDatabase database = (AppDatabase) ((MyApplication) getApplication()).getRepository().value;
        app.paging.PagedList.Config config =
                new app.paging.PagedList.Config(PAGE_SIZE, 5, true, PAGE_SIZE * 3, Integer.MAX_VALUE);
        LiveData<app.paging.PagedList<ScoredItem>> pagedList = new app.paging.PagedListLiveData<Integer, ScoredItem>(
                executors.diskIO, null, database.getFeedCacheDao().getPostsByModule(moduleId), config,
                arch.ExecutorsHolder.mainThreadExecutor, executors.diskIO,
                new ReloadBoundaryCallback(this, arguments)).liveData;
        // Every PagedList the query produces is forwarded unchanged to observers of posts.
        posts.addSource(pagedList, posts::setValue);
    }

    /** Fetches the module's first page again. */
    public void refresh(Bundle arguments) {
        enqueue(arguments, false);
    }

    /**
     * Fetches the module's next page: the list reached its end, or the paging state was just
     * reset (then the next page is the first).
     */
    public void loadPosts(Bundle arguments) {
        enqueue(arguments, true);
    }

    /** Same as refresh: the list came up empty. */
    public void reload(Bundle arguments) {
        enqueue(arguments, false);
    }

    /** Fetches the module's next page. */
    public void loadMore(Bundle arguments) {
        enqueue(arguments, true);
    }

    /** Same as loadMore. */
    public void loadMorePosts(Bundle arguments) {
        enqueue(arguments, true);
    }

    private void enqueue(Bundle arguments, boolean isLoadMore) {
        // A bundle without module_id yields 0, and the request is then made for module 0.
        int moduleId = arguments.getInt("module_id");
        Data input = new Data.Builder()
                .putInt("module_id", moduleId)
                .putString("cat_id", arguments.getString("cat_id"))
                .putBoolean("is_load_more", isLoadMore)
                .build();
        // Example: module 7 with isLoadMore true gives tag "mub_load_more_work7" and unique name
        // "name_mub_load_more_work7".
        String tag = isLoadMore ? "mub_load_more_work" + moduleId
                : WorkNameUtils.concat("mub_post_refresh_work", moduleId);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MubPostWorker.class)
                .setInputData(input)
                .addTag(tag)
                .build();
        // KEEP drops a new request while one of the same name is pending or running. Repeated taps
        // therefore queue one fetch, and because refresh and load-more use different names, one of
        // each can run together.
        workManager.enqueueUniqueWork("name_" + tag, ExistingWorkPolicy.KEEP, request);
    }
}
