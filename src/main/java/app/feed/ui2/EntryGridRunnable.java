/*
 * A deferred action for EntryGridFragment, chosen by mode. Mode 0 hides the swipe spinner, as
 * posted by stopRefreshDelayed; any other mode opens the fragment's pending entry.
 */
package app.feed.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class EntryGridRunnable implements Runnable {
    public final int mode;
    public final EntryGridFragment fragment;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            }
            default: {
                final EntryGridFragment fragment = this.fragment;
                // Opening is skipped if, by the time the post runs, the fragment is detached or
                // being removed.
                if (fragment.isAdded() && !fragment.isRemoving()) {
                    fragment.openEntry(fragment.pendingBundle);
                }
            }
        }
    }

    public EntryGridRunnable(EntryGridFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
