package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's component (obfuscated internal c2) (SDK not served by any registry): only what the app's files call.
public interface c2_2 {
}
