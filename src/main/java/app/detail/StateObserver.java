/*
 * Observer callback whose kind, fixed at construction, picks what a new value updates in
 * RelatedPostsFragment. Kind 0 pushes a PagedList into the post adapter. Any other kind reads the
 * first element of a list and shows or hides the load-more button.
 */
package app.detail;

import androidx.lifecycle.t_2;

import java.util.List;

import app.paging.PagedList;

public final class StateObserver implements t_2 {

    public final RelatedPostsFragment owner;

    /**
     * 0 selects the paged-list handling; any other value selects the load-more handling.
     */
    public final int kind;
    public StateObserver(RelatedPostsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void l(Object o) {
        switch (kind) {
            case 0: {
                RelatedPostsFragment fragment = owner;
                PagedList pagedList = (PagedList) o;

                // A null list or a missing adapter makes the update a no-op.
                if (pagedList != null && fragment.postAdapter != null) {
                    fragment.postAdapter.differ.submitList(pagedList);
                }
                break;

            }
            default:
                VideoPostDetailBaseFragment fragment = (VideoPostDetailBaseFragment) (Object) owner;
                List list = (List) o;

                // Empty or null lists leave the button as it is.
                if (list == null || list.isEmpty()) return;
                if (!((androidx.work.g_2) list.get(0)).b.b()) {
                    fragment.hideLoadMoreButton();
                } else {
                    fragment.showLoadMoreButton();
                }
        }
    }

}
