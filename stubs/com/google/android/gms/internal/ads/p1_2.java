package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's MIME type helper (obfuscated internal p1) (SDK not served by any registry): only what the app's files call.
public final class p1_2 {
    /** True for a video MIME type. */
    public static boolean h(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** True for an audio MIME type. */
    public static boolean e(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
