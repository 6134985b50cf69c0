/*
 * Shows a video post in the inherited player screen, with a RelatedPostsFragment built from the
 * current arguments bundle in the content frame. onCreate registers a preference listener that
 * onDestroy unregisters, so the two must stay paired. A fresh start (no saved state) also shows
 * the fragment, starts the refresh task and shares; a restored start skips those three. openPost
 * switches to another post in place: it clears the per-post fields, stores the new bundle, tears
 * down and rebuilds playback, then repeats the fresh-start steps. When requests 1500 or 1000
 * return, auto play is turned off.
 */
package org.fenmero.mauritania.ui.activities.modules.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.listeners.PreferenceChangeListener;
import app.player.VideoPlayerActivity;
import app.player.listeners.ClickHandler;
import app.related.RelatedPostsFragment;
import tasks.BackgroundTask;

import org.fenmero.mauritania.R;

public class VideoPostDetailExoActivity extends VideoPlayerActivity implements RelatedPostsFragment.PostOpenListener {

    public static final int startIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }

    @Override
    public void openPost(final Bundle bundle) {
        // reportWatchProgress runs before arguments is replaced, while it still holds the post
        // being left.
        reportWatchProgress();
        this.arguments = bundle;
        // Stream fields are reset to empty strings and empty lists so values from the previous
        // post are not reused for the new one.
        sourceUrl = "";
        flusId = "";
        channelTag = "";
        cookie = "";
        validMediaItems = Collections.emptyList();
        qualityItems = Collections.emptyList();

        sharePanel.setVisibility(View.GONE);

        AppPrefs.setHasPremium(this, false);
        urlHints = new ArrayList<>();
        requiredUrlParts = new ArrayList<>();
        // parseStreamData reads the new bundle, so it must follow the assignment to arguments.
        streamData = parseStreamData(arguments);

        // The old web view and player are released before the new thumbnail and streams are
        // loaded.
        destroyWebView();
        releasePlayer();
        resetPlaybackState();
        loadThumbnail();
        resolveStreams();

        // These repeat the fresh-start steps of onCreate against the new arguments.
        startRefreshTask(arguments);
        shareVideo("VideoPostDetailExoActivity");
        showDetailFragment();

        // The background task is queued for the new bundle, as onCreate does on every create.
        runBackgroundTask(arguments);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code decides; a cancelled result follows the same path.
        if (requestCode == 1500 || requestCode == 1000) {
            playWhenReady = false;
            showDetailFragment();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPrefs.registerPrefsListener(this, prefsListener);
        // First launch only. After recreation the fragment manager restores the fragment, and
        // refresh and share are not repeated.
        if (savedInstanceState == null) {
            showDetailFragment();
            startRefreshTask(arguments);
            shareVideo("VideoPostDetailExoActivity");
        }
        // Runs on every create, including recreations.
        runBackgroundTask(arguments);
        // The click listener is given this activity.
        favoriteButton.setOnClickListener(new ClickHandler(this));
        loadAds();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the media source and rebuilds the fragment, then calls
        // resetRefreshState.
        refreshMediaSource(true);
        showDetailFragment();
        resetRefreshState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this, prefsListener);
    }

    // Shows the banner of the configured ad network unless ads are off for this user
    public final void loadAds() {
        if (!AppPrefs.isSubscribed(this)) {
            final String adType = AppConfig.getDefaultBannerAdsPostDetail();
            switch (adType) {
                case "admob":
                    loadTopBannerAd();
                    break;
                case "mopub":
                    loadMopubBanner();
                    break;
                case "facebook":
                    loadFacebookBanner();
                    break;
                // Any other configured value shows no banner.
                default:
                    break;
            }
        }
    }

    public final void runBackgroundTask(final Bundle bundle) {
        // When executors is null the task is skipped without error.
        if (executors != null) {
            executors.diskIo.execute(new BackgroundTask(this, bundle));
        }
    }

    /**
     * Held in a field so the same instance is registered and later unregistered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    /**
     * Each call creates a new RelatedPostsFragment from arguments and passes content_frame and the
     * tag post_video_detail_fragment.
     */
    public final void showDetailFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        final Bundle dBundle = arguments;
        final RelatedPostsFragment gf = new RelatedPostsFragment();
        gf.setArguments(dBundle);
        ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.g(R.id.content_frame, gf, "post_video_detail_fragment");
        ft.d();
    }
}
