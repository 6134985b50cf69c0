package com.onesignal;

// Stand-in for OneSignal's OneSignalPrefs (obfuscated m3: a the prefs file name, f a string
// read) (SDK not served by any registry): no OneSignal preferences are stored, so reads give the default.
public class m3_2 {
    public static final String a = "OneSignal";

    public static String f(String prefsName, String key, String defaultValue) {
        return defaultValue;
    }
}
