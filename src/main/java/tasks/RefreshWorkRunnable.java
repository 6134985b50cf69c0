/*
 * Deletes one module's stored posts from the feed cache when run. The view model and module id are
 * fixed at construction. run reaches the database through the view model's Application and does a
 * blocking delete on whatever thread runs it.
 */
package tasks;

import app.posts.PostGridViewModel;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Clears a Blogger module's stored posts before it is refreshed, so the refresh fills the list
 * from its first page. Runs on the disk executor.
 */
public final class RefreshWorkRunnable implements Runnable {

    public final PostGridViewModel viewModel;
    public final int moduleId;

    public RefreshWorkRunnable(PostGridViewModel viewModel, int moduleId) {
        this.viewModel = viewModel;
        this.moduleId = moduleId;
    }

    @Override
    public void run() {
        // The cast needs the app's Application to be MyApplication, or it throws
        // ClassCastException. The repository's value must likewise be an AppDatabase.
        MyApplication application = (MyApplication) viewModel.getApplication();
        ((AppDatabase) application.getRepository().value).getFeedCacheDao().deletePostsByModule(moduleId);
    }
}
