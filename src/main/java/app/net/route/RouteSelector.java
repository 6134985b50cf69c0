package app.net.route;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import mf.j0_2;
import mf.s_2;
import mf.w_2;

/**
 * Selects the proxies to try when attempting a new connection.
 * <p>
 * An explicit proxy of the address is used alone. Otherwise the address's proxy selector
 * is asked, falling back to a direct connection when the URL has no host or the selector
 * returns no proxies.
 */

public final class RouteSelector {
    public final mf.a_2 address;
    public final RouteDatabase routeDatabase;
    public final mf.f_2 call;
    public final s_2 eventListener;

    public List<? extends Proxy> proxies = Collections.emptyList();
    public List<? extends InetSocketAddress> inetSocketAddresses = Collections.emptyList();

    public final List<j0_2> postponedRoutes;

    public int nextProxyIndex;

    public RouteSelector(mf.a_2 address,
                         RouteDatabase routeDatabase, mf.f_2 call, s_2 eventListener) {
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;
        postponedRoutes = new ArrayList<>();
        // The proxy list is filled here, so hasNext() can be asked right after construction.
        resetNextProxy(address.a, address.j);
    }

    /**
     * Returns true if there's another set of routes to attempt.
     */
    public final boolean hasNext() {
        // Postponed routes keep the selector going even after every proxy has been used.
        return hasNextProxy() || !postponedRoutes.isEmpty();
    }

    /**
     * Reset next proxy
     */
    private void resetNextProxy(w_2 url, Proxy proxy) {
        // An explicit proxy is used alone, and the proxy selector is never asked.
        if (proxy != null) {
            proxies = Collections.singletonList(proxy);
        } else {
            URI uri = url.j();
            // Without a host there is nothing to ask the selector about, so only a direct
            // connection is offered.
            if (uri.getHost() == null) {
                proxies = nf.c_2.l(new Proxy[]{Proxy.NO_PROXY});
            } else {
                List<Proxy> selected = address.k.select(uri);
                // A null or empty answer both fall back to NO_PROXY, so after a reset proxies
                // always holds at least one entry.
                proxies = selected == null || selected.isEmpty()
                        ? nf.c_2.l(new Proxy[]{Proxy.NO_PROXY})
                        : nf.c_2.x(selected);
            }
        }

        // Iteration starts again at the first proxy.
        nextProxyIndex = 0;
    }



    public final boolean hasNextProxy() {
        return nextProxyIndex < proxies.size();
    }

    /**
     * A fixed list of routes walked once in order; next() throws NoSuchElementException past the
     * end.
     */
    public static final class Selection {
        public final List<j0_2> routes;
        public int nextRouteIndex = 0;

        public Selection(List<j0_2> routes) {
            this.routes = routes;
        }

        public final boolean hasNext() {
            return nextRouteIndex < routes.size();
        }

        public final j0_2 next() {
            if (!hasNext()) throw new NoSuchElementException();
            return routes.get(nextRouteIndex++);
        }
    }
}
