package app.immersive;

import android.view.View;

import com.mopub.common.Preconditions;

/**
 * A OnSystemUiVisibilityChangeListener that re-enables Immersive mode when the navigation bar
 * becomes visible again.
 */
public final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

    public final View view;

    public ImmersiveModeListener(View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only reacts once the navigation bar is showing again. While it stays hidden the flags
        // are left alone, so the listener does not keep resetting them.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            Preconditions.checkNotNull(view);
            // Sticky immersive, stable layout, navigation and status bars hidden.
            view.setSystemUiVisibility(4870);
        }
    }
}
