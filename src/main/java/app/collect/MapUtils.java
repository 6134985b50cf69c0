package app.collect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.data.query.l_2;

public final class MapUtils {

    public static Map copyAsUnmodifiable(LinkedHashMap sourceDataMap, String targetKeyId) {
        // Copying first keeps later changes to sourceDataMap out of the returned view, in
        // insertion order.
        LinkedHashMap newMapClone = new LinkedHashMap(sourceDataMap);
        Map finalImmutableMap = Collections.unmodifiableMap(newMapClone);
        l_2.h(finalImmutableMap, targetKeyId);
        return finalImmutableMap;
    }

    /** The shared empty map, for an empty tag map. */
    public static final Map EMPTY = Collections.emptyMap();

    /** An unmodifiable copy of the map, in its iteration order. */
    public static Map unmodifiableCopy(Map sourceDataMap, String targetKeyId) {
        return copyAsUnmodifiable(new LinkedHashMap(sourceDataMap), targetKeyId);
    }

    /** Same as {@link #unmodifiableCopy(Map, String)}. */
    public static Map toUnmodifiableMap(Map sourceDataMap, String targetKeyId) {
        return unmodifiableCopy(sourceDataMap, targetKeyId);
    }

    /** Same as copyAsUnmodifiable, typed as the map given. */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> unmodifiableCopy(LinkedHashMap<K, V> sourceDataMap, String targetKeyId) {
        return (Map<K, V>) copyAsUnmodifiable(sourceDataMap, targetKeyId);
    }

    /** Same as copyAsUnmodifiable, typed as the map given. */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> toUnmodifiableMap(LinkedHashMap<K, V> sourceDataMap, String targetKeyId) {
        return (Map<K, V>) copyAsUnmodifiable(sourceDataMap, targetKeyId);
    }
}
