/*
 * One observer class that serves two streams, chosen by kind. Kind 0 receives a paged list and
 * hands it to the fragment adapter's differ. Any other kind receives a list of work entries, and
 * the first entry decides whether RelatedPostsFragment shows or hides its load-more button.
 */
package app.related;

import androidx.lifecycle.t_2;

import java.util.List;

public final class RelatedPostsObserver implements t_2 {
    public final int kind;
    public final RelatedPostsFragment owner;

    @Override
    public final void l(final Object object) {
        switch (this.kind) {
            default: {
                final RelatedPostsFragment relatedPostsFragment3 = this.owner;
                final List<androidx.work.g_2> list2 = (List<androidx.work.g_2>) object;
                // A null or empty list leaves the button unchanged. Only the first entry is
                // checked: when its b.b() is false the button hides, and otherwise it shows.
                if (list2 != null && !list2.isEmpty()) {
                    if (!list2.get(0).b.b()) {
                        relatedPostsFragment3.hideLoadMoreButton();
                    } else {
                        relatedPostsFragment3.showLoadMoreButton();
                    }
                }
                break;
            }
            case 0: {
                final RelatedPostsFragment relatedPostsFragment4 = this.owner;
                final app.paging.PagedList list = (app.paging.PagedList) object;
                // The list is skipped until the fragment has created its adapter.
                if (list != null && relatedPostsFragment4.adapter != null) {
                    relatedPostsFragment4.adapter.differ.d(list);
                }
                break;
            }
        }
    }

    public RelatedPostsObserver(final RelatedPostsFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
