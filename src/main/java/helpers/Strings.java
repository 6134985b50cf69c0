// Stands for com.google.android.exoplayer2.util.Util's split: hands on to it.
package helpers;

import com.google.android.exoplayer2.util.Util;

/**
 * String helpers.
 */
public final class Strings {

    /**
     * Private, so the class is only used through its static method.
     */
    private Strings() {
    }

    /** The parts of value around matches of the regex; trailing empty parts are kept. */
    public static String[] split(String value, String regex) {
        // For example, "a,,b," split on "," gives ["a", "", "b", ""], unlike String.split, which
        // drops the trailing empty part.
        return Util.split(value, regex);
    }
}
