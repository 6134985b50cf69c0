/*
 * Shows a loading layout and queues startup work on a new single-thread executor. onCreate wraps
 * the activity in a StartupHelper and passes both the helper and the activity to a DispatchTask.
 * prepareData resets per-session preferences and per-feed and per-entry state, then starts a
 * background task with the repository. The helper holds the activity only weakly, and each use
 * checks that the activity still exists and is not finishing.
 */
package org.fenmero.mauritania;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.compat.CompatActivity;

import app.model.Entry;
import app.model.Feed;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.data.database.MultiHolder;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;

import app.tasks.DispatchTask;

import tasks.BackgroundTask;

public class OnlineActivity extends CompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Holding the activity through a WeakReference keeps work queued on another thread from
     * keeping the activity alive.
     */
    public static class StartupHelper {

        public final WeakReference<OnlineActivity> activityRef;

        // Resets per-session preferences and starts the background task.
        public final void prepareData() {
            // Any exception ends the reset silently and skips every later step; if the cast to
            // MyApplication fails, for example, no preference changes.
            try {
                OnlineActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    Context applicationContext = activity.getApplicationContext();
                    // The application context must be a MyApplication; the repository comes from
                    // its singleton.
                    MultiHolder repository = ((MyApplication) applicationContext).getRepository();
                    AppConfig.initRemoteConfig(applicationContext);
                    AppPrefs.setHasPremium(applicationContext, false);
                    // Three separate edits, each applied asynchronously: home becomes the selected
                    // navigation item, and the rater and update dialogs may pop up again.
                    PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putInt("navigation_selected_item", R.id.navigation_home).apply();
                    PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("is_popup_app_rater", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("is_popup_app_new_update_dialog", true).apply();
                    AppPrefs.getEntryLayoutType(applicationContext);
                    AppPrefs.setTemporaryHideBanner(applicationContext, false);
                    // For each stored feed, its refresh flag is cleared and its saved list
                    // position is set to 0, keyed by feed id. A null or empty list skips the loop.
                    List<Feed> listRecords = repository.listRecords();
                    if (listRecords != null && !listRecords.isEmpty()) {
                        for (Feed feed : listRecords) {
                            int feedId = feed.id;
                            AppPrefs.setFeedRefreshed(applicationContext, feedId, false);
                            AppPrefs.setCurrentListPositionFeed(applicationContext, feedId, 0);
                        }
                    }
                    // Entries get the same reset, keyed by entry code instead of id.
                    List<Entry> listEntries = repository.listEntries();
                    if (listEntries != null && !listEntries.isEmpty()) {
                        for (Entry entry : listEntries) {
                            int entryCode = entry.code;
                            AppPrefs.setCategoryRefreshed(applicationContext, entryCode, false);
                            AppPrefs.setCurrentListPositionCat(applicationContext, entryCode, 0);
                        }
                    }
                    // The background task receives the application context rather than the
                    // activity, so it does not hold the activity.
                    Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                    newSingleThreadExecutor.execute(new BackgroundTask(applicationContext, repository));
                }
            } catch (Exception unused) {
            }
        }

        public StartupHelper(OnlineActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The loading layout is shown before any work is queued.
        super.setContentView(R.layout.layout_loading);
        StartupHelper startupHelper = new StartupHelper(this);
        try {
            // The reference was just created from this activity, so the check only stops the work
            // when the activity is already finishing.
            OnlineActivity activity = startupHelper.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                Executor executor = Executors.newSingleThreadExecutor();
                executor.execute(new DispatchTask(startupHelper, activity));
            }
        } catch (Exception unused) {
        }
    }
}
