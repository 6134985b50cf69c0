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
}
