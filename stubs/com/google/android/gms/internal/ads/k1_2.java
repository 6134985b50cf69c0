package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's module (obfuscated internal k1) (SDK not served by any registry): only what the app's files call.
public class k1_2 {
    public k1_2(int kind) {
    }
}
