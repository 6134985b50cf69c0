/*
 * Trims a throwable's stack trace in place and returns that same throwable, so the call can be
 * used directly in a throw statement.
 */
package app.util;

import java.util.Arrays;

/**
 * Stack-trace cleaning as kotlin.jvm.internal.Intrinsics does it (its own method is not public):
 * drops the frames up to and including the last frame of the given class.
 */
public final class RuntimeChecks {

    private RuntimeChecks() {
    }

    /** The throwable with the frames of className (and those above them) removed. */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // A value of -1 means the class never appears; copyOfRange then starts at 0 and the whole
        // trace is kept.
        int lastIndex = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        // Example: for a trace of A, X, B, X, C with className X, lastIndex is 3, so only C
        // remains. If X is the last frame, the trace becomes empty.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, stackTrace.length));
        return throwable;
    }
}
