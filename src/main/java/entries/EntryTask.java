/*
 * The activity field picks the job in run: when it is null the entry is marked read through the
 * cache DAO, otherwise the activity's options menu is rebuilt.
 */
package entries;

import android.content.Context;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;

/**
 * Work for the entry a pager page shows, off the main thread. Built with a context it marks entry
 * entryId read; built with the detail activity it has the activity's menu redrawn for that entry.
 */
public final class EntryTask implements Runnable {
    public final Context context;
    public final EntryDetailsActivity activity;
    public final int entryId;

    public EntryTask(Context context, int entryId) {
        this.context = context;
        this.activity = null;
        this.entryId = entryId;
    }

    public EntryTask(EntryDetailsActivity activity, int entryId) {
        // Only the application context is kept in context, so the database path never goes through
        // the activity.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.entryId = entryId;
    }

    @Override
    public void run() {
        try {
            if (activity == null) {
                // The application's repository value is cast to AppDatabase, so this path needs
                // the app's Application to be MyApplication.
                AppDatabase database = (AppDatabase) ((MyApplication) context.getApplicationContext()).getRepository().value;
                database.getCacheDao().markPostRead(entryId);
            } else if (!activity.isFinishing()) {
                // invalidateOptionsMenu has to run on the UI thread, so it is posted there, and it
                // is skipped once the activity is finishing.
                activity.runOnUiThread(activity::invalidateOptionsMenu);
            }
        } catch (Exception ignored) {
        }
    }
}
