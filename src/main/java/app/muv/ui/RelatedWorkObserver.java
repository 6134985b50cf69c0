/*
 * Same two-branch observer as RelatedPostsObserver, but bound to a RelatedMuvPostsFragment. The
 * index fixed at construction picks the branch: 0 treats the value as a PagedList and submits it
 * to the owner's adapter differ, while any other index, such as 1, treats it as a work-info list.
 * For that list, a first entry whose state is not finished hides the load-more button and a
 * finished one shows it.
 */
package app.muv.ui;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.detail.VideoPostDetailBaseFragment;
import app.feed.adapters.RelatedPostAdapter;

import java.util.List;
import java.util.Objects;

public final class RelatedWorkObserver implements Observer {
    public final int index;
    public final RelatedMuvPostsFragment owner;

    public RelatedWorkObserver(RelatedMuvPostsFragment relatedMuvPostsFragment, int i) {
        this.index = i;
        this.owner = relatedMuvPostsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                RelatedMuvPostsFragment relatedMuvPostsFragment = this.owner;
                app.paging.PagedList pagedList = (app.paging.PagedList) obj;
                int i = RelatedMuvPostsFragment.INITIAL_INDEX;
                // A null owner fails here with NullPointerException before the value is examined.
                Objects.requireNonNull(relatedMuvPostsFragment);
                if (pagedList != null) {
                    RelatedPostAdapter relatedPostAdapter = relatedMuvPostsFragment.adapter;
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
                int i2 = RelatedMuvPostsFragment.INITIAL_INDEX;
                Objects.requireNonNull(videoPostDetailBaseFragment);
                // A null or empty list leaves the button as it was.
                if (list != null && !list.isEmpty()) {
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
