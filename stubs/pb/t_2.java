// Stand-in for Firebase components' LazySet (firebase-components, not served by any registry):
// providers are queued in a until the set is first read, then their values go into b.
package pb;

import java.util.Set;

/**
 * A set filled from providers. a holds the providers queued before first use; b, null until then,
 * holds the values. Both are guarded by this object.
 */
public class t_2 {
    public final Set<Object> a = java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
    public volatile Set<Object> b;
}
