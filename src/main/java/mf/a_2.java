// Stands for okhttp3.Address (obfuscated name): a the URL, j the explicit proxy, k the selector.
package mf;

import java.net.Proxy;
import java.net.ProxySelector;

/**
 * Where and how to connect: the server's URL and the proxy settings.
 */
public final class a_2 {

    /**
     * OkHttp's address kept whole; the fields below are copied from it once, at construction.
     */
    public final okhttp3.Address address;

    /** The server's URL. */
    public final w_2 a;

    /** The explicit proxy, or null to ask the selector. */
    public final Proxy j;

    /** The proxy selector. */
    public final ProxySelector k;

    public a_2(okhttp3.Address address) {
        this.address = address;
        this.a = new w_2(address.url());
        // Copied as given, null included; a null proxy leaves the choice to the selector in k.
        this.j = address.proxy();
        this.k = address.proxySelector();
    }
}
