/*
 * Reacts to observed data for a RelatedPostsFragment2 owner, with the fixed kind choosing one of
 * two behaviours for the life of the instance. Kind 0 passes a non-null paged list to the differ
 * of the owner's adapter. Any other kind reads the first element of a list and shows or hides the
 * owner's progress indicator.
 */
package app.mub.grid;

import app.adapter.VideoPostAdapter;
import androidx.lifecycle.Observer;
import app.detail.VideoPostDetailBaseFragment;
import app.paging.PagedList;

import java.util.List;

public final class RelatedObserver implements Observer {

    // 0: related posts list, otherwise load more work state
    public final int kind;

    public final RelatedPostsFragment2 owner;


    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 0: {
                PagedList posts = (PagedList) data;
                if (posts != null) {
                    VideoPostAdapter adapter = owner.dataSource;
                    if (adapter != null) {
                        adapter.differ.d(posts);
                    }
                }
                break;
            }
            default: {
                VideoPostDetailBaseFragment fragment = owner;
                List list = (List) data;
                // Null or empty input leaves the progress state as it was, and only element 0 is
                // inspected, so any later elements have no effect.
                if (list != null && !list.isEmpty()) {
                    // Show progress while the work is not finished yet.
                    if (!((androidx.work.g_2) list.get(0)).b.b()) {
                        fragment.showProgress();
                    } else {
                        fragment.hideProgress();
                    }
                }
            }
        }
    }

    // CONSTRUCTOR
    public RelatedObserver(final RelatedPostsFragment2 owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }


}
