package com.google.android.gms.common;

// Stand-in for Google Play services' ConnectionResult (SDK not served by any registry): only what the app's files call.
public class ConnectionResult {
    /** The success result (obfuscated w). */
    public static final ConnectionResult w = new ConnectionResult(0);
    public final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }
}
