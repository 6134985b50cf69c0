/*
 * Builds a mutable HashMap holding one entry; of and create return the same thing. A null key or
 * value is stored like any other, since HashMap allows both.
 */
package app.util;

import java.util.HashMap;

/**
 * One-entry maps for search and request parameters, e.g. {"search_query": query}.
 */
public final class SearchQueryMap {

    private SearchQueryMap() {
    }

    /** A new map holding key to value. */
    public static <K, V> HashMap<K, V> of(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Same as {@link #of(Object, Object)}. */
    public static <K, V> HashMap<K, V> create(K key, V value) {
        return of(key, value);
    }
}
