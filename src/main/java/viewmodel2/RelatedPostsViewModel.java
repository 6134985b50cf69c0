/*
 * Manages related posts for one post. The public arguments Bundle must be assigned before
 * loadMorePosts, loadPagedPosts or refreshPosts runs, since each dereferences it. loadPagedPosts
 * reads TagEntry rows for post_id into a paged list; loadMorePosts and refreshPosts enqueue
 * MuvPostRelatedWorker jobs carrying post_id, categories and tags; syncPosts resets the stored
 * related paging state and runs a DbTask. Enqueuing uses REPLACE, so a new request takes the place
 * of a same-named one still pending or running.
 */
package viewmodel2;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.q_2;
import app.paging.DataSource;
import app.paging.PagedList;
import app.paging.PagedListLiveData;
import arch.ExecutorsHolder;

import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.data.database.MultiHolder;
import app.feed.ui2.LiveDataLinker;
import app.model3.TagEntry;

import config.AppConfig;

import work.PostRepository;

import workimpl.RepositoryProvider;

import java.util.HashMap;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.muv.MuvPostRelatedWorker;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import viewmodel.DbTask;

import app.collect.WorkDataFactory;
import app.collect.WorkEnqueuer;

public class RelatedPostsViewModel extends androidx.lifecycle.a_2 {
	public final PostRepository repository;
	public final PostRepository workManager;
	public final AppExecutors executors;
	public final MultiHolder appComponent;

	public final q_2<PagedList<TagEntry>> pagedList;
	/**
	 * The same holder as pagedList, so both names see the same value.
	 */
	public final q_2<PagedList<TagEntry>> pagedPosts;
	/**
	 * Left null by the constructor; the caller sets it.
	 */
	public Bundle arguments;

	public RelatedPostsViewModel(Application application) {
		super(application);
		Context appContext = application.getApplicationContext();
		repository = RepositoryProvider.provide(appContext);
		workManager = repository;
		executors = new AppExecutors();
		appComponent = ((MyApplication)application).getRepository();
		pagedList = new q_2<>();
		pagedPosts = pagedList;
		pagedList.setValue(null);
	}

	/**
	 * Synchronized on this view model, so calls run one at a time; it empties the stored next-page
	 * token, sets the page number back to 1, then hands DbTask code 4 to the disk-IO executor.
	 */
	public synchronized void syncPosts() {
		Context appContext = getApplication().getApplicationContext();
		AppPrefs.setBloggerMuvRelatedNextPageToken(appContext, "");
		AppPrefs.setWpMuvRelatedPageNumber(appContext, 1);
		executors.diskIo.execute(new DbTask(appComponent, 4));
	}

	public void loadMorePosts() {
		Context appContext = getApplication().getApplicationContext();
		Bundle args = arguments;
		HashMap<String, Object> params = new HashMap<>();
		params.put("post_id", args.getString("post_id"));
		// Missing b_categories or b_tags become empty strings, while a missing post_id is stored
		// as null.
		params.put("is_post_categories", args.getString("b_categories", ""));
		params.put("is_post_tags", args.getString("b_tags", ""));
		Data data = WorkDataFactory.createInputData(params, "is_load_more", Boolean.TRUE, params).data;

		OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MuvPostRelatedWorker.class)
				.setInputData(data)
				.addTag("related_muv_post_load_more_work")
				.build();

		// With REPLACE, a load-more still queued or running under this fixed name is cancelled for
		// the new one.
		WorkEnqueuer.enqueueWork(appContext, "name_related_muv_post_load_more_work", ExistingWorkPolicy.REPLACE, workRequest);
	}

	public void loadPagedPosts() {
		AppConfig config = AppUtils.getAppConfig(getApplication().getApplicationContext());
		// Page size comes from relatedPerPage with a floor of 10: no config gives 0, raised to 10;
		// a value of 25 stays 25.
		int pageSize = config != null? config.relatedPerPage : 0;
		if (pageSize < 10) {
			pageSize = 10;
		}
		final String postId = arguments.getString("post_id");
		DataSource.Factory<Integer, TagEntry> factory = ((AppDatabase)appComponent.value)
				.getAlertDao().createDataSourceFactory(postId);

		// Page size and prefetch distance are both pageSize and the initial load is three pages,
		// e.g. 10, 10 and 30; placeholders on, no maximum size.
		PagedList.Config list = new PagedList.Config(pageSize, pageSize, true, pageSize * 3, Integer.MAX_VALUE);
		// Its methods are empty, so boundary events on this list trigger no work.
		RelatedPostsCallback callback = new RelatedPostsCallback(this);
		LiveData<PagedList<TagEntry>> tags = new PagedListLiveData<>(executors.diskIo, null, factory,
				list, ExecutorsHolder.mainThreadExecutor, executors.diskIo, callback).liveData;
		int type = 10;
		LiveDataLinker.linkSource(this.pagedList, pagedList, type, tags);
	}

	/**
	 * Sends the same params as loadMorePosts but with is_load_more FALSE and its own unique name
	 * and tag, so a refresh and a load-more do not replace each other.
	 */
	public void refreshPosts() {
		Context appContext = getApplication().getApplicationContext();
		Bundle args = arguments;
		HashMap<String, Object> params = new HashMap<>();
		params.put("post_id", args.getString("post_id"));
		params.put("is_post_categories", args.getString("b_categories", ""));
		params.put("is_post_tags", args.getString("b_tags", ""));
		Data data = WorkDataFactory.createInputData(params, "is_load_more", Boolean.FALSE, params).data;
		OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MuvPostRelatedWorker.class)
				.setInputData(data)
				.addTag("related_muv_post_refresh_work")
				.build();
		WorkEnqueuer.enqueueWork(appContext, "name_related_muv_post_refresh_work", ExistingWorkPolicy.REPLACE, workRequest);
	}
}
