/*
 * Holds the current search query and schedules MuvPostSearchWorker jobs that fetch more results
 * for a query. The paged list holder is set to null at construction and never assigned here.
 * syncSearches hands DbTask code 5 to the disk-IO executor. SearchCallback calls
 * loadMoreSearchResults with searchQuery, so that field must be set by the caller first.
 */
package viewmodel2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.q_2;
import app.paging.PagedList;

import app.ads2.AppExecutors;
import app.collect.WorkDataFactory;
import app.collect.WorkEnqueuer;
import app.data.database.MultiHolder;
import app.model3.CommentEntry;

import work.PostRepository;

import workimpl.RepositoryProvider;

import app.util.SearchQueryMap;

import java.util.HashMap;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.service.modules.muv.MuvPostSearchWorker;

import viewmodel.DbTask;

public class SearchViewModel extends androidx.lifecycle.a_2 {

	public final PostRepository repository;
	public final PostRepository workManager;
	public final AppExecutors executors;
	public final MultiHolder appComponent;

	public final q_2<PagedList<CommentEntry>> pagedList;

	/**
	 * Null until the caller assigns it.
	 */
	public String searchQuery;

	public SearchViewModel(Application application) {
		super(application);
		Context appContext = application.getApplicationContext();
		repository = RepositoryProvider.provide(appContext);
		workManager = repository;
		executors = new AppExecutors();
		appComponent = ((MyApplication)application).getRepository();
		pagedList = new q_2<>();
		pagedList.setValue(null);
	}

	public void syncSearches() {
		executors.diskIo.execute(new DbTask(appComponent, 5));
	}

	public void loadMoreSearchResults(String query) {
		Context appContext = getApplication().getApplicationContext();
		// The query goes into a map under the search_query key, built by SearchQueryMap.
		HashMap<String, Object> params = SearchQueryMap.of("search_query", query);
		boolean isLoadMore = Boolean.TRUE;
		Data data = WorkDataFactory.createInputData(params, "is_load_more", isLoadMore, params).data;

		OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MuvPostSearchWorker.class)
				.setInputData(data)
				.addTag("muv_post_search_load_more_work")
				.build();

		// KEEP under one fixed name means that while a load-more search job is pending or running,
		// any further request is dropped, even one for a different query.
		WorkEnqueuer.enqueueWork(appContext, "name_muv_post_search_load_more_work", ExistingWorkPolicy.KEEP, workRequest);
	}

}
