package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's ad web view (obfuscated internal m2) (SDK not served by any registry): only what the app's files call.
public interface m2_2 extends o2_2 {
}
