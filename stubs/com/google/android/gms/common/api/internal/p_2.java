package com.google.android.gms.common.api.internal;

// Stand-in for Google Play services' internal API client state (obfuscated p) (SDK not served by any registry): only what the app's files call.
public class p_2 {
    public final java.util.concurrent.locks.Lock D = new java.util.concurrent.locks.ReentrantLock();
    public boolean C;
    public com.google.android.gms.common.ConnectionResult B;
    public com.google.android.gms.common.ConnectionResult A;
    public Listener t;
    public Callbacks u;

    public interface Listener {
        void v(int cause, boolean z);
    }

    public interface Callbacks {
        void k0(int cause);
    }

    /** Re-checks the connection state: nothing is connected. */
    public static void i(p_2 state) {
    }
}
