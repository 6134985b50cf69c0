/*
 * Routes LiveData updates to a RelatedPostsLoadMoreFragment, and the constructor's kind stays
 * fixed for the life of the instance. Kind 0 hands a non-null paged list to the fragment's adapter
 * differ. Any other kind reads the first entry of a work-status list to show or hide the load-more
 * button.
 */
package app.detail;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Objects;

import adapters.PostAdapter;
import app.paging.PagedList;

// Kind 0 receives the paged posts; any other kind receives the load-more work status.
public final class PostsObserver implements Observer {
    public final int kind;
    public final RelatedPostsLoadMoreFragment owner;

    public PostsObserver(RelatedPostsLoadMoreFragment relatedPostsLoadMoreFragment, int i) {
        this.kind = i;
        this.owner = relatedPostsLoadMoreFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                RelatedPostsLoadMoreFragment fragment = this.owner;
                PagedList posts = (PagedList) obj;
                int i = RelatedPostsLoadMoreFragment.DEFAULT_INDEX;
                Objects.requireNonNull(fragment);
                if (posts != null) {
                    PostAdapter postAdapter = fragment.postAdapter;
                    if (postAdapter == null) {
                        // The adapter exists only after onViewCreated, so an update that arrives
                        // earlier is dropped.
                        return;
                    }
                    postAdapter.differ.submitList(posts);
                    return;
                }
                return;
            default:
                VideoPostDetailBaseFragment baseFragment = this.owner;
                List list = (List) obj;
                Objects.requireNonNull(baseFragment);
                // A null or empty status list leaves the button as it is, and only the first entry
                // is consulted.
                if (list != null && !list.isEmpty()) {
                    androidx.work.g_2 workInfo = (androidx.work.g_2) list.get(0);
                    if (!workInfo.b.b()) {
                        baseFragment.hideLoadMoreButton();
                        return;
                    } else {
                        baseFragment.showLoadMoreButton();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
