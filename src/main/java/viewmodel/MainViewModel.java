/*
 * Gives the main screen the app's MultiHolder, also under the alias repository, a PostRepository,
 * and a results MediatorLiveData that starts null and is never fed here. refresh is its one
 * action.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import work.PostRepository;

import workimpl.RepositoryProvider;

import app.paging.PagedList;

import app.ads2.AppExecutors;
import app.data.database.MultiHolder;
import app.model.TimedItem;

import org.fenmero.mauritania.MyApplication;

public class MainViewModel extends androidx.lifecycle.a_2 {
   public final MultiHolder container;
   /** The same holder as container, under the name the search screen reads. */
   public final MultiHolder repository;
   public final PostRepository workManager;
   public final MediatorLiveData<PagedList<TimedItem>> results;
   public final AppExecutors executors = new AppExecutors();

   public MainViewModel(Application application) {
      super(application);
      this.workManager = RepositoryProvider.getInstance(application.getApplicationContext());
      this.container = ((MyApplication)application).getRepository();
      this.repository = this.container;
      this.results = new MediatorLiveData<>();
      this.results.setValue(null);
   }

   /**
    * Posts a DbTask of type 0 to the diskIo executor, so deleteAll on the download DAO runs off
    * the calling thread and may still be pending when refresh returns.
    */
   public void refresh() {
      this.executors
            .diskIo
            .execute(new DbTask(this.container, 0));
   }
}
