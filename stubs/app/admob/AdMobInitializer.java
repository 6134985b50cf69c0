package app.admob;

import android.content.Context;

// Stand-in for the Google Mobile Ads SDK's MobileAds initialisation (SDK not served by any registry): completes at once.
public class AdMobInitializer {
    private static volatile boolean initialized;

    /** Marks the SDK initialised. */
    public static void initialize(Context context) {
        // Only sets a flag; MobileAds initialises the SDK in the background.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
