package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's module (obfuscated internal r1) (SDK not served by any registry): only what the app's files call.
public class r1_2 {
    public r1_2(int kind) {
    }
}
