package engineutil;

// Stand-in for ExoPlayer's Assertions inside androidx.media2 (androidx.media2 is not served by any
// registry).

/**
 * Argument and state checks.
 */
public final class Checks {

    private Checks() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
