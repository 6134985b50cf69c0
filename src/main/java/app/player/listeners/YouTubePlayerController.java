/*
 * Takes a player control layout and animates its bars between fully shown, progress-only and
 * hidden. The constructor looks up the standard ExoPlayer control ids, builds three show/hide
 * AnimatorSets and two overflow animators, and hooks layout-change and button listeners onto the
 * views. The animator listeners are the only writers of layoutMode. showControls and hideControls
 * read layoutMode to decide whether to start a set, and schedule hideRunnable on rootView's
 * message queue so that the controls hide again after a delay. Every view except rootView may be
 * absent from the layout, so each use of one is null-guarded.
 */
package app.player.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out and animates the controls of a player control view: shows and hides them (all bars,
 * then the progress bar only, then nothing), switches to a compact layout when the controls do not
 * fit (visible), and moves buttons that do not fit into the overflow row behind the more button.
 * layoutMode is 0 shown, 1 progress only, 2 hidden, 3 hiding, 4 showing.
 */
public final class YouTubePlayerController {

    /**
     * Written only by the animator listeners; showControls, hideControls and animateTo read them
     * to choose a transition.
     */
    public static final int MODE_SHOWN = 0;
    public static final int MODE_PROGRESS_ONLY = 1;
    public static final int MODE_HIDDEN = 2;
    public static final int MODE_HIDING = 3;
    public static final int MODE_SHOWING = 4;

    /**
     * Shared by all five animators, so every transition takes a quarter second.
     */
    private static final long DURATION_MS = 250L;

    /**
     * The only view assumed present: the lookups, the scheduled hides and the layout listener all
     * go through it.
     */
    public final ViewGroup rootView;
    public final View backgroundView;
    public final ViewGroup controlsBar;
    public final ViewGroup bottomBar;
    public final View titleView;
    public final View timeBar;
    public final View progressView;
    public final View moreButton;
    public final View lessButton;
    public final ViewGroup primaryRow;
    public final ViewGroup secondaryRow;
    public final ViewGroup overflowView;
    /**
     * Never holds null or the same view twice; see addHideableView.
     */
    public final List<View> hideableViews = new ArrayList<>();

    /** True while the controls do not fit, so the compact layout is in use. */
    public boolean visible;
    public int layoutMode = MODE_SHOWN;
    /**
     * A negative value makes scheduleHide post nothing, so the controls then stay up until hidden
     * some other way.
     */
    public long hideDelayMs = 5000L;

    public final AnimatorSet showAnimator = new AnimatorSet();
    public final AnimatorSet hideAnimator = new AnimatorSet();
    public final AnimatorSet fadeOutAnimator = new AnimatorSet();
    public final ValueAnimator expandAnimator = ValueAnimator.ofFloat(0f, 1f);
    public final ValueAnimator collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
    /**
     * Built once so that removeCallbacks, which matches by instance, can cancel the pending hide
     * each time the controls are shown again.
     */
    public final Runnable hideRunnable = new ControlsUpdateRunnable(this, 0);

    public YouTubePlayerController(ViewGroup rootView) {
        this.rootView = rootView;
        backgroundView = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_controls_background);
        controlsBar = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_center_controls);
        bottomBar = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_bottom_bar);
        titleView = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_time);
        timeBar = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_progress);
        // progressView and timeBar are one object, so isExcludedView's last two tests check the
        // same view.
        progressView = timeBar;
        moreButton = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_overflow_show);
        lessButton = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_overflow_hide);
        primaryRow = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_basic_controls);
        secondaryRow = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_extra_controls);
        overflowView = rootView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_extra_controls_scroll_view);

        // Alpha of the background and both bars follows the fade animators.
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0f, 1f);
        fadeIn.addUpdateListener(new ControlsAlphaAnimatorListener(this, 1));
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1f, 0f);
        fadeOut.addUpdateListener(new ControlsAlphaAnimatorListener(this, 1));
        ValueAnimator fadeOutAll = ValueAnimator.ofFloat(1f, 0f);
        fadeOutAll.addUpdateListener(new ControlsAlphaAnimatorListener(this, 1));

        showAnimator.setDuration(DURATION_MS);
        // The bars animate to translationY 0, back to their laid-out place, from wherever a hide
        // left them.
        showAnimator.playTogether(fadeIn, translate(0f));
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The views are made visible at the start, since a full fade-out left them
                // INVISIBLE and the fade-in would otherwise not be seen.
                setViewsVisible(true);
                layoutMode = MODE_SHOWING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutMode = MODE_SHOWN;
            }
        });
        hideAnimator.setDuration(DURATION_MS);
        // Slides both bars down by the bottom bar's height as read while the constructor runs; the
        // views stay VISIBLE and the end state is PROGRESS_ONLY.
        hideAnimator.playTogether(fadeOut, translate(barTranslation()));
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                layoutMode = MODE_HIDING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutMode = MODE_PROGRESS_ONLY;
            }
        });
        fadeOutAnimator.setDuration(DURATION_MS);
        // Slides further, by the bottom bar plus the time bar height, so the time bar also leaves;
        // at the end the background, center controls and bottom bar turn INVISIBLE.
        fadeOutAnimator.playTogether(fadeOutAll, translate(barTranslation() + (timeBar == null ? 0 : timeBar.getHeight())));
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                layoutMode = MODE_HIDING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setViewsVisible(false);
                layoutMode = MODE_HIDDEN;
            }
        });

        // The overflow row slides in over the basic controls.
        expandAnimator.setDuration(DURATION_MS);
        // Runs 0 to 1 for opening the overflow row; collapseAnimator runs the same update listener
        // from 1 to 0.
        expandAnimator.addUpdateListener(new ControlsAlphaAnimatorListener(this, 0));
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (overflowView != null) {
                    overflowView.setVisibility(View.VISIBLE);
                    // The row starts one full width to the right, so it enters from off screen,
                    // and its scroll is set to that width at the same time.
                    overflowView.setTranslationX(overflowView.getWidth());
                    overflowView.scrollTo(overflowView.getWidth(), 0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The basic row is hidden only once the slide ends, so it stays on screen while
                // the overflow row covers it.
                if (primaryRow != null) primaryRow.setVisibility(View.INVISIBLE);
            }
        });
        collapseAnimator.setDuration(DURATION_MS);
        collapseAnimator.addUpdateListener(new ControlsAlphaAnimatorListener(this, 0));
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The reverse order: the basic row reappears first and the overflow row is hidden
                // only after it has slid out.
                if (primaryRow != null) primaryRow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (overflowView != null) overflowView.setVisibility(View.INVISIBLE);
            }
        });

        // Both the more and less buttons get a DispatchingClickListener bound to this controller,
        // and layout changes go to ControlsLayoutChangeListener.
        rootView.addOnLayoutChangeListener(new ControlsLayoutChangeListener(this));
        if (moreButton != null) moreButton.setOnClickListener(new DispatchingClickListener(this));
        if (lessButton != null) lessButton.setOnClickListener(new DispatchingClickListener(this));
    }

    private float barTranslation() {
        // Returns 0 when the layout has no bottom bar, so the hide sets then move nothing by it.
        return bottomBar == null ? 0f : bottomBar.getHeight();
    }

    /**
     * Each ObjectAnimator gets one value, so it runs from the view's current translationY to y;
     * with neither bar present the set has nothing to play.
     */
    private Animator translate(float y) {
        AnimatorSet set = new AnimatorSet();
        List<Animator> parts = new ArrayList<>();
        if (bottomBar != null) parts.add(ObjectAnimator.ofFloat(bottomBar, "translationY", y));
        if (timeBar != null) parts.add(ObjectAnimator.ofFloat(timeBar, "translationY", y));
        set.playTogether(parts);
        return set;
    }

    private void setViewsVisible(boolean shown) {
        // INVISIBLE, not GONE, keeps the views' space in the layout, so bar heights and positions
        // stay fixed while hidden; timeBar is not touched here.
        int visibility = shown ? View.VISIBLE : View.INVISIBLE;
        if (backgroundView != null) backgroundView.setVisibility(visibility);
        if (controlsBar != null) controlsBar.setVisibility(visibility);
        if (bottomBar != null) bottomBar.setVisibility(visibility);
    }

    /** Registers a button that the compact layout may hide. */
    public void addHideableView(View view) {
        // contains compares with equals, which for views is identity, so a repeat registration of
        // the same button is dropped.
        if (view != null && !hideableViews.contains(view)) hideableViews.add(view);
    }

    /**
     * True for a view the compact layout hides: every registered button except the bottom bar's
     * own time and progress views.
     */
    public boolean isExcludedView(View view) {
        // Returns true for null and for any view other than the time and progress views.
        return view != titleView && view != timeBar && view != progressView;
    }

    /** Shows the controls and hides them again after hideDelayMs. */
    public void showControls() {
        // Any pending hide is removed first, so each call restarts the countdown: in MODE_SHOWN
        // nothing animates and the hide moves to 5000 ms from now.
        rootView.removeCallbacks(hideRunnable);
        // In MODE_SHOWING the show set is already running and only the timer restarts; the hide
        // sets are cancelled first so no two sets drive the same properties.
        if (layoutMode == MODE_HIDDEN || layoutMode == MODE_PROGRESS_ONLY || layoutMode == MODE_HIDING) {
            hideAnimator.cancel();
            fadeOutAnimator.cancel();
            showAnimator.start();
        }
        scheduleHide(hideRunnable, hideDelayMs);
    }

    /**
     * Hides the controls: the compact layout hides everything at once, the full one first the
     * bars, then the progress bar.
     */
    public void hideControls() {
        // Runs only from the fully shown state; during a transition, or in progress-only or hidden
        // mode, the call is ignored.
        if (layoutMode != MODE_SHOWN) {
            return;
        }
        if (visible) {
            fadeOutAnimator.start();
        } else {
            hideAnimator.start();
            // This runnable is new on each call, so scheduleHide's removeCallbacks has no earlier
            // instance to drop, and showControls does not remove it either.
            scheduleHide(new ControlsUpdateRunnable(this, 2), 2000L);
        }
    }

    /** Hides what is left shown when mode is MODE_HIDDEN, shows everything otherwise. */
    public void animateTo(int mode) {
        if (mode == MODE_HIDDEN) {
            // A request for MODE_HIDDEN starts the full fade-out from any other mode, including
            // progress-only; any other mode value, such as MODE_PROGRESS_ONLY, shows everything.
            if (layoutMode != MODE_HIDDEN) fadeOutAnimator.start();
        } else {
            showControls();
        }
    }

    /** Runs task on the root view after delayMs, in place of an earlier pending one. */
    public void scheduleHide(Runnable task, long delayMs) {
        rootView.removeCallbacks(task);
        // The same task is removed before it is posted again, so a repeat call moves its time
        // later instead of adding a second run.
        if (delayMs >= 0) rootView.postDelayed(task, delayMs);
    }

    /** Moves the overflow row in by fraction (0 hidden, 1 fully shown). */
    public void setFraction(float fraction) {
        if (overflowView != null) {
            int width = overflowView.getWidth();
            // Example: width 300 and fraction 0.25 give translationX (int)(300 × 0.75) = 225 and
            // primaryRow alpha 0.75; the cast drops fractional pixels.
            overflowView.setTranslationX((int) (width * (1 - fraction)));
        }
        if (primaryRow != null) {
            primaryRow.setAlpha(1 - fraction);
        }
    }

    /** The more button opens the overflow row; its back button closes it. */
    public static void onControlClick(YouTubePlayerController controller, View view) {
        // Any control press first restarts the auto-hide countdown, so the bars stay while the
        // user works the overflow row.
        controller.showControls();
        if (view == controller.moreButton) {
            // The opposite animator is cancelled before starting, so a quick more-then-less press
            // never runs both at once; any other view only resets the timer.
            controller.collapseAnimator.cancel();
            controller.expandAnimator.start();
        } else if (view == controller.lessButton) {
            controller.expandAnimator.cancel();
            controller.collapseAnimator.start();
        }
    }

    /** Width of view with its horizontal margins; 0 for null. */
    public static int measureWidth(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Example: width 120 with left and right margins of 8 gives 136; with plain
            // LayoutParams the bare width is returned, and before layout getWidth is 0.
            width += margins.leftMargin + margins.rightMargin;
        }
        return width;
    }

    /** Height of view with its vertical margins; 0 for null. */
    public static int measureHeight(View view) {
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Same sum vertically: height 48 with top and bottom margins 4 and 4 gives 56.
            height += margins.topMargin + margins.bottomMargin;
        }
        return height;
    }
}
