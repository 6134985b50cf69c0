package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's internal task (obfuscated internal a2) (SDK not served by any registry): only what the app's files call.
public class a2_2 {
    public static void S(a2_2 task) {
    }
}
