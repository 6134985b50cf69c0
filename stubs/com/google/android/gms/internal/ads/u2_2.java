package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's web view state (obfuscated internal u2) (SDK not served by any registry): only what the app's files call.
public class u2_2 {
    public Object t;
}
