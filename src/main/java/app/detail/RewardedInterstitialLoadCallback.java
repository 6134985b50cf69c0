/*
 * Handles the load result of a rewarded interstitial for a RewardBottomSheet. Both paths first
 * ignore the result when the sheet is not added or is being removed. A success stores the ad,
 * clears the loading state and, if showWhenReady is set, passes the ad a
 * RewardedInterstitialContentCallback and then the activity with a CallbackDispatcher. A failure
 * drops any stored ad, clears the loading state and toasts an error.
 */
package app.detail;

import android.view.View;
import android.widget.Toast;

import app.dispatch.CallbackDispatcher;
import d8.k_2;
import s8.a_2;
import s8.b_2;

import org.fenmero.mauritania.R;

public class RewardedInterstitialLoadCallback extends b_2 {
    public final RewardBottomSheet fragment;

    public RewardedInterstitialLoadCallback(RewardBottomSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(Object loaded) {
        // The loaded object must be of the interstitial type; any other type makes this cast throw
        // ClassCastException.
        final a_2 ad = (a_2) loaded;
        // A late result is ignored unless fragment.isAdded() is true and fragment.isRemoving() is false.
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        fragment.rewardedInterstitialAd = ad;
        fragment.adLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);
        // Show the ad right away if the user is already waiting for it.
        if (fragment.showWhenReady) {
            if (fragment.rewardedInterstitialAd != null) {
                fragment.rewardedInterstitialAd.a(new RewardedInterstitialContentCallback(fragment));
            }
            if (fragment.rewardedInterstitialAd != null) {
                fragment.rewardedInterstitialAd.b(fragment.requireActivity(), new CallbackDispatcher(fragment));
            }
        }
        // Runs after adLoading is cleared, so showWhenReady is reset and the button shows its
        // title again.
        fragment.updateRewardButton();
    }

    @Override
    public void onAdFailedToLoad(k_2 error) {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        // Clearing the field drops any earlier ad, so the sheet never holds an ad whose load
        // failed.
        fragment.rewardedInterstitialAd = null;
        fragment.adLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);
        fragment.updateRewardButton();
        // The ad failed to load.
        final String message = fragment.getString(R.string.error);
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
