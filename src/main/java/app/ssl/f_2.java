// Stands for the DeferredSocketAdapter factory of Play Services' provider (AndroidSocketAdapter.playProviderFactory) (obfuscated name).
package app.ssl;

import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;

/**
 * Holds the factory of socket adapters for Play Services'.
 */
public final class f_2 {

    /** The factory. */
    public static final DeferredSocketAdapter.Factory f = AndroidSocketAdapter.Companion.getPlayProviderFactory();

    /**
     * Private, so no instance is ever made; f is read statically and is fetched from OkHttp's
     * companion once, when this class is first initialised.
     */
    private f_2() {
    }
}
