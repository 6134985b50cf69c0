/*
 * Observer created by VideoListFragment.onViewCreated. Kind 0 hands each non-null paged list to
 * the fragment's video adapter items, and other kinds show or hide the load-more progress bar. The
 * fragment's scroll listener checks that bar's visibility, so it also decides whether another
 * load-more may start. Updates are dropped while the adapter or bar field is null.
 */
package app.ui.videolist;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.t_2;
import androidx.work.g_2;

import app.ui.list.VideoListAdapter;

import java.util.List;

public final class VideoListObserver implements t_2 {
    public final int kind;
    public final VideoListFragment fragment;

    public VideoListObserver(VideoListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // kind 0 receives the paged videos, any other kind the load-more work infos
    @Override
    public final void l(Object value) {
        switch (this.kind) {
            case 0: {
                app.paging.PagedList pagedList = (app.paging.PagedList) value;
                if (pagedList != null) {
                    VideoListAdapter videoAdapter = this.fragment.videoAdapter;
                    if (videoAdapter != null) {
                        videoAdapter.items.d(pagedList);
                    }
                }
                return;
            }
            default: {
                List list = (List) value;
                // A null or empty list leaves the bar untouched, so the last state stays until a
                // non-empty list arrives.
                if (list != null && !list.isEmpty()) {
                    // Only the first element decides: when its b.b() is false the bar is shown and
                    // load-more is blocked, and when it is true the bar is hidden and scrolling
                    // may trigger the next page.
                    if (!((g_2) list.get(0)).b.b()) {
                        ProgressBar loadMoreProgressBar = this.fragment.loadMoreProgressBar;
                        if (loadMoreProgressBar != null) {
                            loadMoreProgressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ProgressBar loadMoreProgressBar = this.fragment.loadMoreProgressBar;
                        if (loadMoreProgressBar != null) {
                            loadMoreProgressBar.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
        }
    }
}
