/*
 * Same two-way observer as RelatedPostsObserver, but it drives RelatedPostsFragment2. Kind 0
 * passes each paged list to the adapter's differ, once the adapter exists. Any other kind reads a
 * list of work entries and shows or hides the load-more button from the first entry.
 */
package app.related;

import androidx.lifecycle.t_2;

import java.util.List;

public final class RelatedVideosObserver implements t_2 {
    public final int kind;
    public final RelatedPostsFragment2 owner;

    @Override
    public final void l(final Object object) {
        switch (this.kind) {
            default: {
                final RelatedPostsFragment2 relatedPostsFragment2 = this.owner;
                final List<androidx.work.g_2> list = (List<androidx.work.g_2>) object;
                final int defaultValue = RelatedPostsFragment2.defaultValue;
                // A null or empty list changes nothing. Only the first entry is checked: b.b()
                // being false hides the button, and otherwise it shows.
                if (list != null && !list.isEmpty()) {
                    if (!list.get(0).b.b()) {
                        relatedPostsFragment2.hideLoadMoreButton();
                    } else {
                        relatedPostsFragment2.showLoadMoreButton();
                    }
                }
                break;
            }
            case 0: {
                final RelatedPostsFragment2 relatedPostsFragment3 = this.owner;
                final app.paging.PagedList list2 = (app.paging.PagedList) object;
                final int defaultValue2 = RelatedPostsFragment2.defaultValue;
                // Lists that arrive before the adapter is created are ignored.
                if (list2 != null && relatedPostsFragment3.adapter != null) {
                    relatedPostsFragment3.adapter.differ.d(list2);
                }
                break;
            }
        }
    }

    public RelatedVideosObserver(final RelatedPostsFragment2 owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
