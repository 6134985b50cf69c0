/*
 * Deletes every stored post of one video module through the video post DAO's deleteByModuleId,
 * reaching the database through the view model's application. Because it is a blocking delete, it
 * is handed to a background executor, so the refresh that follows stores its first page into an
 * empty list.
 */
package app.work;

import app.viewmodel.PostRefreshViewModel;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Clears a video module's stored posts before it is refreshed, so the refresh fills the list
 * from its first page. Runs on the disk executor.
 */
public final class RefreshWorkRunnable implements Runnable {

    public final PostRefreshViewModel viewModel;
    public final int moduleId;

    public RefreshWorkRunnable(PostRefreshViewModel viewModel, int moduleId) {
        this.viewModel = viewModel;
        this.moduleId = moduleId;
    }

    @Override
    public void run() {
        // The cast needs the application to be MyApplication and the repository value to be an
        // AppDatabase; otherwise it throws ClassCastException.
        MyApplication application = (MyApplication) viewModel.getApplication();
        ((AppDatabase) application.getRepository().value).getVideoPostDao().deleteByModuleId(moduleId);
    }
}
