/*
 * Observer shared by two LiveData streams of the related posts screen. The kind fixed at
 * construction decides which value type it expects, so each instance must observe only its
 * matching stream or the cast fails.
 */
package app.mub.grid;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.paging.PagedList;

/**
 * One observer for two streams of RelatedPostsFragment, chosen by kind: 0 submits the paged
 * related posts to the adapter, any other kind reads the load-more work states and shows the
 * progress while the work runs. Null data and empty lists are ignored.
 */
public final class ObserverAdapter implements Observer<Object> {

    public final int kind;
    public final RelatedPostsFragment owner;

    public ObserverAdapter(RelatedPostsFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object data) {
        if (kind == 0) {
            if (data != null && owner.adapter != null) {
                // submitList hands the new paged list to the adapter's differ.
                owner.adapter.differ.submitList((PagedList) data);
            }
            return;
        }
        List<WorkInfo> list = (List<WorkInfo>) data;
        if (list != null && !list.isEmpty()) {
            // Only the first work entry decides. While its state is not finished (enqueued,
            // running or blocked) the progress shows, and succeeded, failed or cancelled hides it.
            if (!((androidx.work.g_2) ((List) list).get(0)).info.getState().isFinished()) {
                owner.showProgress();
            } else {
                owner.hideProgress();
            }
        }
    }
}
