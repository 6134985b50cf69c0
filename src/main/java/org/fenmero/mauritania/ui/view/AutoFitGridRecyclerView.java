/*
 * Reads android:columnWidth from the layout attributes, installs a one-span GridLayoutManager, and
 * after each measure sets the span count to the measured width divided by the column width.
 * Example: a width of 1080 px with 300 px columns gives 3 spans, and a width of 250 px gives
 * max(1, 0) = 1.
 */
package org.fenmero.mauritania.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * An empty/error-aware RecyclerView laid out as a grid whose column count fits the width: as
 * many columns of android:columnWidth as fit (at least one). Without a column width it keeps
 * one column.
 */
public class AutoFitGridRecyclerView extends RecyclerEmptyErrorView {

    /**
     * -1 means no column width; onMeasure then never changes the span count.
     */
    public int columnWidth = -1;
    public GridLayoutManager gridLayoutManager;

    public AutoFitGridRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoFitGridRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoFitGridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            // An absent attribute gives -1, so the grid keeps one column.
            columnWidth = array.getDimensionPixelSize(0, -1);
            // The TypedArray is recycled right after the single read, as obtainStyledAttributes
            // requires.
            array.recycle();
        }
        gridLayoutManager = new GridLayoutManager(context, 1);
        setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Rechecks the manager type, so a layout manager set later that is not a grid is left
        // alone.
        if (columnWidth > 0 && getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            ((GridLayoutManager) getLayoutManager()).setSpanCount(spanCount);
        }
    }

    /** Same as updateListView: the grid shows only with items and no error. */
    public void updateGridView() {
        updateListView();
    }
}
