// Stands for com.google.android.exoplayer2.util.Assertions (exoplayer 2.19.1); d is checkState.
package z7;

import com.google.android.exoplayer2.util.Assertions;

/** ExoPlayer's assertions under their minified names. */
public final class a_2 {
    private a_2() {
    }

    /** Throws IllegalStateException when the expression is false. */
    public static void d(boolean expression) {
        // A false expression throws without a message, so only the stack trace shows the failing
        // call site.
        Assertions.checkState(expression);
    }
}
