/*
 * Shows a post in the inherited video player screen, with a RelatedPostsFragment built from the
 * current arguments bundle in the content frame. onCreate registers a preference listener that
 * onDestroy unregisters, so the two must stay paired. A fresh start (no saved state) also shows
 * the fragment, starts the sync task and shares; a restored start skips those three. open switches
 * to another post in place: it clears the per-post fields, stores the new bundle in arguments,
 * tears down and rebuilds playback, then repeats the fresh-start steps. When requests 1500 or 1000
 * return, auto play is turned off and the fragment is rebuilt.
 */
package org.fenmero.mauritania.ui.activities.modules.muv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;

import app.player.listeners.DispatchingClickListener;
import app.dispatch.MainThreadTask;
import app.muv.ui.RelatedPostsFragment;
import app.player.VideoPlayerActivity;
import app.prefs.PrefsChangeDispatcher;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public class MuvPostDetailExoActivity extends VideoPlayerActivity implements RelatedPostsFragment.PostOpener {

    public static final int startIndex = 0;

    @Override
    public void open(final Bundle bundle) {
        // reportWatchProgress runs first, while arguments still holds the post being left.
        reportWatchProgress();
        this.arguments = bundle;
        // Per-post stream fields are reset to empty strings and empty lists before the new post's
        // data is parsed, so values from the previous post are not reused.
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
        // parseStreamData reads the new bundle, so it must come after arguments is assigned.
        streamData = parseStreamData(arguments);

        // The old web view and player are torn down before the new post's thumbnail and streams
        // are loaded.
        destroyWebView();
        releasePlayer();
        resetPlaybackState();
        loadThumbnail();
        // The steps below match the fresh-start steps in onCreate, now run against the new
        // arguments.
        resolveStreams();

        startSyncTask(arguments);
        shareVideo("MuvPostDetailExoActivity");
        showDetailFragment();

        // The background task is queued again for the new bundle, as onCreate does on every
        // create.
        runBackgroundTask(arguments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; result code and data are ignored, so a cancelled
        // result takes the same path.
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
        // A null saved state means a first launch. On recreation the fragment manager restores the
        // fragment, and the sync and share steps are not repeated.
        if (savedInstanceState == null) {
            showDetailFragment();
            startSyncTask(arguments);
            shareVideo("MuvPostDetailExoActivity");
        }

        // Unlike the block above, this runs on every create, including recreations.
        runBackgroundTask(arguments);
        // The click listener is given this activity.
        favoriteButton.setOnClickListener(new DispatchingClickListener(this));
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
                // Any other configured value, including an unknown network name, shows no banner.
                default:
                    break;
            }
        }
    }

    public final void runBackgroundTask(final Bundle bundle) {
        // If executors is null the task is skipped without error.
        if (executors != null) {
            executors.diskIo.execute(new MainThreadTask(this, bundle));
        }
    }

    /**
     * Kept in a field so that the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

    /**
     * Each call builds a new RelatedPostsFragment from the current arguments and passes
     * content_frame and the tag post_muv_detail_fragment.
     */
    public final void showDetailFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        final Bundle dBundle = arguments;
        final RelatedPostsFragment gf = new RelatedPostsFragment();
        gf.setArguments(dBundle);
        ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.g(R.id.content_frame, gf, "post_muv_detail_fragment");
        ft.d();
    }
}
