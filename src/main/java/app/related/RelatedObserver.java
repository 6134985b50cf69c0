/*
 * Observer bound to a PostListFragment, where the integer kind decides how each incoming value is
 * read. Kind 0 casts the value to a paged list and passes it to the adapter's differ. Any other
 * kind casts it to a list of work infos and shows or hides the load-more progress view from the
 * first entry.
 */
package app.related;

import android.view.View;

import androidx.lifecycle.t_2;

import java.util.List;

import app.adapters.posts.VideoPostAdapter;

public final class RelatedObserver implements t_2 {

    public final int kind;
    public final PostListFragment owner;

    public RelatedObserver(PostListFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void l(Object value) {
        switch (this.kind) {
            case 0:
                PostListFragment fragment = this.owner;
                app.paging.PagedList pagedList = (app.paging.PagedList) value;

                if (pagedList != null) {
                    VideoPostAdapter adapter = fragment.adapter;
                    // A null list or a missing adapter means nothing is handed on.
                    if (adapter != null) adapter.differ.d(pagedList);
                }
                break;
            default:
                fragment = this.owner;
                List postWorkInfos = (List) value;
                if (postWorkInfos != null && !postWorkInfos.isEmpty()) {
                    // Only the first work info is read; a null or empty list leaves the progress
                    // view as it was.
                    final androidx.work.g_2 postWorkInfo = (androidx.work.g_2) postWorkInfos.get(0);

                    // A true result from b.b() hides the progress view and a false one shows it,
                    // for example while a load-more work entry is still pending.
                    if (postWorkInfo.b.b()) {
                        if (fragment.loadMoreProgress != null) {
                            fragment.loadMoreProgress.setVisibility(View.GONE);
                        }
                    } else {
                        if (fragment.loadMoreProgress != null) {
                            fragment.loadMoreProgress.setVisibility(View.VISIBLE);
                        }
                    }

                }
                break;
        }
    }
}
