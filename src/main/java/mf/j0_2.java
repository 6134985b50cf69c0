// Stands for okhttp3.Route (obfuscated name): one way to reach a server.
package mf;

/**
 * An address reached through one proxy and one socket address.
 */
public final class j0_2 {

    /**
     * OkHttp's route, held as given; this class adds nothing to it.
     */
    public final okhttp3.Route route;

    public j0_2(okhttp3.Route route) {
        this.route = route;
    }
}
