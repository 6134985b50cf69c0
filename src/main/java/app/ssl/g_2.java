// Stands for the DeferredSocketAdapter factory of BouncyCastle (BouncyCastleSocketAdapter.factory) (obfuscated name).
package app.ssl;

import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;

/**
 * Holds the factory of socket adapters for BouncyCastle.
 */
public final class g_2 {

    /** The factory. */
    public static final DeferredSocketAdapter.Factory a = BouncyCastleSocketAdapter.Companion.getFactory();

    /**
     * The constructor is private because the class only carries the static field a, which OkHttp's
     * companion supplies when this class initialises.
     */
    private g_2() {
    }
}
