/*
 * Observer bound to a PlaylistFragment, with the same two modes as VideoListObserver. Kind 0
 * passes each non-null paged list to the playlist adapter's items. Other kinds switch the
 * fragment's load-more progress bar. Whenever the adapter or the bar field is null, the update is
 * dropped without error.
 */
package app.ui.videolist;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.t_2;
import androidx.work.g_2;

import app.ui.list.PlaylistVideoAdapter;

import java.util.List;

public final class PlaylistObserver implements t_2 {
    public final int kind;
    public final PlaylistFragment fragment;

    public PlaylistObserver(PlaylistFragment fragment, int kind) {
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
                    PlaylistVideoAdapter playlistAdapter = this.fragment.playlistAdapter;
                    if (playlistAdapter != null) {
                        playlistAdapter.items.d(pagedList);
                    }
                }
                return;
            }
            default: {
                List list = (List) value;
                // A null or empty list leaves the bar as it was, so the last shown state stays
                // until a non-empty list arrives.
                if (list != null && !list.isEmpty()) {
                    // Only the first element decides: when its b.b() is false the bar is shown,
                    // and when it is true the bar is hidden, whatever later elements hold.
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
