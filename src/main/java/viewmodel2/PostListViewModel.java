/*
 * Builds a paged list of NameEntry rows from the database's alert item DAO and links it into the
 * pagedList holder, following the same steps as PagedListViewModel. The constructor only stores
 * null there, so loadPagedItems or loadSavedPosts must be called before the list has data. No
 * boundary callback is given, so reaching the end of the rows schedules no work.
 */
package viewmodel2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;
import app.paging.DataSource;
import app.paging.PagedList;
import app.paging.PagedListLiveData;
import arch.ExecutorsHolder;

import app.ads2.AppExecutors;
import app.data.database.MultiHolder;
import app.feed.ui2.LiveDataLinker;
import app.model3.NameEntry;

import work.PostRepository;

import workimpl.RepositoryProvider;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public class PostListViewModel extends androidx.lifecycle.a_2 {

	public final PostRepository repository;
	/**
	 * workManager holds the same object as repository, not a second instance.
	 */
	public final PostRepository workManager;
	public final AppExecutors executors = new AppExecutors();
	public final MultiHolder appComponent;

	public final q_2<PagedList<NameEntry>> pagedList;

	public PostListViewModel(Application application) {
		super(application);
		Context appContext = application.getApplicationContext();
		repository = RepositoryProvider.provide(appContext);
		workManager = repository;
		appComponent = ((MyApplication)application).getRepository();
		pagedList = new q_2<>();
		pagedList.setValue(null);
	}

	public void loadPagedItems() {
		DataSource.Factory<Integer, NameEntry> factory
				= ((AppDatabase)appComponent.value).getAlertItemDao().createDataSourceFactory();

		// Page size 30, prefetch 5, placeholders on, initial load 90 rows, no maximum size.
		PagedList.Config config = new PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);
		LiveData<PagedList<NameEntry>> entries = new PagedListLiveData<>(executors.diskIo, null, factory,
				config, ExecutorsHolder.mainThreadExecutor, executors.diskIo, null).liveData;
		int type = 11;
		// Type code 11 is what sets this link apart from the others passed to LiveDataLinker.
		LiveDataLinker.linkSource(this.pagedList, pagedList, type, entries);
	}

	/** Same as loadPagedItems. */
	public void loadSavedPosts() {
		loadPagedItems();
	}
}
