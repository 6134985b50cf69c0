/*
 * Plays a video post with the player inherited from VideoPlayerActivity and lists related posts
 * below it. When a related post is picked, open() swaps the playback context in place. It reports
 * progress for the current item, clears the inherited source, stream and share fields, and parses
 * stream data from the new bundle. It then tears down the web view and player, reloads the
 * thumbnail and streams, and replaces the related-posts fragment. A preference listener is
 * registered in onCreate and removed in onDestroy, and banner ads load unless the user is
 * subscribed.
 */
package org.fenmero.mauritania.ui.activities.modules;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;

import app.muv.ui.RelatedPostsFragment;

import app.prefs.PrefsChangeDispatcher;

import app.ads2.AppPrefs;
import app.ads2.AppConfig;
import app.ads2.AppUtils;

import app.player.VideoPlayerActivity;

import org.fenmero.mauritania.R;

public class PostDetailExoActivity extends VideoPlayerActivity implements RelatedPostsFragment.PostOpener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Kept in a field so that the same instance can be unregistered in onDestroy. This also keeps
     * the listener strongly reachable, since SharedPreferences holds its listeners only weakly.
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

        // The fragment and share setup run only on a fresh start; after recreation the
        // FragmentManager restores the fragment.
        if (savedInstanceState == null) {
            showDetailFragment();
            shareVideo("PostDetailExoActivity");
        }
        // The favorite button is hidden on every create, recreation included.
        favoriteButton.setVisibility(View.GONE);

        loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this, prefsListener);
    }
    
    @Override
    public void open(final Bundle args) {
        // Progress is reported first, while the inherited fields still describe the outgoing post.
        reportWatchProgress();
        this.arguments = args;
        // The old post's source, ids and cookie are cleared before parseStreamData, so nothing
        // from the previous post carries into the new post's stream resolution.
        sourceUrl = "";
        flusId = "";
        channelTag = "";
        cookie = "";
        validMediaItems = Collections.emptyList();
        qualityItems = Collections.emptyList();
        sharePanel.setVisibility(View.GONE);
        // The premium flag is reset to false each time a post is switched.
        AppPrefs.setHasPremium(this, false);
        urlHints = new ArrayList<>();
        requiredUrlParts = new ArrayList<>();
        streamData = parseStreamData(arguments);

        // The old web view and player are torn down before loadThumbnail and resolveStreams start
        // work for the new post.
        destroyWebView();
        releasePlayer();
        resetPlaybackState();

        loadThumbnail();
        resolveStreams();
        shareVideo("PostDetailExoActivity");
        showDetailFragment();
    }

    /**
     * Puts a new RelatedPostsFragment built from the current arguments into content_frame. It is
     * called on a fresh start, on each post switch, on refresh and on the two handled request
     * codes, so the list always follows the post now loaded.
     */
    public final void showDetailFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment fragment = new RelatedPostsFragment();
        fragment.setArguments(arguments);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, fragment, "wp_post_detail_fragment");
        transaction.commit();
    }

    public final void loadAds() {
        if (AppPrefs.isSubscribed(this)) return;

        // The configured key selects one of three banner loaders; any other value, null excluded,
        // loads nothing. A null key would throw in the String switch.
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
        // The media source is refreshed first, then the fragment is rebuilt, and the refresh state
        // is reset last.
        refreshMediaSource(true);
        showDetailFragment();
        resetRefreshState();
    }
}
