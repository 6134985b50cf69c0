package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's ad web view (obfuscated internal o2) (SDK not served by any registry): only what the app's files call.
public interface o2_2 {
    void J(ads.wrappers.AdResultCallback<ads.wrappers.AdResponse> callback);
}
