// Stands for com.google.android.exoplayer2.util.Assertions' checkArgument: hands on to it.
package app.feed.parser;

import com.google.android.exoplayer2.util.Assertions;

/**
 * Argument checks.
 */
public final class Checks {

    /**
     * Only static checks live here, so the private constructor stops instances.
     */
    private Checks() {
    }

    /** Throws IllegalArgumentException when the expression is false. */
    public static void checkArgument(boolean expression) {
        // Returns normally when the expression holds.
        Assertions.checkArgument(expression);
    }
}
