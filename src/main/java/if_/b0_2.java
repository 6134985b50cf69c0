// Stands for kotlinx.coroutines' resumeCancellableWith (internal to the library).
package if_;

import te.d_2;

/**
 * Resumes continuations that may be cancelled.
 */
public final class b0_2 {

    private b0_2() {
    }

    /** Resumes continuation with result. */
    public static <T> void a(d_2<T> continuation, Object result) {
        // Resumes at once on the calling thread; no cancellation is checked here, so the result
        // always reaches continuation.
        continuation.resumeWith(result);
    }
}
