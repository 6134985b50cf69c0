package com.google.firebase.remoteconfig.internal;

// Stand-in for Firebase Remote Config's ConfigFetchHandler (obfuscated internal a) (SDK not served by any registry): only what the app's files call.
public class a_2 {
    /** Backoff minutes after failed fetches. */
    public static final int[] j = {2, 4, 8, 16, 32, 64, 128, 256};

    /** A fetch response (obfuscated a.a). */
    public static class a_3 {
    }
}
