// Stands for kotlin.jvm.internal.Intrinsics (kotlin-stdlib) under its minified name.
package app.data.query;

/** Kotlin's Intrinsics under its minified name; the checks live in NullChecks. */
public class l_2 extends NullChecks {
    /**
     * Private, so l_2 is never created; its inherited static checks are called through the class
     * name.
     */
    private l_2() {
    }
}
