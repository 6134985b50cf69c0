package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's overlay callback (obfuscated internal x1) (SDK not served by any registry): only what the app's files call.
public interface x1_2 {
    void T();
}
