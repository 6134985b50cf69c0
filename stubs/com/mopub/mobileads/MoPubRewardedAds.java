package com.mopub.mobileads;

// Stand-in for MoPub's MoPubRewardedAds (SDK not served by any registry): no ad is ever ready and
// no reward is ever granted.
public class MoPubRewardedAds {
    /** Nothing is ever loaded, so the listener is not kept. */
    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
    }

    /** Never has an ad. */
    public static boolean hasRewardedAd(String adUnitId) {
        return false;
    }

    /** Nothing to show. */
    public static void showRewardedAd(String adUnitId) {
    }
}
