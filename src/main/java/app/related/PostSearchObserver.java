/*
 * Bridges LiveData updates into the video search screen, with one observer class serving two
 * sources chosen by the kind given at construction. Kind 0 passes each non-null page list to the
 * fragment's adapter differ. Any other kind reads a list of work records and shows the fragment's
 * load-more bar while the first record's work is unfinished, then hides it once that work is
 * finished. Null or empty input, a missing adapter and a missing bar are all ignored.
 */
package app.related;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.adapters.posts.PostAdapter2;
import app.paging.PagedList;

public final class PostSearchObserver implements Observer {
    public final int kind;
    public final VideoSearchFragment fragment;

    public PostSearchObserver(VideoSearchFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // Kind 0 receives the search results, any other kind the load-more work states
    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0: {
                PagedList pagedList = (PagedList) obj;
                if (pagedList != null) {
                    PostAdapter2 adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.differ.submitList(pagedList);
                    }
                }
                return;
            }
            default: {
                List list = (List) obj;
                if (list != null && !list.isEmpty()) {
                    // Only the first record is checked, so a list whose first entry is still
                    // running shows the bar even if later entries have finished.
                    if (!(((androidx.work.g_2) list.get(0)).info).getState().isFinished()) {
                        ProgressBar loadMoreBar = fragment.loadMoreBar;
                        if (loadMoreBar != null) {
                            loadMoreBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ProgressBar loadMoreBar = fragment.loadMoreBar;
                        if (loadMoreBar != null) {
                            loadMoreBar.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
        }
    }
}
