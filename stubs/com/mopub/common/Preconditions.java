package com.mopub.common;

// Stand-in for MoPub's Preconditions (SDK not served by any registry).
public class Preconditions {
    /** Throws NullPointerException when the reference is null. */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
