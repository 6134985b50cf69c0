package com.google.android.gms.common.api.internal;

// Stand-in for Google Play services' internal task (obfuscated n) (SDK not served by any registry): only what the app's files call.
public class n_2 {
    public void a() {
    }
}
