/*
 * Bottom-sheet dialog that offers premium features in exchange for watching a rewarded ad. Its
 * titles, texts, visibilities and colours come from a JSON premium-dialog config in AppConfig,
 * parsed with Gson on every getPremiumConfig call. Each one falls back to a string resource or a
 * fixed value when the config or that field is missing. The load, content and MoPub callbacks in
 * this package read and write its public fields adLoading, showWhenReady, rewardedAd,
 * rewardedInterstitialAd and loadingBar, and call updateRewardButton. That method turns the
 * loading state into the showWhenReady flag and the button label. The launch Bundle is saved under
 * "key_bundle" and survives recreation.
 */
package app.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubRewardedAds;

import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.player.listeners.ClickHandler;
import app.reward.UnlockDialog;
import media.MediaDetails;
import media.MediaItem;
import media.PlayerFlags;
import org.fenmero.mauritania.R;
import r8.b_2;
import s8.a_2;

public class RewardBottomSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the launch arguments, or after recreation the Bundle saved under "key_bundle"; it
     * stays null when neither exists.
     */
    public Bundle savedBundle;

    public b_2 rewardedAd;
    public a_2 rewardedInterstitialAd;
    /**
     * adLoading is true while a load is in flight. showWhenReady is set by updateRewardButton
     * during a load, so the load callback shows the ad as soon as it arrives.
     */
    public boolean adLoading, showWhenReady = false;

    /**
     * Assigned in onCreateView; the load callbacks hide it through this field.
     */
    public ProgressBar loadingBar;
    /**
     * Null until onCreateView runs, which is why updateRewardButton checks it before setting text.
     */
    public TextView rewardText;

    public static RewardBottomSheet newInstance(Bundle bundle) {
        final RewardBottomSheet fragment = new RewardBottomSheet();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated sheet uses the Bundle written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            // Restore state from a savedInstanceState.
            savedBundle = savedInstanceState.getBundle("key_bundle");
        } else {
            // Restore state from the arguments Bundle.
            if (getArguments() != null) {
                savedBundle = getArguments();
            }
        }
        // DialogFragment only honours setStyle before the dialog is created, which is why the
        // theme is picked here in onCreate.
        final int style = AppUtils.isDarkTheme(requireContext()) ? R.style.BottomSheetDialogTheme_Dark : R.style.BottomSheetDialogTheme_Light;
        setStyle(DialogFragment.STYLE_NORMAL, style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_premium_layout, container, false);

        loadingBar = view.findViewById(R.id.adLoading);

        final TextView premiumTitle = view.findViewById(R.id.premiumTitle);
        // Each block parses the config afresh, so a missing or unreadable config only makes that
        // block use its fallback.
        final UnlockDialog pc3 = getPremiumConfig();
        premiumTitle.setText(pc3 != null && !TextUtils.isEmpty(pc3.title) ? pc3.title : getString(R.string.dialog_premium_title));

        final TextView premiumDescription = view.findViewById(R.id.premiumDescription);
        final UnlockDialog pc5 = getPremiumConfig();
        premiumDescription.setText(pc5 != null && !TextUtils.isEmpty(pc5.description) ? pc5.description : getString(R.string.dialog_premium_description));

        // Download item
        final LinearLayout downloadButtonLayout = view.findViewById(R.id.itemDownloadHolder);
        final UnlockDialog pc6 = getPremiumConfig();
        // The item is shown when the config, listItems or the download entry is missing; otherwise
        // it follows that entry's visible flag.
        boolean downloadVisible = true;
        if (pc6 != null && pc6.listItems != null && pc6.listItems.download != null) {
            downloadVisible = pc6.listItems.download.visible;
        }
        downloadButtonLayout.setVisibility(downloadVisible ? View.VISIBLE : View.GONE);
        final TextView itemDownloadText = view.findViewById(R.id.itemDownload);
        final UnlockDialog pc7 = getPremiumConfig();
        if (pc7 != null && pc7.listItems != null && pc7.listItems.download != null && !TextUtils.isEmpty(pc7.listItems.download.title)) {
            itemDownloadText.setText(pc7.listItems.download.title);
        } else {
            itemDownloadText.setText(getString(R.string.dialog_premium_item_download));
        }

        // Play item
        final LinearLayout playButtonLayout = view.findViewById(R.id.itemPlayHolder);
        final UnlockDialog pc8 = getPremiumConfig();
        boolean playVisible = true;
        if (pc8 != null && pc8.listItems != null && pc8.listItems.play != null) {
            playVisible = pc8.listItems.play.visible;
        }
        playButtonLayout.setVisibility(playVisible ? View.VISIBLE : View.GONE);
        final TextView itemPlayText = view.findViewById(R.id.itemPlay);
        final UnlockDialog pc9 = getPremiumConfig();
        if (pc9 != null && pc9.listItems != null && pc9.listItems.play != null && !TextUtils.isEmpty(pc9.listItems.play.title)) {
            itemPlayText.setText(pc9.listItems.play.title);
        } else {
            itemPlayText.setText(getString(R.string.dialog_premium_item_play));
        }

        // Subscription item
        final LinearLayout actionItem = view.findViewById(R.id.itemSubscribeHolder);
        final UnlockDialog pc10 = getPremiumConfig();
        boolean subscribeItemVisible = true;
        if (pc10 != null && pc10.listItems != null && pc10.listItems.subscribe != null) {
            subscribeItemVisible = pc10.listItems.subscribe.visible;
        }
        actionItem.setVisibility(subscribeItemVisible ? View.VISIBLE : View.GONE);
        final TextView actionItemText = view.findViewById(R.id.itemSubscribe);
        final UnlockDialog pc11 = getPremiumConfig();
        if (pc11 != null && pc11.listItems != null && pc11.listItems.subscribe != null && !TextUtils.isEmpty(pc11.listItems.subscribe.title)) {
            actionItemText.setText(pc11.listItems.subscribe.title);
        } else {
            actionItemText.setText(getString(R.string.dialog_premium_item_subscribe));
        }

        // Reward button
        final LinearLayout rewardButtonLayout = view.findViewById(R.id.btnReward);
        final UnlockDialog pc12 = getPremiumConfig();
        boolean rewardVisible = true;
        if (pc12 != null && pc12.buttons != null && pc12.buttons.reward != null) {
            rewardVisible = pc12.buttons.reward.visible;
        }
        // A button the config leaves visible can still be hidden by flags inside the stream data.
        if (rewardVisible) {
            // The stream data passed in may ask to hide the reward button.
            PlayerFlags flags = null;
            try {
                // Any exception, including a null savedBundle, is swallowed and leaves flags null,
                // so the button stays visible. A missing "x_stream_data" key gives a null
                // MediaItem, which has the same result.
                final MediaItem mediaItem = new Gson().fromJson(savedBundle.getString("x_stream_data"), MediaItem.class);
                if (mediaItem != null) {
                    MediaDetails xData = mediaItem.xData;
                    if (xData != null) {
                        flags = xData.misc;
                    }
                }
            } catch (Exception ignored) {}
            // Example: when misc.hideRewardedButton is true, rewardVisible becomes false and the
            // layout is set to GONE.
            rewardVisible = !(flags != null && flags.hideRewardedButton);
        }
        rewardButtonLayout.setVisibility(rewardVisible ? View.VISIBLE : View.GONE);
        final UnlockDialog pc13 = getPremiumConfig();
        // Only values starting with "#" and exactly 7 characters long are parsed; "#abc" or an
        // 8-digit value with alpha falls back to the fixed default.
        if (pc13 != null && pc13.buttons != null && pc13.buttons.reward != null && !TextUtils.isEmpty(pc13.buttons.reward.backgroundColor) &&
                pc13.buttons.reward.backgroundColor.startsWith("#") && pc13.buttons.reward.backgroundColor.length() == 7) {
            rewardButtonLayout.setBackgroundColor(Color.parseColor(pc13.buttons.reward.backgroundColor));
        } else {
            rewardButtonLayout.setBackgroundColor(Color.parseColor("#00b679"));
        }
        rewardButtonLayout.setOnClickListener(new ClickHandler(this));

        rewardText = view.findViewById(R.id.rewardTV);
        // The first label comes from the config or the watch-ad string; updateRewardButton
        // replaces it while an ad loads.
        rewardText.setText(getRewardButtonText());
        final UnlockDialog pc14 = getPremiumConfig();
        if (pc14 != null && pc14.buttons != null && pc14.buttons.reward != null && !TextUtils.isEmpty(pc14.buttons.reward.textColor) &&
                pc14.buttons.reward.textColor.startsWith("#") && pc14.buttons.reward.textColor.length() == 7) {
            rewardText.setTextColor(Color.parseColor(pc14.buttons.reward.textColor));
        } else {
            rewardText.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // Subscribe button
        final FrameLayout subscribeButtonLayout = view.findViewById(R.id.btnSubscribe);
        final UnlockDialog pc15 = getPremiumConfig();
        // Shown unless a config with a buttons.subscribe entry sets visible to false.
        subscribeButtonLayout.setVisibility(pc15 == null || pc15.buttons == null || pc15.buttons.subscribe == null || pc15.buttons.subscribe.visible ? View.VISIBLE : View.GONE);
        final UnlockDialog pc16 = getPremiumConfig();
        if (pc16 != null && pc16.buttons != null && pc16.buttons.subscribe != null && !TextUtils.isEmpty(pc16.buttons.subscribe.backgroundColor) &&
                pc16.buttons.subscribe.backgroundColor.startsWith("#") && pc16.buttons.subscribe.backgroundColor.length() == 7) {
            subscribeButtonLayout.setBackgroundColor(Color.parseColor(pc16.buttons.subscribe.backgroundColor));
        } else {
            subscribeButtonLayout.setBackgroundColor(Color.parseColor("#ffa100"));
        }

        final TextView subscribeButtonText = view.findViewById(R.id.subscribeTV);
        final UnlockDialog pc17 = getPremiumConfig();
        if (pc17 != null && pc17.buttons != null && pc17.buttons.subscribe != null && !TextUtils.isEmpty(pc17.buttons.subscribe.title)) {
            subscribeButtonText.setText(pc17.buttons.subscribe.title);
        } else {
            subscribeButtonText.setText(getString(R.string.dialog_premium_button_subscribe));
        }
        final UnlockDialog pc18 = getPremiumConfig();
        if (pc18 != null && pc18.buttons != null && pc18.buttons.subscribe != null && !TextUtils.isEmpty(pc18.buttons.subscribe.textColor) &&
                pc18.buttons.subscribe.textColor.startsWith("#") && pc18.buttons.subscribe.textColor.length() == 7) {
            subscribeButtonText.setTextColor(Color.parseColor(pc18.buttons.subscribe.textColor));
        } else {
            subscribeButtonText.setTextColor(Color.parseColor("#FFFFFF"));
        }

        return view;
    }

    /** Same as getUnlockedMessage. */
    public final String getRewardMessage() {
        return getUnlockedMessage();
    }

    /**
     * Used for the toast after a reward is granted; an empty or missing messageUnlocked falls back
     * to the string resource.
     */
    public final String getUnlockedMessage() {
        final UnlockDialog pc2 = getPremiumConfig();
        return pc2 != null && !TextUtils.isEmpty(pc2.messageUnlocked) ? pc2.messageUnlocked : getString(R.string.dialog_premium_message_unlocked);
    }

    /**
     * Returns null when the JSON cannot be parsed or parses to null, since every exception is
     * swallowed; callers must check for null on each use.
     */
    public final UnlockDialog getPremiumConfig() {
        try {
            final Gson gson = new Gson();
            final String json = AppConfig.getAppPremiumDialogJson();
            final UnlockDialog dialog = gson.fromJson(json, UnlockDialog.class);
            if (dialog != null) {
                return dialog;
            }
        } catch (Exception ignored) {}
        return null;
    }

    public final String getRewardButtonText() {
        final UnlockDialog pc = getPremiumConfig();
        return pc != null && pc.buttons != null && pc.buttons.reward != null && !TextUtils.isEmpty(
                pc.buttons.reward.title) ? pc.buttons.reward.title : getString(
                R.string.dialog_premium_button_watch_ad);
    }

    /**
     * Example: tapping while a load runs (adLoading true) sets showWhenReady and shows the loading
     * text. When a load callback later clears adLoading and calls this again, showWhenReady goes
     * back to false and the title returns.
     */
    public final void updateRewardButton() {
        if (adLoading) {
            showWhenReady = true;
            if (rewardText != null) {
                rewardText.setText(R.string.text_ad_loading);
            }
        } else {
            showWhenReady = false;
            if (rewardText != null) {
                rewardText.setText(getRewardButtonText());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detach the MoPub listener.
        MoPubRewardedAds.setRewardedAdListener(null);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the Bundle that onCreate reads back on recreation; a null savedBundle is stored
        // as null.
        outState.putBundle("key_bundle", savedBundle);
    }

}
