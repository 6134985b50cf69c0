// Stands for kotlin.collections.EmptyMap (kotlin stdlib); s is its instance.
package re;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * The shared empty read-only map.
 */
public final class l_2 {

    /** The empty map. */
    public static final Map s = MapsKt.emptyMap();

    /**
     * No instances; s is the only member and is read-only, so adding to it throws.
     */
    private l_2() {
    }
}
