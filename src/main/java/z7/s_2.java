// Stands for com.google.android.exoplayer2.util.NetworkTypeObserver (exoplayer 2.19.1) as the app's
// dispatcher reads it: c its lock, d the current network type; b_2 its Listener.
package z7;

/**
 * The last known network type (one of C.NETWORK_TYPE_*), guarded by c, told to listeners.
 */
public class s_2 {
    /** Guards d. */
    public final Object c = new Object();
    /** The current network type; 0 (unknown) until known. */
    public int d;

    /** Stands for NetworkTypeObserver.Listener: a is onNetworkTypeChanged. */
    public interface b_2 {
        /**
         * Implementations get the type as a plain int. Nothing here keeps it in step with d, which
         * readers must still read under c.
         */
        void a(int networkType);
    }
}
