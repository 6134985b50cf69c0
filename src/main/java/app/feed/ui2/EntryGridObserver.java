/*
 * Observes a list of work states and looks at element 0 only; that element's state decides between
 * marking the target refreshed and showing the spinner.
 */
package app.feed.ui2;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import java.util.List;

import app.ads2.AppPrefs;

/**
 * Watches a refresh work of the entry grid: kind 0 the category's (targetId is cat_id), kind 1
 * the feed's (targetId is feed_id). While the work runs the spinner shows; once it finished,
 * whatever the outcome, the category or feed is marked refreshed and the spinner stops shortly
 * after. Only the first work info counts.
 */
public final class EntryGridObserver implements Observer<Object> {

    public final EntryGridFragment fragment;
    public final int targetId;
    public final int kind;

    public EntryGridObserver(EntryGridFragment fragment, int targetId, int kind) {
        this.fragment = fragment;
        this.targetId = targetId;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // The first element's info gives the work state; a null or empty list leaves the spinner
        // and the prefs as they are.
        List<?> list = (List<?>) value;
        if (list == null || list.isEmpty()) return;
        // isFinished is true for succeeded, failed and cancelled alike, so a failed refresh still
        // counts as refreshed.
        if ((((androidx.work.g_2) list.get(0)).info).getState().isFinished()) {
            if (kind == 0) {
                AppPrefs.setCategoryRefreshed(fragment.requireContext(), targetId, true);
            } else {
                AppPrefs.setFeedRefreshed(fragment.requireContext(), targetId, true);
            }
            fragment.stopRefreshDelayed();
        } else {
            SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
            // Avoids restarting the spinner on every running update; a null view is skipped.
            if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
            }
        }
    }
}
