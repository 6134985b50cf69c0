/*
 * Ties the refresh work's progress to VideoRecentFragment's progress bar and to a reload through
 * PostListViewModel, both fixed at construction. Only the first entry of each list is examined.
 */
package app.dispatch;

import android.view.View;

import androidx.lifecycle.t_2;
import androidx.work.g_2;

import app.related.VideoRecentFragment;
import app.viewmodel.PostListViewModel;

import java.util.List;

/**
 * Watches the recent-video refresh work of VideoRecentFragment. While the work runs the progress
 * bar shows; once it has finished the bar hides and the posts are reloaded from the database.
 * A null or empty list of work infos changes nothing.
 */
public final class RecentRefreshObserver implements t_2 {
    public final VideoRecentFragment fragment;
    public final PostListViewModel viewModel;

    public RecentRefreshObserver(VideoRecentFragment fragment, PostListViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public void l(Object value) {
        List<?> infos = (List<?>) value;
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // finished comes only from the first entry's b.b(). INVISIBLE rather than GONE keeps the
        // bar's space in the layout.
        boolean finished = ((g_2) infos.get(0)).b.b();
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(finished ? View.INVISIBLE : View.VISIBLE);
        }
        if (finished) {
            // Reloads on every finished update, so a repeated finished list triggers another
            // loadPosts.
            viewModel.loadPosts();
        }
    }
}
