/*
 * Throws ClassCastException for any non-null argument and returns on null.
 */
package app.tasks;

public final class CastGuard {

    public static void rejectNonNull(Object object) {
        if (object == null) return;
        throw new ClassCastException();
    }
}
