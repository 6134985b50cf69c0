/*
 * Animator update listener with three modes. Kinds 0 and 1 take a YouTubePlayerController and
 * behave like ControlsAlphaAnimatorListener: kind 0 calls setFraction, and kind 1 sets the alpha
 * of the background, the controls bar and the bottom bar. The ExpandableTextView constructor fixes
 * kind 2, which applies each animated Integer as the view's height. The animator must emit Float
 * values for kinds 0 and 1 and Integer values for kind 2, otherwise the casts fail.
 */
package app.player.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ExpandableTextAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    /**
     * Only kinds 0 and 1 fit this constructor; any other value reaches the default branch, which
     * casts target to ExpandableTextView.
     */
    public ExpandableTextAnimatorListener(app.player.listeners.YouTubePlayerController target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public ExpandableTextAnimatorListener(org.fenmero.mauritania.ui.view.ExpandableTextView target) {
        this.kind = 2;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                app.player.listeners.YouTubePlayerController target = (app.player.listeners.YouTubePlayerController) this.target;
                java.util.Objects.requireNonNull(target);
                float value = (float) animation.getAnimatedValue();
                target.setFraction(value);
                break;
            }
            case 1: {
                app.player.listeners.YouTubePlayerController target = (app.player.listeners.YouTubePlayerController) this.target;
                java.util.Objects.requireNonNull(target);
                float alpha = (float) animation.getAnimatedValue();
                View background = target.backgroundView;
                if (background != null) background.setAlpha(alpha);
                ViewGroup controlsBar = target.controlsBar;
                if (controlsBar != null) controlsBar.setAlpha(alpha);
                ViewGroup bottomBar = target.bottomBar;
                if (bottomBar != null) bottomBar.setAlpha(alpha);
                break;
            }
            default: {
                org.fenmero.mauritania.ui.view.ExpandableTextView target = (org.fenmero.mauritania.ui.view.ExpandableTextView) this.target;
                java.util.Objects.requireNonNull(target);
                target.setHeight((Integer) animation.getAnimatedValue());
                break;
            }
        }
    }
}
