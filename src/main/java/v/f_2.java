/*
 * Resolves a stored theme key back to a ThemeUtils value and looks up its colour, both by
 * delegating to ThemeUtils.
 */
package v;

import theme.ThemeUtils;

/**
 * The app theme values (an enum stored as ints, see theme.ThemeUtils): the theme of a stored name
 * and its colour resource.
 */
public class f_2 {

    private f_2() {
    }

    /** The theme whose key is name; the first theme when none matches. */
    public static int org$fenmero$mauritania$ui$enums$Theme$s$valueOf(String name) {
        // The match is exact and case-sensitive. "DARK" gives 1, while "dark" or a null name
        // matches nothing and gives the first theme, 0.
        int[] themes = ThemeUtils.values();
        for (int theme : themes) {
            if (ThemeUtils.getKey(theme).equals(name)) {
                return theme;
            }
        }
        return themes[0];
    }

    /** The colour resource of the theme. */
    public static int r(int theme) {
        return ThemeUtils.getColorRes(theme);
    }
}
