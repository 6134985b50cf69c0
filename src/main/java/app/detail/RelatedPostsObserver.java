/*
 * Lets RelatedPostsFragment feed two LiveData streams through one observer class. The kind, fixed
 * at construction, decides how each value is cast and used, so a value of the wrong type for its
 * kind throws ClassCastException.
 */
package app.detail;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.paging.PagedList;

/**
 * One observer for two streams of RelatedPostsFragment, chosen by kind: 0 takes the paged
 * related posts into the adapter, any other kind the load-more work states, which hide the
 * load-more button while the work runs and show it once it finished.
 */
public final class RelatedPostsObserver implements Observer<Object> {

    public final int kind;
    public final RelatedPostsFragment owner;

    public RelatedPostsObserver(RelatedPostsFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object data) {
        if (kind == 0) {
            // Pages arriving before the adapter exists are dropped.
            if (data != null && owner.postAdapter != null) {
                owner.postAdapter.differ.submitList((PagedList) data);
            }
            return;
        }
        List<WorkInfo> list = (List<WorkInfo>) data;
        // A null or empty list leaves the button as it was. Only the first work entry's state is
        // read, so later entries never affect it.
        if (list != null && !list.isEmpty()) {
            if (!((androidx.work.g_2) ((List) list).get(0)).info.getState().isFinished()) {
                owner.hideLoadMoreButton();
            } else {
                owner.showLoadMoreButton();
            }
        }
    }
}
