/*
 * Reads android:columnWidth from XML at construction, installs a one-column vertical
 * StaggeredGridLayoutManager, and recomputes the span count from the measured width on every
 * measure pass. The error state joins its own hasError flag with the parent's showError, and
 * hideError clears both before the parent refreshes the empty, error, progress and list views.
 */
package org.fenmero.mauritania.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * An empty/error-aware RecyclerView laid out as a vertical staggered grid whose column count
 * fits the width: as many columns of android:columnWidth as fit (at least one). Its error flag
 * is {@link #hasError}.
 */
public class AutoFitStagGridRecyclerView extends RecyclerEmptyErrorView {

    /** Set by the owner when loading failed. */
    public boolean hasError;
    /**
     * Column width in pixels. The value -1 (no attribute, or the view was built from code) turns
     * the automatic span count off and leaves the layout manager's span count as it is.
     */
    public int columnWidth = -1;
    public StaggeredGridLayoutManager stagLayoutManager;

    public AutoFitStagGridRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoFitStagGridRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoFitStagGridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        // Starts with one span; onMeasure widens it once the width is known.
        stagLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        setLayoutManager(stagLayoutManager);
    }

    @Override
    public boolean isErrorShown() {
        return hasError || showError;
    }

    @Override
    public void hideError() {
        // Cleared before super.hideError, because that call reruns updateViews, which reads
        // isErrorShown; in the other order a set hasError would keep the error view visible.
        hasError = false;
        super.hideError();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0 && getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Integer division rounds down: a 1000 px width with 300 px columns gives 3 spans, and
            // a width under one column gives 0, which is raised to 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) getLayoutManager();
            // Set only on a change, since setSpanCount requests a new layout, and that layout
            // would measure and set the span count again.
            if (manager.getSpanCount() != spanCount) manager.setSpanCount(spanCount);
        }
    }
}
