package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's view hierarchy state (obfuscated internal r3) (SDK not served by any registry): only what the app's files call.
public class r3_2 {
    public Object w;

    public void i() {
    }
}
