/*
 * Watches the work-info list of a refresh job for EntryListFragment, keyed by targetId. Mode 0
 * tracks a feed and any other mode a category. When the first entry's work has finished, the
 * target is marked refreshed in preferences and the fragment's startRefreshDelayed is called.
 * While the work is still running, the spinner is shown 150 ms later unless it is already visible.
 */
package app.feed.ui2;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import java.util.List;

import app.ads2.AppPrefs;

public final class EntryListObserver implements Observer {
    public final int mode;
    public final EntryListFragment fragment;
    public final int targetId;

    @Override
    public final void onChanged(Object object) {
        switch (mode) {
            case 0: {
                final EntryListFragment fragment = this.fragment;
                final int targetId = this.targetId;
                final List list = (List) object;
                // Only the first element decides; a null or empty list changes nothing.
                if (list != null && !list.isEmpty()) {
                    final WorkInfo workInfo = ((androidx.work.g_2) list.get(0)).info;
                    // isFinished is true for succeeded, failed and cancelled work, so a failed or
                    // cancelled run also marks the feed refreshed.
                    if (workInfo.getState().isFinished()) {
                        AppPrefs.setFeedRefreshed(fragment.requireActivity(), targetId, true);
                        fragment.startRefreshDelayed();
                    } else {
                        SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
                        // Posting only when the spinner is not already refreshing avoids queuing a
                        // show on every update while the work runs.
                        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.postOnAnimationDelayed(new RefreshRunnable(fragment, 1), 150L);
                        }
                    }
                }
                break;
            }
            default: {
                final EntryListFragment fragment = this.fragment;
                final int targetId = this.targetId;
                final List list = (List) object;
                if (list != null && !list.isEmpty()) {
                    if ((((androidx.work.g_2) list.get(0)).info).getState().isFinished()) {
                        // The category counterpart of the feed branch, keyed by the same targetId.
                        AppPrefs.setCategoryRefreshed(fragment.requireContext(), targetId, true);
                        fragment.startRefreshDelayed();
                    } else {
                        SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
                        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.postOnAnimationDelayed(new RefreshRunnable(fragment, 1), 150L);
                        }
                    }
                }
            }
        }
    }

    /**
     * targetId is a feed id in mode 0 and a category id in any other mode.
     */
    public EntryListObserver(EntryListFragment fragment, int targetId, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.targetId = targetId;
    }
}
