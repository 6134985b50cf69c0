/*
 * On every layout change of the watched view, checks whether the player controls fit inside the
 * root view's padded area and posts follow-up work. A ControlsUpdateRunnable of kind 3 is posted
 * when the fit state flips. A ProgressLayoutRunnable of kind 2 is posted to redistribute row
 * buttons when the controls fit and the width changed. Both are posted rather than run, so they
 * execute later on the view's message queue and not inside this callback.
 */
package app.player.listeners;

import android.view.View;

public final class ControlsLayoutChangeListener implements View.OnLayoutChangeListener {
    public final YouTubePlayerController controls;

    public ControlsLayoutChangeListener(YouTubePlayerController controls) {
        this.controls = controls;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        YouTubePlayerController ctrl = controls;
        int width = ctrl.rootView.getWidth()
                - ctrl.rootView.getPaddingLeft() - ctrl.rootView.getPaddingRight();
        int height = ctrl.rootView.getHeight()
                - ctrl.rootView.getPaddingBottom() - ctrl.rootView.getPaddingTop();
        int controlsWidth = YouTubePlayerController.measureWidth(ctrl.controlsBar)
                - (ctrl.controlsBar != null
                        ? ctrl.controlsBar.getPaddingLeft() + ctrl.controlsBar.getPaddingRight() : 0);
        int controlsHeight = YouTubePlayerController.measureHeight(ctrl.controlsBar)
                - (ctrl.controlsBar != null
                        ? ctrl.controlsBar.getPaddingTop() + ctrl.controlsBar.getPaddingBottom() : 0);
        // The controls need the wider of the controls bar and the title plus the more button, and
        // a height of the controls bar plus two time bars. For example, a 600 px bar against 300 +
        // 80 gives minWidth 600. Both checks below are strict, so an exact match does not fit.
        int minWidth = Math.max(controlsWidth,
                YouTubePlayerController.measureWidth(ctrl.titleView)
                        + YouTubePlayerController.measureWidth(ctrl.moreButton));
        int minHeight = controlsHeight + 2 * YouTubePlayerController.measureHeight(ctrl.timeBar);
        boolean showAll = width > minWidth && height > minHeight;
        boolean hasSizeChange = right - left != oldRight - oldLeft;
        // the flag is set when the controls do not fit into the available space
        if (ctrl.visible == showAll) {
            ctrl.visible = !showAll;
            view.post(new ControlsUpdateRunnable(ctrl, 3));
        }
        if (!ctrl.visible && hasSizeChange) {
            view.post(new ProgressLayoutRunnable(ctrl, 2));
        }
    }
}
