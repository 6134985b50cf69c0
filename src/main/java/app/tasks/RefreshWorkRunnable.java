/*
 * Deletes every search-item row of one kind through the search-item DAO's deleteByKind, reaching
 * the database through the view model's application. The kind's list is therefore empty before a
 * refresh stores new rows, and the blocking delete keeps this off the main thread.
 */
package app.tasks;

import app.viewmodel.VideoListViewModel;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Clears the stored videos of one YouTube kind (a channel or playlist list) before it is
 * refreshed, so the refresh fills the list from its first page. Runs on the disk executor.
 */
public final class RefreshWorkRunnable implements Runnable {

    public final VideoListViewModel viewModel;
    public final int kindId;

    public RefreshWorkRunnable(VideoListViewModel viewModel, int kindId) {
        this.viewModel = viewModel;
        this.kindId = kindId;
    }

    @Override
    public void run() {
        // The cast needs the view model's application to be MyApplication and the repository value
        // to be an AppDatabase; otherwise it throws ClassCastException.
        MyApplication application = (MyApplication) viewModel.getApplication();
        ((AppDatabase) application.getRepository().value).getSearchItemDao().deleteByKind(kindId);
    }
}
