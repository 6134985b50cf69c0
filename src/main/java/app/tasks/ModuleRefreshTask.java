/*
 * Deletes every stored post of one module through the channel DAO's deleteByModule, reaching the
 * database through the view model's application. The delete is a blocking database call, so the
 * runnable is handed to a background executor rather than run on the main thread.
 */
package app.tasks;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import viewmodel2.ModuleViewModel;

/**
 * Clears a WordPress module's stored posts before it is refreshed, so the refresh fills the list
 * from its first page. Runs on the disk executor.
 */
public final class ModuleRefreshTask implements Runnable {

    public final ModuleViewModel viewModel;
    public final int moduleId;

    public ModuleRefreshTask(ModuleViewModel viewModel, int moduleId) {
        this.viewModel = viewModel;
        this.moduleId = moduleId;
    }

    @Override
    public void run() {
        // The cast needs the view model's application to be MyApplication; any other Application
        // class throws ClassCastException here.
        MyApplication application = (MyApplication) viewModel.getApplication();
        ((AppDatabase) application.getRepository().value).getChannelDao().deleteByModule(moduleId);
    }
}
