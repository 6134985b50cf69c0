package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's CSI event (obfuscated internal n0) (SDK not served by any registry): only what the app's files call.
public class n0_2 {
    public final Object c = new Object();
    public java.util.Map<String, String> b;

    public com.google.android.gms.internal.ads.x_2 b() {
        return new com.google.android.gms.internal.ads.x_2();
    }
}
