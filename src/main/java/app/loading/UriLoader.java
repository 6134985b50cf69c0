/*
 * Holder of the Request type for URI loads; it cannot be instantiated.
 */
package app.loading;

import android.net.Uri;

/**
 * Loads content from URIs through requests that are queued, then run once.
 */
public final class UriLoader {

    /**
     * Private, so only the nested Request type is ever used.
     */
    private UriLoader() {
    }

    /**
     * One queued load: pending until it runs; load reads the URI.
     */
    public abstract static class Request {

        /** True while the request waits to run. */
        public boolean pending = true;

        /** Loads the content at the URI. */
        public abstract void load(Uri uri);
    }
}
