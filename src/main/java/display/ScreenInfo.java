/*
 * Static, unguarded holders for display facts shared across the app: density stays 0 and
 * windowManager stays null until something assigns them.
 */
package display;

import android.view.WindowManager;

/**
 * The display facts read once at start: the density and the window manager.
 */
public final class ScreenInfo {

    /** Display density (pixels per dp). */
    public static float density;
    /** The application's window manager. */
    public static WindowManager windowManager;

    private ScreenInfo() {
    }
}
