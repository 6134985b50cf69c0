package app.detail;

import java.util.UUID;

import app.ads2.AppPrefs;
import d8.a_2;
import d8.j_2;

/**
 * Full-screen callbacks for the rewarded interstitial. Each one returns early when fragment.isAdded() is
 * false or fragment.isRemoving() is true.
 */
public class RewardedInterstitialContentCallback extends j_2 {
    public final RewardBottomSheet fragment;

    public RewardedInterstitialContentCallback(RewardBottomSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        // Record the closing under a fresh id.
        final String callId = UUID.randomUUID().toString();
        // A fresh random UUID per call keeps every closing record distinct.
        AppPrefs.setOnRewardedAdClosed(fragment.requireContext(), callId);
        // Dismiss the fragment.
        fragment.requireDialog().dismiss();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(a_2 adError) {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        // Only the reference is cleared. adLoading and the label keep their current values.
        fragment.rewardedInterstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        // The ad is on screen, so drop the reference to it.
        fragment.rewardedInterstitialAd = null;
        // Record the opening under a fresh id.
        final String callId = UUID.randomUUID().toString();
        AppPrefs.setOnRewardedAdOpened(fragment.requireContext(), callId);
    }
}
