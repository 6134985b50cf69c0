package app.detail;

import android.view.View;
import android.widget.Toast;

import androidx.media2.player.j0_2;

import d8.k_2;
import r8.b_2;
import r8.c_2;

import org.fenmero.mauritania.R;

/**
 * Load callback for the rewarded ad offered by RewardBottomSheet. It writes the result straight
 * into the sheet's public fields.
 */
public class RewardedLoadCallback extends c_2 {
    public final RewardBottomSheet fragment;

    public RewardedLoadCallback(RewardBottomSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(Object loaded) {
        final b_2 ad = (b_2) loaded;
        // Nothing below runs unless fragment.isAdded() is true and fragment.isRemoving() is false, so a late result
        // never touches the sheet's views or fields.
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        fragment.rewardedAd = ad;
        fragment.adLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);
        // Show the ad right away if the user is already waiting for it.
        if (fragment.showWhenReady) {
            if (fragment.rewardedAd != null) {
                // The content callback is attached before the c() call.
                fragment.rewardedAd.b(new RewardedContentCallback(fragment));
            }
            if (fragment.rewardedAd != null) {
                fragment.rewardedAd.c(fragment.requireActivity(), new j0_2(fragment));
            }
        }
        // This runs after adLoading is cleared, so it resets showWhenReady and restores the normal
        // button label.
        fragment.updateRewardButton();
    }

    @Override
    public void onAdFailedToLoad(k_2 error) {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        fragment.rewardedAd = null;
        fragment.adLoading = false;
        fragment.loadingBar.setVisibility(View.GONE);
        fragment.updateRewardButton();
        // The ad failed to load.
        final String message = fragment.getString(R.string.error);
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
