/*
 * Base fragment that gates navigation behind a reward sheet: before starting an activity it checks
 * the remote unlock settings and the stream's JSON extra, and shows the reward bottom sheet
 * instead when the item is gated and the user is not premium. Settings and stream data are
 * re-parsed from JSON on each check, and missing or unreadable data falls back to fixed defaults.
 * It also reads the go-home flag from the host activity's intent and clears the stored premium
 * flag on create and destroy.
 */
package app.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import app.detail.RewardBottomSheet;
import org.fenmero.mauritania.R;
import app.reward.UnlockDialog;
import media.MediaDetails;
import media.MediaItem;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;

public abstract class BaseActivityFragment extends Fragment {

    /**
     * Set in onCreate from the host intent's is_go_home extra; stays false when the intent has no
     * extras.
     */
    public boolean goHome = false;

    /**
     * Unlike startIntentActivity, this path finishes the given activity after starting the intent,
     * using the stay animation for both directions.
     */
    public void openActivity(Activity activity, Intent intent, Bundle streamData) {
        if (shouldShowAd(streamData) && !AppPrefs.isPremium(activity)) {
            RewardBottomSheet bottomSheetFragment = RewardBottomSheet.newInstance(streamData);
            bottomSheetFragment.show(getChildFragmentManager(), bottomSheetFragment.getTag());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.stay, R.anim.stay);
            activity.finish();
        }
    }

    public void startIntentActivity(Intent intent, Class<?> cls, Bundle streamData) {
        if (shouldShowAd(streamData) && !AppPrefs.isPremium(requireContext())) {
            RewardBottomSheet bottomSheetFragment = RewardBottomSheet.newInstance(streamData);
            bottomSheetFragment.show(getChildFragmentManager(), bottomSheetFragment.getTag());
        } else {
            intent.setClass(requireContext(), cls);
            requireActivity().startActivity(intent);
        }
    }

    /**
     * Example: no readable settings and a stream whose misc.premium is true gives true, since a
     * missing subscribe flag counts as visible; a non-premium or unparseable stream always gives
     * false.
     */
    public boolean shouldShowAd(Bundle streamData) {
        final UnlockDialog cachedSettings = readCachedSettings();
        // Absent settings count as enabled, so the gate stays on when the remote JSON is missing
        // or bad.
        if (cachedSettings != null ? cachedSettings.enabled : true) {

            final MediaDetails streamDetails = readStreamData(streamData);
            final boolean containsPremiumItem = streamDetails != null && streamDetails.misc != null ? streamDetails.misc.premium : false;
            if (containsPremiumItem) {

                UnlockDialog subscribeVisible1 = readCachedSettings();
                if (subscribeVisible1 != null && subscribeVisible1.buttons != null && subscribeVisible1.buttons.subscribe != null ? subscribeVisible1.buttons.subscribe.visible : true) return true;

                UnlockDialog rewardVisible1 = readCachedSettings();
                // Reached only when the subscribe button is hidden: the reward button alone gates
                // the item unless the stream itself hides it.
                if (rewardVisible1 != null && rewardVisible1.buttons != null && rewardVisible1.buttons.reward != null ? rewardVisible1.buttons.reward.visible : true) {

                    MediaDetails streamDetails2 = readStreamData(streamData);
                    boolean hasHideRewardButton = streamDetails2 != null && streamDetails2.misc != null ? streamDetails2.misc.hideRewardedButton : false;
                    if (!hasHideRewardButton) return true;

                }

            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.setHasPremium(requireContext(), false);
    }

    private UnlockDialog readCachedSettings() {
        try {
            final UnlockDialog unlockDialog = new Gson().fromJson(AppConfig.getAppPremiumDialogJson(), UnlockDialog.class);
            if (unlockDialog != null) return unlockDialog;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns the xData part of the x_stream_data JSON extra, or null when the extra is absent,
     * malformed or has no xData.
     */
    private MediaDetails readStreamData(Bundle streamData) {
        try {
            final MediaItem streamItem = new Gson().fromJson(streamData.getString("x_stream_data"), MediaItem.class);
            if (streamItem != null && streamItem.xData != null) return streamItem.xData;
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity mActivity = requireActivity();
        Intent intent = mActivity.getIntent();
        if (intent != null && intent.getExtras() != null) {
            goHome = intent.getBooleanExtra("is_go_home", false);
        }
        // The stored premium flag is cleared here and again in onDestroy.
        AppPrefs.setHasPremium(requireContext(), false);
    }

    /** Same as startIntentActivity. */
    public void startPostActivity(Intent intent, Class<?> cls, Bundle streamData) {
        startIntentActivity(intent, cls, streamData);
    }

    /** Same as startIntentActivity. */
    public void startDetailActivity(Intent intent, Class<?> cls, Bundle streamData) {
        startIntentActivity(intent, cls, streamData);
    }

    /** The manager the post dialogs and sheets are shown with (the child fragment manager). */
    public androidx.fragment.app.FragmentManager getDialogFragmentManager() {
        return getChildFragmentManager();
    }

    /** Same as openActivity. */
    public void openPostDetail(Activity activity, Intent intent, Bundle streamData) {
        openActivity(activity, intent, streamData);
    }

    /** Same as shouldShowAd: the post is behind the reward sheet. */
    public boolean isRewardRequired(Bundle streamData) {
        return shouldShowAd(streamData);
    }
}
