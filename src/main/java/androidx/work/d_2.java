// Stands for androidx.work.NetworkType (work 2.7.1): the network types the app asks for.
package androidx.work;

/**
 * Network types a work's constraints can require.
 */
public final class d_2 {

    /** Any working network connection. */
    public static final NetworkType CONNECTED = NetworkType.CONNECTED;

    private d_2() {
    }
}
