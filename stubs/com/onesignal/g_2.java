package com.onesignal;

// Stand-in for OneSignal's BundleCompat (obfuscated g: c putString, x getString, d getBoolean, y containsKey, s getBundle, k putLong, l getLong, v getInt) (SDK not served by any registry): only what the app's files call.
public interface g_2 {
    void c(String key, String value);

    String x(String key);

    boolean d(String key, boolean defaultValue);

    boolean y(String key);

    Object s();

    void k(String key, Long value);

    Long l(String key);

    Integer v(String key);
}
