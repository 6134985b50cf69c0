/*
 * Relays each animation frame to a YouTubePlayerController, with the effect chosen by kind. Kind 0
 * passes the animated float to setFraction. Any other kind applies it as alpha to the background,
 * the controls bar and the bottom bar. The animator must produce Float values, because
 * getAnimatedValue is cast to float.
 */
package app.player.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ControlsAlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final YouTubePlayerController controls;
    public final int kind;

    public ControlsAlphaAnimatorListener(YouTubePlayerController controls, int kind) {
        this.kind = kind;
        this.controls = controls;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                YouTubePlayerController ctrl = controls;
                java.util.Objects.requireNonNull(ctrl);
                float value = (float) animation.getAnimatedValue();
                ctrl.setFraction(value);
                break;
            }
            default: {
                YouTubePlayerController ctrl = controls;
                java.util.Objects.requireNonNull(ctrl);
                float alpha = (float) animation.getAnimatedValue();
                View background = ctrl.backgroundView;
                // Each of the three views is optional; a null one is skipped so that the others
                // still fade.
                if (background != null) background.setAlpha(alpha);
                ViewGroup controlsBar = ctrl.controlsBar;
                if (controlsBar != null) controlsBar.setAlpha(alpha);
                ViewGroup bottomBar = ctrl.bottomBar;
                if (bottomBar != null) bottomBar.setAlpha(alpha);
                break;
            }
        }
    }
}
