package com.facebook.appevents;

// Stand-in for the Facebook SDK's AppEventsLogger helper (obfuscated appevents.l) (SDK not served by any registry): only what the app's files call.
public final class l_2 {
    public static String a(android.content.Context context) {
        return "";
    }
}
