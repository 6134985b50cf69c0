/*
 * Hands Kotlin null and equality checks on to kotlin.jvm.internal.Intrinsics as static helpers; it
 * holds no state.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stands for kotlin.jvm.internal.Intrinsics' null checks (named after its users' package).
 */
public final class PlayerRemoteException {

    /**
     * Private so the class is never instantiated.
     */
    private PlayerRemoteException() {
    }

    /** Same as Intrinsics.checkNotNullParameter(value, name). */
    public static void checkParameterNotNull(Object value, String name) {
        // Throws when value is null, naming the parameter in the message.
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Same as Intrinsics.checkNotNullExpressionValue(value, expression). */
    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Same as Intrinsics.areEqual(first, second): equals with nulls allowed. */
    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, and a null and a non-null are not; otherwise first.equals(second)
        // decides.
        return Intrinsics.areEqual(first, second);
    }
}
