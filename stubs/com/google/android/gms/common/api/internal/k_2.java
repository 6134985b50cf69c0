package com.google.android.gms.common.api.internal;

// Stand-in for Google Play services' internal availability check (obfuscated k) (SDK not served by any registry): only what the app's files call.
public class k_2 {
    public boolean a() {
        return false;
    }
}
