package app.detail;

import java.util.UUID;

import app.ads2.AppPrefs;
import d8.a_2;
import d8.j_2;

/**
 * Full-screen callbacks for the rewarded ad. Each one returns early when fragment.isAdded() is false or
 * fragment.isRemoving() is true.
 */
public class RewardedContentCallback extends j_2 {
    public final RewardBottomSheet fragment;

    public RewardedContentCallback(RewardBottomSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        // Record the closing under a fresh id.
        final String callId = UUID.randomUUID().toString();
        // Each call gets a new random UUID, so no two closings share an id.
        AppPrefs.setOnRewardedAdClosed(fragment.requireContext(), callId);
        // Dismiss the fragment.
        fragment.requireDialog().dismiss();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(a_2 adError) {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        // Only the ad reference is cleared. adLoading and the button label stay as they are.
        fragment.rewardedAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        // The ad is on screen, so drop the reference to it.
        fragment.rewardedAd = null;
        // Record the opening under a fresh id.
        final String callId = UUID.randomUUID().toString();
        AppPrefs.setOnRewardedAdOpened(fragment.requireContext(), callId);
    }
}
