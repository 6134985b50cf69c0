// Stands for kotlin.jvm.internal.Intrinsics (kotlin-stdlib): its null checks.
package app.data.query;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stands for Kotlin's Intrinsics null checks: requireParam is checkNotNullParameter, requireValue
 * (h under its minified name) is checkNotNullExpressionValue. Both throw NullPointerException naming the parameter or
 * expression.
 */
public class NullChecks {
    /**
     * Protected so l_2 can extend this class and expose the same static checks under its own name.
     */
    protected NullChecks() {
    }

    /** Throws NullPointerException when the parameter is null. */
    public static void requireParam(Object value, String name) {
        // Both checks return normally for any non-null value and do nothing else; the name or
        // expression string is used only in the exception message.
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Throws NullPointerException when the expression's value is null. */
    public static void requireValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** requireValue. */
    public static void h(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
