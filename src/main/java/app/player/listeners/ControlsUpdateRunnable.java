/*
 * Runs one deferred step on a YouTubePlayerController, chosen by kind. Kind 0 hides the controls,
 * kind 1 starts the hide animator and kind 2 animates to state 2. Any other kind applies the
 * current visible flag to the bottom bar, the progress view's margin, the time bar scrubber and
 * the hideable views. ControlsLayoutChangeListener posts that last case with kind 3 right after it
 * flips visible.
 */
package app.player.listeners;

import android.view.View;
import android.view.ViewGroup;

public final class ControlsUpdateRunnable implements Runnable {
    public final YouTubePlayerController controls;
    public final int kind;

    public ControlsUpdateRunnable(YouTubePlayerController controls, int kind) {
        this.kind = kind;
        this.controls = controls;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: { controls.hideControls(); break; }
            case 1: {
                YouTubePlayerController ctrl = controls;
                ctrl.hideAnimator.start();
                break;
            }
            case 2: {
                YouTubePlayerController ctrl = controls;
                ctrl.animateTo(2);
                break;
            }
            default: {
                YouTubePlayerController ctrl = controls;
                // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden bar still
                // keeps its space in the layout.
                if (ctrl.bottomBar != null) ctrl.bottomBar.setVisibility(ctrl.visible ? 0 : 4);
                if (ctrl.progressView != null) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) ctrl.progressView.getLayoutParams();
                    int marginBottom = ctrl.rootView.getResources()
                            .getDimensionPixelSize(org.fenmero.mauritania.R.dimen.exo_styled_progress_margin_bottom);
                    // The bottom margin from the dimension resource applies only while visible is
                    // false; when it is true the progress view sits flush at the bottom.
                    layoutParams.bottomMargin = ctrl.visible ? 0 : marginBottom;
                    ctrl.progressView.setLayoutParams(layoutParams);

                    if (ctrl.progressView instanceof com.google.android.exoplayer2.ui.DefaultTimeBar) {
                        com.google.android.exoplayer2.ui.DefaultTimeBar timeBar =
                                (com.google.android.exoplayer2.ui.DefaultTimeBar) ctrl.progressView;
                        if (ctrl.visible) {
                            timeBar.hideScrubber(true);
                        } else if (ctrl.layoutMode == 1) {
                            timeBar.hideScrubber(false);
                        } else if (ctrl.layoutMode != 3) {
                            timeBar.showScrubber();
                        }
                    }
                }

                for (View view : ctrl.hideableViews) {
                    // A view becomes INVISIBLE only when visible is true and isExcludedView
                    // accepts it; in every other case it is shown.
                    view.setVisibility((!ctrl.visible || !ctrl.isExcludedView(view)) ? 0 : 4);
                }
                break;
            }
        }
    }
}
