// Stands for kotlin.jvm.internal.Intrinsics (obfuscated name): e areEqual,
// g checkNotNull, i checkNotNullParameter.
package w1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null and equality checks.
 */
public final class l_2 {

    /**
     * Private, so only the static checks are used.
     */
    private l_2() {
    }

    /** True when both are null or equal. */
    public static boolean e(Object first, Object second) {
        // e(null, null) is true and e(null, "a") is false; otherwise the result is
        // first.equals(second).
        return Intrinsics.areEqual(first, second);
    }

    /** Throws NullPointerException when the value is null. */
    public static void g(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Throws NullPointerException naming the parameter when the value is null. */
    public static void i(Object value, String paramName) {
        // Unlike g, the exception message names paramName, which points at the offending argument.
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
