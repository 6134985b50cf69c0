package com.facebook;

// Stand-in for the Facebook SDK's FacebookSdk (obfuscated d: a the logging behaviours, i the application context) (SDK not served by any registry): only what the app's files call.
public final class d_2 {
    public static final java.util.HashSet<i_2> a = new java.util.HashSet<>();
    public static android.content.Context i;
}
