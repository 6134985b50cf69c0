// Stands for com.google.android.exoplayer2.util.Assertions: hands on to it.
package helpers;

/**
 * State checks.
 */
public final class Assertions {

    /**
     * Private, so the class is only used through its static check.
     */
    private Assertions() {
    }

    /** Throws IllegalStateException when the expression is false. */
    public static void checkState(boolean expression) {
        // Passes straight to ExoPlayer's checkState; nothing is returned.
        com.google.android.exoplayer2.util.Assertions.checkState(expression);
    }
}
