/*
 * Reacts to each new list of work infos by reading the state of the first entry. The only state it
 * touches is the fragment's progressBar field and the view model, which is cast to
 * PostListViewModel when used.
 */
package androidx.media2.player;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import app.muv.ui.SavedMuvFragment;
import viewmodel2.PostListViewModel;

/**
 * Watches the saved muv posts' refresh work: the fragment's progress bar shows while the work
 * runs; once it finished the bar hides and the saved posts load, as the mub saved list does.
 * Only the first work info counts.
 */
public final class k0_2 implements Observer<Object> {

    public final SavedMuvFragment fragment;
    public final Object viewModel;

    public k0_2(SavedMuvFragment fragment, Object viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object value) {
        // A non-list or an empty list changes nothing.
        if (!(value instanceof List) || ((List<?>) value).isEmpty()) return;
        boolean finished = ((androidx.work.g_2) ((List<?>) value).get(0)).info.getState().isFinished();
        ProgressBar progressBar = fragment.progressBar;
        // A null bar is skipped, while loading still depends only on the state.
        if (progressBar != null) progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
        // Every finished delivery loads again, including a latest value redelivered when the
        // observer becomes active again.
        if (finished) ((PostListViewModel) viewModel).loadSavedPosts();
    }
}
