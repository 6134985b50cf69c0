package com.facebook.internal;

// Stand-in for the Facebook SDK's Validate (obfuscated internal e0) (SDK not served by any registry): only what the app's files call.
public final class e0_2 {
    /** Checks the SDK is initialised: always passes. */
    public static void h() {
    }
}
