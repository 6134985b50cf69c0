// Stands for kotlin.ResultKt (obfuscated name): c(exception) is createFailure.
package app.html;

import kotlin.ResultKt;

/**
 * Result values of continuations.
 */
public final class j_2 {

    /**
     * Static only.
     */
    private j_2() {
    }

    /** The failed result carrying the exception. */
    public static Object c(Throwable exception) {
        // Kotlin's Result holds a failure in this wrapper, and exceptionOrNull gives the exception
        // back from it.
        return ResultKt.createFailure(exception);
    }
}
