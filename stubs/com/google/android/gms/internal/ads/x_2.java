package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's CSI parameters (obfuscated internal x) (SDK not served by any registry): only what the app's files call.
public class x_2 {
    public Object t;
}
