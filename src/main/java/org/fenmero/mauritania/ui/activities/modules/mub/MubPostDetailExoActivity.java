/*
 * Plays a post with the inherited video player and lists related posts in content_frame. Picking a
 * related post reloads this screen in place. onPostSelected reports progress for the outgoing
 * item, clears the inherited source, stream and share state, parses the new bundle's stream data,
 * tears down the web view and player, then reloads the thumbnail and streams. After that it logs
 * the view, re-shares, rebuilds the fragment and queues a background task. The same background
 * task runs on every create, and the favorite button gets a click listener bound to this activity.
 * Banner ads load unless the user is subscribed.
 */
package org.fenmero.mauritania.ui.activities.modules.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;

import app.dispatch.DispatchTask2;

import app.player.listeners.DispatchingClickListener;

import app.prefs.PrefsChangeDispatcher;

import app.ads2.AppPrefs;
import app.ads2.AppConfig;
import app.ads2.AppUtils;

import app.mub.grid.RelatedPostsFragment;

import app.player.VideoPlayerActivity;

import org.fenmero.mauritania.R;

public class MubPostDetailExoActivity extends VideoPlayerActivity implements RelatedPostsFragment.OnPostSelectedListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Held in a field so the same instance can be unregistered in onDestroy; SharedPreferences
     * references listeners only weakly.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPrefs.registerPrefsListener(this, prefsListener);

        // Logging the view and sharing happen only on a fresh start, so recreation does not count
        // the post again.
        if (savedInstanceState == null) {
            showDetailFragment();
            logPostView(arguments);
            shareVideo("MubPostDetailExoActivity");
        }
        // Unlike logging, the background task is queued on every create, including after
        // recreation.
        runBackgroundTask(arguments);
        // The click listener is set on each create, and the button is left visible.
        favoriteButton.setOnClickListener(new DispatchingClickListener(this));

        loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this, prefsListener);
    }
    
    @Override
    public void onPostSelected(final Bundle args) {
        // Progress is reported before the fields are cleared, while they still describe the
        // outgoing post.
        reportWatchProgress();
        this.arguments = args;
        // Inherited state from the previous post is reset before parseStreamData builds streamData
        // from the new bundle.
        sourceUrl = "";
        flusId = "";
        channelTag = "";
        cookie = "";
        validMediaItems = Collections.emptyList();
        qualityItems = Collections.emptyList();
        sharePanel.setVisibility(View.GONE);
        // The premium flag is reset to false on each post switch.
        AppPrefs.setHasPremium(this, false);
        urlHints = new ArrayList<>();
        requiredUrlParts = new ArrayList<>();
        streamData = parseStreamData(arguments);

        // The old web view and player are released before loadThumbnail and resolveStreams start
        // work for the new post.
        destroyWebView();
        releasePlayer();
        resetPlaybackState();

        loadThumbnail();
        resolveStreams();
        // Logged once per selected post, after the streams are requested.
        logPostView(arguments);
        shareVideo("MubPostDetailExoActivity");
        showDetailFragment();
        // Queued last, once arguments already points to the newly selected post.
        runBackgroundTask(arguments);
    }

    public final void showDetailFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment fragment = new RelatedPostsFragment();
        fragment.setArguments(arguments);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, fragment, "post_mub_detail_fragment");
        transaction.commit();
    }

    /**
     * Submits a DispatchTask2 for this activity and bundle to the diskIo executor. When executors
     * is null, nothing runs and no error is raised.
     */
    public final void runBackgroundTask(Bundle args) {
        if (executors != null) {
            executors.diskIo.execute(new DispatchTask2(this,args));
        }
    }

    public final void loadAds() {
        if (AppPrefs.isSubscribed(this)) return;

        // The configured key selects one of three banner loaders; an unmatched value loads
        // nothing.
        switch (AppConfig.getDefaultBannerAdsPostDetail()) {
            case "admob":
                loadTopBannerAd();
                break;
            case "mopub":
                loadMopubBanner();
                break;
            case "facebook":
                loadFacebookBanner();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code clears playWhenReady and rebuilds the fragment; other codes get only
        // the superclass handling.
        if (requestCode == 1500 || requestCode == 1000) {
            playWhenReady = false;
            showDetailFragment();
        }
    }

    @Override
    public void onRefresh() {
        // The media source is refreshed, the fragment rebuilt, and the refresh state reset last.
        refreshMediaSource(true);
        showDetailFragment();
        resetRefreshState();
    }
}
