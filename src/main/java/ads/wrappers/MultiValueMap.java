/*
 * Holds a map from each key to a collection of its values.
 */
package ads.wrappers;

import java.util.Collection;
import java.util.Map;

public class MultiValueMap<K, V>
{
    public final Map<K, Collection<V>> map =
            new com.google.android.gms.internal.ads.i6_2<>();
}
