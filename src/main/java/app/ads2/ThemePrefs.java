/*
 * Returns the stored theme name by handing straight on to AppPrefs.getAppTheme, so both always
 * read the same value.
 */
package app.ads2;

import android.content.Context;

/**
 * The stored app theme name ("theme_app"), as {@link AppPrefs#getAppTheme(Context)} reads it.
 */
public class ThemePrefs {

    private ThemePrefs() {
    }

    /** The theme name; "LIGHT" when none is stored. */
    public static String getThemeName(Context context) {
        return AppPrefs.getAppTheme(context);
    }
}
