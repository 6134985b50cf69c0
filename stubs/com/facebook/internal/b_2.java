package com.facebook.internal;

// Stand-in for the Facebook SDK's AttributionIdentifiers (obfuscated internal b) (SDK not served by any registry): only what the app's files call.
public final class b_2 {
    public static Object c(android.content.Context context) {
        return null;
    }
}
