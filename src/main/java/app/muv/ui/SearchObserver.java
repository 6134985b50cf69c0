/*
 * A single observer class for two sources on the search screen, chosen by kind. Kind 0 takes each
 * paged list and submits it to the owner's results adapter; any other kind takes the load-more
 * job's work infos and shows or hides the load-more bar. It reads the adapter and bar from the
 * owner on each change, so views recreated later are picked up.
 */
package app.muv.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import java.util.List;

import app.feed.adapters.MuvPostAdapter2;

/**
 * Kind 0 observes the paged search results, any other kind the load-more work infos.
 */
public final class SearchObserver implements Observer {

    public final int kind;

    public final MuvSearchFragment owner;

    public SearchObserver(MuvSearchFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // The raw Observer casts value by kind, so pairing a kind with the wrong LiveData
                // would throw ClassCastException.
                app.paging.PagedList pagedList = (app.paging.PagedList) value;
                // A null list or an adapter not yet created is ignored.
                if (pagedList != null) {
                    MuvPostAdapter2 resultsAdapter = owner.resultsAdapter;
                    if (resultsAdapter != null) {
                        resultsAdapter.differ.d(pagedList);
                    }
                }
                return;
            }

            default: {
                List workInfoList = (List) value;
                // Only the first work info is checked. A null or empty list leaves the bar as it
                // is, and the bar shows when the info's state check returns false and hides
                // otherwise.
                if (workInfoList != null && !workInfoList.isEmpty()) {
                    if (!((androidx.work.g_2) workInfoList.get(0)).b.b()) {
                        ProgressBar loadMoreBar = owner.loadMoreBar;
                        if (loadMoreBar != null) loadMoreBar.setVisibility(View.VISIBLE);
                    } else {
                        ProgressBar loadMoreBar = owner.loadMoreBar;
                        if (loadMoreBar != null) loadMoreBar.setVisibility(View.GONE);
                    }
                }
                return;
            }

        }
    }

}
