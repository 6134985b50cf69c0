/*
 * Observer that RelatedPostsFragment uses for two observed streams, with the branch fixed by the
 * index given at construction. Index 0 expects a PagedList and hands it to the fragment adapter's
 * differ; every other index expects a list of work entries and shows the load-more button when the
 * first entry's state is finished, hiding it otherwise. A null value, an empty list or a missing
 * adapter changes nothing.
 */
package app.muv.ui;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.detail.VideoPostDetailBaseFragment;
import app.feed.adapters.RelatedPostAdapter;

import java.util.List;
import java.util.Objects;

public final class RelatedPostsObserver implements Observer {
    public final int index;
    public final RelatedPostsFragment owner;

    public RelatedPostsObserver(RelatedPostsFragment relatedPostsFragment, int i) {
        this.index = i;
        this.owner = relatedPostsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                RelatedPostsFragment relatedPostsFragment = this.owner;
                app.paging.PagedList pagedList = (app.paging.PagedList) obj;
                int i = RelatedPostsFragment.ID;
                // Throws NullPointerException if the observer was constructed with a null
                // fragment.
                Objects.requireNonNull(relatedPostsFragment);
                if (pagedList != null) {
                    RelatedPostAdapter relatedPostAdapter = relatedPostsFragment.adapter;
                    if (relatedPostAdapter != null) {
                        relatedPostAdapter.differ.d(pagedList);
                        return;
                    }
                    return;
                }
                return;
            default:
                VideoPostDetailBaseFragment videoPostDetailBaseFragment = this.owner;
                List list = (List) obj;
                int i2 = RelatedPostsFragment.ID;
                Objects.requireNonNull(videoPostDetailBaseFragment);
                if (list != null && !list.isEmpty()) {
                    // Only the first entry counts: for example, a running first entry hides the
                    // button even if later entries have finished.
                    if (!(((androidx.work.g_2) list.get(0)).info).getState().isFinished()) {
                        videoPostDetailBaseFragment.hideLoadMoreButton();
                        return;
                    } else {
                        videoPostDetailBaseFragment.showLoadMoreButton();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
