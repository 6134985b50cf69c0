package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's holder (obfuscated internal t3) (SDK not served by any registry): only what the app's files call.
public class t3_2 {
    public ads.wrappers.y90 s;
}
