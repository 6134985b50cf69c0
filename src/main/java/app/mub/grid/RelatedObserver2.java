/*
 * Reacts to observed value changes in one of two ways, fixed by the mode given at construction.
 * Mode 0 hands a non-null paged list to the owner's post adapter. Any other mode reads the first
 * element of a non-null, non-empty list and shows or hides the owner's load-more progress bar.
 */
package app.mub.grid;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import java.util.List;

public final class RelatedObserver2 implements Observer {
    public final int mode;
    public final PostGridFragment owner;

    public RelatedObserver2(PostGridFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object t) {
        PostGridFragment owner = this.owner;
        switch (mode) {
            case 0: {
                final app.paging.PagedList data = (app.paging.PagedList) t;
                // If the adapter has not been created yet, the emission is dropped rather than
                // kept for later.
                if (data != null && owner.postAdapter != null) {
                    owner.postAdapter.differ.d(data);
                }
                return;
            }
            default: {
                // Show the progress bar while the first work item is still running
                final List list = (List) t;
                // A null or empty list leaves the progress bar as it was, and only element 0 is
                // ever inspected. That element must be of the cast type, or a ClassCastException
                // is thrown.
                if (list != null && !list.isEmpty()) {
                    ProgressBar progressBar = owner.loadMoreProgress;
                    if (!((androidx.work.g_2) list.get(0)).b.b()) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
        }
    }
}
