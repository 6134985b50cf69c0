// Stands for kotlin.collections.CollectionsKt's listOfNotNull (obfuscated name e).
package x0;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public final class a_2 {

    private a_2() {
    }

    /** The non-null elements, in order. */
    public static <T> List<T> e(T[] elements) {
        // A new ArrayList is made on every call, so the caller may change it. An empty array, or
        // one holding only nulls, gives an empty list; a null array throws NullPointerException.
        List<T> list = new ArrayList<>();
        for (T e : elements) {
            if (e != null) {
                list.add(e);
            }
        }
        return list;
    }
}
