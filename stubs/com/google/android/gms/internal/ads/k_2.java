package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's app background listener (obfuscated internal k) (SDK not served by any registry): only what the app's files call.
public class k_2 {
    public final Object u = new Object();
    public boolean v;
    public boolean w;
    public final java.util.List<ads.wrappers.AdLifecycleListener2> x = new java.util.ArrayList<>();
}
