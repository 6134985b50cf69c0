/*
 * Builds a paged list of NoteEntry rows from the database's channel item DAO and links it into the
 * pagedList holder. The constructor only stores null there, so loadPosts must be called for the
 * list to get data. The paged source is given the disk-IO executor and the main-thread executor
 * and no boundary callback, so reaching the end of the rows starts no further fetch.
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
import app.model3.NoteEntry;

import work.PostRepository;

import workimpl.RepositoryProvider;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public class PagedListViewModel extends androidx.lifecycle.a_2 {

	public final PostRepository repository;
	public final AppExecutors executors = new AppExecutors();
	public final MultiHolder appComponent;

	public final q_2<PagedList<NoteEntry>> pagedList;

	public PagedListViewModel(Application application) {
		super(application);
		Context appContext = application.getApplicationContext();
		repository = RepositoryProvider.provide(appContext);
		appComponent = ((MyApplication)application).getRepository();
		pagedList = new q_2<>();
		pagedList.setValue(null);
	}

	public void loadPosts() {
		DataSource.Factory<Integer, NoteEntry> factory =
				((AppDatabase)appComponent.value).getChannelItemDao().createDataSourceFactory();

		// Page size 30, prefetch distance 5, placeholders on, an initial load of 90 rows (three
		// pages) and no maximum size.
		PagedList.Config config = new PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);
		LiveData<PagedList<NoteEntry>> note = new PagedListLiveData<>(executors.diskIo, null, factory,
				config, ExecutorsHolder.mainThreadExecutor, executors.diskIo, null).liveData;
		int type = 9;
		// The holder, the type code 9 and the new source go to LiveDataLinker, which does the
		// linking.
		LiveDataLinker.linkSource(this.pagedList, pagedList, type, note);
	}

}
