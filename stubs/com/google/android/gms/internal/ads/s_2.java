package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's internal task (obfuscated internal s) (SDK not served by any registry): only what the app's files call.
public class s_2 {
    public static void d(s_2 task) {
    }
}
