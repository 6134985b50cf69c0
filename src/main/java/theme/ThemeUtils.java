/*
 * Maps the two theme ints to their stored key and swatch colour. Any value that is not DARK is
 * treated as LIGHT.
 */
package theme;

import org.fenmero.mauritania.R;

/**
 * The app themes the theme dialog offers, in dialog order: 0 light, 1 dark. Each has the key
 * stored under "theme_app" and a swatch colour.
 */
public final class ThemeUtils {

    public static final int LIGHT = 0;
    public static final int DARK = 1;

    private static final int[] VALUES = {LIGHT, DARK};

    private ThemeUtils() {
    }

    /** The themes, in dialog order. */
    public static int[] values() {
        // Returns a copy, so callers cannot reorder or change the shared array.
        return VALUES.clone();
    }

    /** The stored key of the theme: "LIGHT" or "DARK". */
    public static String getKey(int theme) {
        // Any int other than DARK, even an unknown one such as 5, gives "LIGHT".
        return theme == DARK ? "DARK" : "LIGHT";
    }

    /** The swatch colour resource of the theme. */
    public static int getColorRes(int theme) {
        return theme == DARK ? R.color.grey_deepen : R.color.grey_300;
    }
}
