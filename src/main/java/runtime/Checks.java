/*
 * Gives Java callers Kotlin's parameter null check, which throws NullPointerException naming the
 * parameter when the value is null.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stands for kotlin.jvm.internal.Intrinsics' parameter check.
 */
public final class Checks {

    private Checks() {
    }

    /** Same as Intrinsics.checkNotNullParameter(value, name). */
    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
