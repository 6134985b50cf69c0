/*
 * Observer for a VideoListFragment whose kind picks its job: kind 0 hands each non-null PagedList
 * to the fragment's adapter differ. Any other kind treats the value as a list of work infos and
 * shows loadMoreBar while the first entry is unfinished, hiding it once that entry has finished.
 */
package app.mub.grid;

import android.view.View;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.paging.PagedList;

public final class PostGridObserver implements Observer {
    /**
     * Set at construction: 0 for post pages, any other value for work status.
     */
    public final int kind;

    public final VideoListFragment fragment;

    public PostGridObserver(VideoListFragment obj, int i) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                VideoListFragment videoListFragment = this.fragment;
                PagedList page = (PagedList) obj;
                // With no adapter yet, the page is dropped and not kept for later.
                if (page != null && videoListFragment.postAdapter != null) {
                    videoListFragment.postAdapter.differ.submitList(page);
                    return;
                }
                return;
            default:
                VideoListFragment videoListFragment2 = this.fragment;
                List list = (List) obj;
                // A null or empty list leaves the bar as it is; only the first entry's state is
                // read.
                if (list == null || list.isEmpty()) {
                    return;
                }
                WorkInfo workInfo = ((androidx.work.g_2) list.get(0)).info;
                if (!workInfo.getState().isFinished()) {
                    if (videoListFragment2.loadMoreBar != null) {
                        videoListFragment2.loadMoreBar.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                } else if (videoListFragment2.loadMoreBar != null) {
                    videoListFragment2.loadMoreBar.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
        }
    }
}
