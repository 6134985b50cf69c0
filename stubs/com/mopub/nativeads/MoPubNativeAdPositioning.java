package com.mopub.nativeads;

// Stand-in for MoPub's MoPubNativeAdPositioning (SDK not served by any registry).
public class MoPubNativeAdPositioning {
    public static MoPubServerPositioning serverPositioning() {
        return new MoPubServerPositioning();
    }

    /** Ad places chosen by the ad server; the stand-in never places an ad. */
    public static class MoPubServerPositioning {
    }
}
