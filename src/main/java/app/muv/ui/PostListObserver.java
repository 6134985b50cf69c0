/*
 * Observes two kinds of live data for a post grid fragment, choosing its behaviour from the kind
 * given at construction. Kind 0 takes a paged list and submits it to the fragment's adapter
 * differ. Any other kind takes a list of work states and toggles the fragment's load-more bar.
 * Both branches read the owner's fields at each change, so a missing adapter or bar skips the
 * update.
 */
package app.muv.ui;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;

import app.feed.adapters.MuvPostAdapter;
import app.paging.PagedList;

public final class PostListObserver implements Observer {
    public final int kind;
    public final MuvPostGridFragment owner;
    @Override
    public final void onChanged(Object payload) {
        // Kind 0 expects the payload to be a PagedList, and every other value, not only 1, treats
        // it as a list of WorkInfo, so a mismatched kind fails with a ClassCastException.
        switch (kind) {
            case 0: {
                MuvPostGridFragment muvPostGridFragment = owner;
                PagedList pagedList = (PagedList) payload;
                int initialIndex = MuvPostGridFragment.INITIAL_INDEX;
                Objects.requireNonNull(muvPostGridFragment);
                // A null list is ignored rather than submitted, so the adapter keeps showing
                // whatever list it already had.
                if (pagedList != null) {
                    MuvPostAdapter muvPostAdapter = muvPostGridFragment.adapter;
                    if (muvPostAdapter != null) {
                        muvPostAdapter.differ.submitList(pagedList);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                MuvPostGridFragment muvPostGridFragment = owner;
                List<WorkInfo> list = (List<WorkInfo>) payload;
                int initialIndex = MuvPostGridFragment.INITIAL_INDEX;
                Objects.requireNonNull(muvPostGridFragment);
                // A null or empty list leaves the bar as it is, and only the first entry's state
                // decides: RUNNING or ENQUEUED shows the bar, while SUCCEEDED, FAILED or CANCELLED
                // hide it.
                if (list != null && !list.isEmpty()) {
                    List<WorkInfo> workInfos = list;
                    WorkInfo workInfo = ((androidx.work.g_2) ((List) workInfos).get(0)).info;
                    if (workInfo.getState().isFinished()) {
                        if (muvPostGridFragment.loadMoreBar != null) {
                            muvPostGridFragment.loadMoreBar.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    } else if (muvPostGridFragment.loadMoreBar != null){
                        muvPostGridFragment.loadMoreBar.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
        }
    }
    public PostListObserver(MuvPostGridFragment muvPostGridFragment, int kind) {
        this.kind = kind;
        this.owner = muvPostGridFragment;
    }
}
