package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's video view listener (obfuscated internal s1) (SDK not served by any registry): only what the app's files call.
public interface s1_2 {
}
