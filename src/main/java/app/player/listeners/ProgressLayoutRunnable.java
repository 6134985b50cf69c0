/*
 * Runs deferred work for a YouTubePlayerController, chosen by kind. Kind 0 starts the fade-out
 * animator, and kind 1 starts the show animator and schedules hideRunnable with 2000. Any other
 * kind redistributes control buttons between primaryRow and secondaryRow so they fit the root
 * view's padded width. The redistribution first pulls everything back into primaryRow, then pushes
 * leading views out to secondaryRow until the rest fits, showing moreButton when there is
 * overflow.
 */
package app.player.listeners;

import android.view.View;
import android.view.ViewGroup;

public final class ProgressLayoutRunnable implements Runnable {
    public final YouTubePlayerController controls;
    public final int kind;

    public ProgressLayoutRunnable(YouTubePlayerController controls, int kind) {
        this.kind = kind;
        this.controls = controls;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                YouTubePlayerController ctrl = controls;
                ctrl.fadeOutAnimator.start();
                break;
            }
            case 1: {
                YouTubePlayerController ctrl = controls;
                ctrl.showAnimator.start();
                ctrl.scheduleHide(ctrl.hideRunnable, 2000L);
                break;
            }
            default: {
                YouTubePlayerController ctrl = controls;
                if (ctrl.primaryRow == null || ctrl.secondaryRow == null) return;
                int width = ctrl.rootView.getWidth() - ctrl.rootView.getPaddingLeft() - ctrl.rootView.getPaddingRight();
                // move every view except the last one back from the secondary row into the primary row
                while (ctrl.secondaryRow.getChildCount() > 1) {
                    // Taking the second-to-last child each time and inserting it at index 0 keeps
                    // the original order. For example, secondary [A, B, C, X] becomes [X], and
                    // primary gains A, B, C at its front in that order.
                    int targetIndex = ctrl.secondaryRow.getChildCount() - 2;
                    View moved = ctrl.secondaryRow.getChildAt(targetIndex);
                    ctrl.secondaryRow.removeViewAt(targetIndex);
                    ctrl.primaryRow.addView(moved, 0);
                }

                // moreButton is hidden before measuring, and primaryChildCount leaves out the last
                // child of primaryRow, so neither counts toward the first width check.
                if (ctrl.moreButton != null) ctrl.moreButton.setVisibility(View.GONE);
                int totalWidth = YouTubePlayerController.measureWidth(ctrl.titleView);
                int primaryChildCount = ctrl.primaryRow.getChildCount() - 1;
                for (int i2 = 0; i2 < primaryChildCount; i2++) {
                    View view = ctrl.primaryRow.getChildAt(i2);
                    totalWidth += YouTubePlayerController.measureWidth(view);
                }

                if (totalWidth > width) {
                    if (ctrl.moreButton != null) {
                        ctrl.moreButton.setVisibility(View.VISIBLE);
                        totalWidth += YouTubePlayerController.measureWidth(ctrl.moreButton);
                    }
                    java.util.ArrayList overflowViews = new java.util.ArrayList();
                    for (int i3 = 0; i3 < primaryChildCount; i3++) {
                        View view = ctrl.primaryRow.getChildAt(i3);
                        totalWidth -= YouTubePlayerController.measureWidth(view);
                        overflowViews.add(view);
                        // For example, a width of 500 with a 100 px title and children of 120, 150
                        // and 200 gives 570. Adding a 50 px moreButton gives 620, and dropping the
                        // first child gives 500, which fits, so only that child overflows.
                        if (totalWidth <= width) break;
                    }

                    if (!overflowViews.isEmpty()) {
                        ctrl.primaryRow.removeViews(0, overflowViews.size());
                        for (int idx = 0; idx < overflowViews.size(); idx++) {
                            // Each view is inserted just before the last child of secondaryRow, so
                            // the moved views keep their order and that last child stays last.
                            int insertIdx = ctrl.secondaryRow.getChildCount() - 1;
                            ctrl.secondaryRow.addView((View) overflowViews.get(idx), insertIdx);
                        }

                    }
                } else {
                    // When everything fits, a visible overflow view whose collapse animation is not
                    // running has its expand cancelled and its collapse started.
                    ViewGroup overflow = ctrl.overflowView;
                    if (overflow != null && overflow.getVisibility() == View.VISIBLE && !ctrl.collapseAnimator.isStarted()) {
                        ctrl.expandAnimator.cancel();
                        ctrl.collapseAnimator.start();
                    }
                }
                break;
            }
        }
    }
}
