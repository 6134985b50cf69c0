/*
 * Keeps a text view limited to a collapsed line count and animates its height between that and the
 * full text. expand and collapse measure both heights at the current width. A ValueAnimator then
 * passes each step to ExpandableTextAnimatorListener, and its end callback restores wrap-content
 * height and the final line limit. The expanded and animating flags are the shared state:
 * animating blocks another call until the animation ends, and expanded decides which of the two
 * calls may run.
 */
package org.fenmero.mauritania.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.player.listeners.ExpandableTextAnimatorListener;

/**
 * A text view that shows at most its collapsed line count (android:maxLines, else 2) and
 * expands to its full text, or collapses back, with a height animation.
 */
public class ExpandableTextView extends AppCompatTextView {

    /**
     * Length in milliseconds of each expand or collapse animation.
     */
    public static final long ANIMATION_DURATION = 300L;

    public boolean expanded;
    public boolean animating;
    /**
     * Line limit while collapsed; it is positive after construction, so the checks for a value
     * below 0 in expand and collapse only matter if the field is assigned later.
     */
    public int collapsedMaxLines;
    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int maxLines = getMaxLines();
        // A missing or unbounded limit (Integer.MAX_VALUE, or -1 when the maximum height was set
        // in pixels) falls back to 2, while android:maxLines="3" keeps 3.
        collapsedMaxLines = maxLines > 0 && maxLines < Integer.MAX_VALUE ? maxLines : 2;
        setMaxLines(collapsedMaxLines);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Grows to show all lines; does nothing while animating or when already expanded. */
    public void expand() {
        if (expanded || animating || collapsedMaxLines < 0) return;
        animating = true;
        // Measures at the current width with unbounded height, so the result is what the collapsed
        // lines need rather than what the parent allows.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int collapsedHeight = getMeasuredHeight();
        // Lifted before the second measure so that measure reports the full text's height; the
        // limit stays lifted, so the text is not cut while the height grows.
        setMaxLines(Integer.MAX_VALUE);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int expandedHeight = getMeasuredHeight();
        animateHeight(collapsedHeight, expandedHeight, true);
    }

    /** Shrinks back to the collapsed line count; does nothing while animating or collapsed. */
    public void collapse() {
        if (!expanded || animating || collapsedMaxLines < 0) return;
        animating = true;
        // The expanded height as last laid out, since the line limit is still lifted at this
        // point.
        int expandedHeight = getMeasuredHeight();
        setMaxLines(collapsedMaxLines);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int collapsedHeight = getMeasuredHeight();
        // Lifted again so the text stays whole while the height shrinks; onAnimationEnd puts the
        // collapsed limit back only when the animation ends.
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(expandedHeight, collapsedHeight, false);
    }

    private void animateHeight(int from, int to, final boolean expanding) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ExpandableTextAnimatorListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a collapse reapplies the limit; after an expand the limit stays at
                // Integer.MAX_VALUE.
                if (!expanding) setMaxLines(collapsedMaxLines);
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    // Back to wrap-content, so later changes to the text or width size the view
                    // again instead of keeping the last animated height.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(params);
                }
                // The flags change only here, so any expand or collapse call made during the 300
                // ms run is dropped.
                expanded = expanding;
                animating = false;
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(ANIMATION_DURATION).start();
    }

    /** Sets the view's height in pixels, as the animation steps through it. */
    @Override
    public void setHeight(int pixels) {
        // With layout params, the height goes through them so the parent lays the view out at that
        // size; without them, TextView's own setHeight fixes both its minimum and maximum height.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = pixels;
            setLayoutParams(params);
        } else {
            super.setHeight(pixels);
        }
    }
}
