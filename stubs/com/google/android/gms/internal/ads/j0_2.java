package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's CSI reporter (obfuscated internal j0) (SDK not served by any registry): only what the app's files call.
public class j0_2 {
    public final java.util.concurrent.BlockingQueue<n0_2> a = new java.util.concurrent.LinkedBlockingQueue<>();
    public final java.util.LinkedHashMap<String, String> b = new java.util.LinkedHashMap<>();

    public java.util.Map<String, String> a(java.util.Map<String, String> base, java.util.Map<String, String> extra) {
        java.util.Map<String, String> all = new java.util.LinkedHashMap<>(base);
        if (extra != null) {
            all.putAll(extra);
        }
        return all;
    }

    public void b(java.util.Map<String, String> params, Object event) {
    }
}
