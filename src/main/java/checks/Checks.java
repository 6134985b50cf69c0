/*
 * Hands null checks on to ExoPlayer's Assertions and returns the checked value, so it can be used
 * inline.
 */
package checks;

import com.google.android.exoplayer2.util.Assertions;

/**
 * Stands for com.google.android.exoplayer2.util.Assertions: notNull(value) is checkNotNull.
 */
public final class Checks {

    private Checks() {
    }

    /** Same as Assertions.checkNotNull(value). */
    public static <T> T notNull(T value) {
        return Assertions.checkNotNull(value);
    }
}
