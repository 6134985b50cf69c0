// Stands for okhttp3.internal.connection.RouteDatabase: routes that failed recently.
package app.net.route;

import java.util.LinkedHashSet;
import java.util.Set;

import mf.j0_2;

/**
 * Remembers failed routes so that route selection can try them last.
 */
public final class RouteDatabase {

    /**
     * Insertion order is kept, and a route recorded twice is stored once. Every method is
     * synchronized, so connections on several threads see one consistent set.
     */
    private final Set<j0_2> failed = new LinkedHashSet<>();

    /** Records a failure to connect through the route. */
    public synchronized void failed(j0_2 route) {
        failed.add(route);
    }

    /** Forgets a route's failure after it connected. */
    public synchronized void connected(j0_2 route) {
        // After a successful connection the route is tried normally again.
        failed.remove(route);
    }

    /** True when the route failed recently. */
    public synchronized boolean shouldPostpone(j0_2 route) {
        return failed.contains(route);
    }
}
