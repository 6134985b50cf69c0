package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

// Stand-in for MoPub's MoPubRewardedAds (SDK not served by any registry): loads report "no fill", no ad is ever ready and no
// reward is ever granted.
public class MoPubRewardedAds {
    private static MoPubRewardedAdListener listener;

    /** Keeps the listener for load failures only; it never hears of a reward. */
    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    /** Reports NO_FILL for the unit on the main thread. */
    public static void loadRewardedAd(String adUnitId, Object... requestParameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            MoPubRewardedAdListener current = listener;
            if (current != null) {
                current.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            }
        });
    }

    /** Never has an ad. */
    public static boolean hasRewardedAd(String adUnitId) {
        return false;
    }

    /** Nothing to show. */
    public static void showRewardedAd(String adUnitId) {
    }
}
