/*
 * A single shared map with no entries that refuses any attempt to change it.
 */
package collect;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantMaps {
    public static final Map<String, List<String>> EMPTY_MAP =
            Collections.unmodifiableMap(new HashMap<String, List<String>>());
}
