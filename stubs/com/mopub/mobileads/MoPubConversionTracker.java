package com.mopub.mobileads;

import android.content.Context;

// Stand-in for MoPub's MoPubConversionTracker (SDK not served by any registry): reports nothing.
public class MoPubConversionTracker {
    public MoPubConversionTracker(Context context) {
    }

    /**
     * Sends nothing, while MoPub's tracker reports the app open to MoPub.
     */
    public void reportAppOpen() {
    }
}
