/*
 * Forwards Kotlin's non-null parameter check, so Java code can reject a null argument with
 * Kotlin's message naming the parameter.
 */
package util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stands for kotlin.jvm.internal.Intrinsics' parameter check: throws when a non-null parameter is
 * null.
 */
public final class Checks {

    private Checks() {
    }

    /** Same as Intrinsics.checkNotNullParameter(value, name). */
    public static void checkParameterIsNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
