/*
 * Holds one feed list fragment and, when run, tells its current adapter that the whole data set
 * changed, so every visible row is rebound. The adapter is read when the task runs, not when it is
 * built, so a later replacement adapter is the one notified.
 */
package app.dispatch;

import explore.FeedListFragment;

/**
 * Run on the main thread once the feed list's cached details (icons, images) were refreshed in the
 * database: redraws the list's rows. Does nothing when the fragment has no adapter.
 */
public final class UiUpdateTask implements Runnable {
    public final FeedListFragment fragment;

    public UiUpdateTask(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
