// Stands for okhttp3.internal.Util's list helpers (obfuscated name): l immutableListOf,
// x toImmutableList.
package nf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Read-only list helpers.
 */
public final class c_2 {

    private c_2() {
    }

    /** A read-only list of the elements. */
    @SafeVarargs
    public static <T> List<T> l(T... elements) {
        // Clones the array first, so later writes to the caller's varargs array leave the list
        // unchanged.
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    /** A read-only copy of the list. */
    public static <T> List<T> x(List<T> list) {
        // Copies into a new ArrayList, so later changes to the given list do not show through.
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
