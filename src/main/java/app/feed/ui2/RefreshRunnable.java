/*
 * A deferred spinner toggle for EntryListFragment: mode 0 stops the refresh indicator and any
 * other mode starts it. EntryListObserver posts mode 1 while refresh work is running.
 */
package app.feed.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshRunnable implements Runnable {
    public final int mode;
    public final EntryListFragment fragment;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefreshLayout;
                // Does nothing if the fragment has no refresh layout when the post runs.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            }
            default:
                SwipeRefreshLayout swipeRefreshLayout2 = this.fragment.swipeRefreshLayout;
                // The same null check applies when showing the spinner.
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(true);
                }
        }
    }

    public RefreshRunnable(EntryListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
