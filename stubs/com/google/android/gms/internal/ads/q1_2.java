package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's ad callback (obfuscated internal q1) (SDK not served by any registry): only what the app's files call.
public class q1_2 {
    public void a(Object result) {
    }

    public void d(ads.wrappers.j6_2 listener) {
    }
}
