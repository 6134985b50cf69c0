// Stands for the DeferredSocketAdapter factory of Conscrypt (ConscryptSocketAdapter.factory) (obfuscated name).
package app.ssl;

import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;

/**
 * Holds the factory of socket adapters for Conscrypt.
 */
public final class i_2 {

    /** The factory. */
    public static final DeferredSocketAdapter.Factory a = ConscryptSocketAdapter.Companion.getFactory();

    /**
     * Never instantiated; a is taken from ConscryptSocketAdapter's companion during class
     * initialisation and then shared by every reader.
     */
    private i_2() {
    }
}
