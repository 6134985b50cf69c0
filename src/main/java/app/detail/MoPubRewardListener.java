/*
 * Reacts to MoPub rewarded-ad events for a RewardBottomSheet, for a single ad unit. Each handler
 * with a body first drops the event when the sheet is not added or is being removed, then ignores
 * events for any other ad unit. Load success and both failures clear the sheet's adLoading flag,
 * hide its progress bar and refresh the reward button; a success while showWhenReady is set also
 * shows the ad at once. Start and close events record a fresh UUID in AppPrefs, close dismisses
 * the sheet's dialog, and completion stores premium in AppPrefs and toasts the unlocked message.
 */
package app.detail;

import android.view.View;
import android.widget.Toast;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;

import java.util.Set;
import java.util.UUID;

import app.ads2.AppPrefs;
import org.fenmero.mauritania.R;

public class MoPubRewardListener implements MoPubRewardedAdListener {
    public final RewardBottomSheet fragment;
    /**
     * Compared with the id each callback receives, or looked up in the id set for completion, so
     * events for other ad units are ignored.
     */
    public final String adUnitId;

    public MoPubRewardListener(RewardBottomSheet fragment, String adUnitId) {
        this.fragment = fragment;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onRewardedAdLoadSuccess(String adUnitId) {
        // Once the sheet is detached, requireContext and getString throw IllegalStateException, so
        // a late event stops here before touching the sheet.
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        if (adUnitId.equals(this.adUnitId)) {
            // adLoading must be false before updateRewardButton runs, so the label goes back to
            // the configured title and showWhenReady is reset to false.
            fragment.adLoading = false;
            fragment.loadingBar.setVisibility(View.GONE);
            // Show the ad right away if the user is already waiting for it.
            if (fragment.showWhenReady) {
                // The ad is shown only if the SDK reports one ready for this unit; otherwise the
                // user can tap the button again.
                if (MoPubRewardedAds.hasRewardedAd(adUnitId)) {
                    MoPubRewardedAds.showRewardedAd(adUnitId);
                }
            }
            fragment.updateRewardButton();
        }
    }

    @Override
    public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        if (adUnitId.equals(this.adUnitId)) {
            fragment.adLoading = false;
            fragment.loadingBar.setVisibility(View.GONE);
            // Clearing the loading state before the toast lets the user retry from the button
            // straight away.
            fragment.updateRewardButton();
            // The ad failed to load.
            final String message = fragment.getString(R.string.error);
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedAdStarted(String adUnitId) {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        if (adUnitId.equals(this.adUnitId)) {
            // Record the opening under a fresh id.
            final String callId = UUID.randomUUID().toString();
            // Each opening gets its own random id, so two openings of the same ad unit are stored
            // as distinct values.
            AppPrefs.setOnRewardedAdOpened(fragment.requireContext(), callId);
        }
    }

    @Override
    public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        if (adUnitId.equals(this.adUnitId)) {
            fragment.adLoading = false;
            fragment.loadingBar.setVisibility(View.GONE);
            fragment.updateRewardButton();
            // The ad failed to show.
            final String message = fragment.getString(R.string.error);
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedAdClicked(String adUnitId) {
        // Nothing to do on click.
    }

    @Override
    public void onRewardedAdClosed(String adUnitId) {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        if (adUnitId.equals(this.adUnitId)) {
            // Record the closing under a fresh id.
            final String callId = UUID.randomUUID().toString();
            // The close is recorded before the dialog is dismissed, while requireContext can still
            // return the sheet's context.
            AppPrefs.setOnRewardedAdClosed(fragment.requireContext(), callId);
            // Dismiss the fragment.
            fragment.requireDialog().dismiss();
        }
    }

    @Override
    public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
        if (!fragment.isAdded() || fragment.isRemoving()) return;
        // Completion reports a set of ad unit ids, so a match means this unit is among them, not
        // that it is the only one.
        if (adUnitIds.contains(this.adUnitId)) {
            // Grant the reward.
            AppPrefs.setHasPremium(fragment.requireContext(), true);
            // Notify user.
            final String message = fragment.getUnlockedMessage();
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
