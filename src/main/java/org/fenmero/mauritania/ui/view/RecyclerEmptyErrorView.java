/*
 * Keeps a RecyclerView and its companion views (empty, error, progress, recommended title and
 * load-more button) in step with the adapter's item count and an error flag. setAdapter moves a
 * data observer from the old adapter to the new one. That observer, the setters and hideError all
 * end in the update methods, which set each view's visibility from isEmpty and isErrorShown. A
 * subclass can widen isErrorShown, and every update method reads it through that override.
 */
package org.fenmero.mauritania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an empty view when its adapter holds no items and an error view
 * while {@link #showError} is set; the list itself is hidden while either of them shows. The
 * optional "recommended" title and "load more" button follow the list: shown when it has items.
 */
public class RecyclerEmptyErrorView extends RecyclerView {

    /** Set by the owner when loading failed; the update methods read it. */
    public boolean showError;
    public View emptyView;
    public View errorView;
    /**
     * Has no setter, so the owner assigns it directly; the update methods only ever hide it.
     */
    public View progressView;
    public View recommendedTitleView;
    public View loadMoreButtonView;

    /**
     * Only full changes, inserts and removals are overridden, because item changes and moves
     * cannot change whether the list is empty.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViews();
        }
    };

    public RecyclerEmptyErrorView(Context context) {
        super(context);
    }

    public RecyclerEmptyErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerEmptyErrorView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering first stops an adapter that was replaced from still driving this view's
        // visibility.
        if (old != null) old.unregisterAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        // Runs even for a null adapter, which isEmpty treats as empty, so the empty view shows.
        updateViews();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        updateErrorView();
    }

    public void setRecommendedTitleView(View view) {
        this.recommendedTitleView = view;
        updateListView();
    }

    public void setLoadMoreButtonView(View view) {
        this.loadMoreButtonView = view;
        updateListView();
    }

    /** True while the error flag is set. */
    public boolean isErrorShown() {
        return showError;
    }

    /** True when there is no adapter or it holds no items. */
    public boolean isEmpty() {
        Adapter adapter = getAdapter();
        return adapter == null || adapter.getItemCount() == 0;
    }

    /** Clears the error flag and updates all views. */
    public void hideError() {
        showError = false;
        updateViews();
    }

    /**
     * The order does not change the result, since each step reads only the flag and the item
     * count, never another view's state.
     */
    public void updateViews() {
        updateEmptyView();
        updateErrorView();
        updateProgressView();
        updateListView();
    }

    /** The empty view shows when the list is empty and no error shows. */
    public void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty() && !isErrorShown() ? VISIBLE : GONE);
        }
    }

    /** The error view shows while the error flag is set. */
    public void updateErrorView() {
        if (errorView != null) {
            errorView.setVisibility(isErrorShown() ? VISIBLE : GONE);
        }
    }

    /** A progress view, if any, hides once the list has items or an error shows. */
    public void updateProgressView() {
        // Never makes the progress view visible; while the list is empty and no error shows, it is
        // left as the owner set it.
        if (progressView != null && (!isEmpty() || isErrorShown())) {
            progressView.setVisibility(GONE);
        }
    }

    /** The list and its title and button show only when it has items and no error shows. */
    public void updateListView() {
        boolean showList = !isEmpty() && !isErrorShown();
        // Hides this RecyclerView itself so the empty or error view takes its place. With 0 items
        // and no error, the list is GONE, the empty view VISIBLE and the error view GONE.
        setVisibility(showList ? VISIBLE : GONE);
        if (recommendedTitleView != null) recommendedTitleView.setVisibility(showList ? VISIBLE : GONE);
        if (loadMoreButtonView != null) loadMoreButtonView.setVisibility(showList ? VISIBLE : GONE);
    }
}
