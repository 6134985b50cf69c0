package com.google.android.gms.measurement.internal;

// Stand-in for Google Analytics for Firebase's measurement core (obfuscated d) (SDK not served by any registry): only what the app's files call.
public class d_2 {
    private final b_2 monitor = new b_2();

    /** The log monitor. */
    public b_2 Y() {
        return monitor;
    }
}
