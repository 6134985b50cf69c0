package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's event reporter (obfuscated internal w1): reports nothing (SDK not served by any registry): only what the app's files call.
public class w1_2 {
    public static void n(w1_2 reporter, java.util.HashMap<String, String> params) {
    }
}
