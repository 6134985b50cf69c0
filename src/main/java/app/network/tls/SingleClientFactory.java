/*
 * HttpDispatcher.Factory that ignores the call passed in and returns the one dispatcher given to
 * its constructor, so every call shares it.
 */
package app.network.tls;

import http.HttpCall;
import http.HttpDispatcher;

public final class SingleClientFactory implements HttpDispatcher.Factory {
    public final HttpDispatcher client;

    public SingleClientFactory(HttpDispatcher httpDispatcher) {
        this.client = httpDispatcher;
    }

    @Override
    public final HttpDispatcher create(HttpCall call) {
        return this.client;
    }
}
