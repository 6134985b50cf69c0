package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's DRM helper (obfuscated internal e1) (SDK not served by any registry): only what the app's files call.
public class e1_2 {
    public final ads.wrappers.DrmManager manager;

    public e1_2(ads.wrappers.DrmManager manager) {
        this.manager = manager;
    }
}
