package engineutil;

// Stand-in for ExoPlayer's Util.areEqual inside androidx.media2 (androidx.media2 is not served by
// any registry).

import java.util.Objects;

/**
 * Null-safe equality.
 */
public final class Compare {

    private Compare() {
    }

    /** True when both are null or equal. */
    public static boolean same(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
