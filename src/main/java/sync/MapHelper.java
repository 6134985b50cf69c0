package sync;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map helpers for building requests.
 */
public final class MapHelper {

    private MapHelper() {
    }

    /**
     * Returns an unmodifiable copy of map that keeps its order. The description names the copy
     * for error reports; it does not change the result.
     */
    public static <K, V> Map<K, V> toUnmodifiableMap(Map<K, V> map, String description) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }
}
