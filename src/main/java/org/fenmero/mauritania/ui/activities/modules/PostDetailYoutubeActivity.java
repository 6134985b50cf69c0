/*
 * Shows a post in the embedded video page from BaseWebActivity, with a load-more related-posts
 * list beneath it. openYoutubeVideo switches posts in place. It replaces the inherited extras,
 * takes videoUrl and pageUrl from the "videoUrl" and "b_url" keys, regenerates the video HTML,
 * rebuilds the fragment and runs shareContent again. Ads read the Yt-specific config key, and the
 * preference listener is registered in onCreate and removed in onDestroy.
 */
package org.fenmero.mauritania.ui.activities.modules;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.BaseWebActivity;

import app.detail.RelatedPostsLoadMoreFragment;

import app.prefs.PrefsChangeDispatcher;

import app.ads2.AppPrefs;
import app.ads2.AppConfig;
import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public class PostDetailYoutubeActivity extends BaseWebActivity implements RelatedPostsLoadMoreFragment.ExoPostOpener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Held in a field so the same instance can be unregistered in onDestroy and stays reachable
     * despite SharedPreferences' weak listener references.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube_player;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        AppPrefs.registerPrefsListener(this,prefsListener);

        // The fragment and share setup run only on a fresh start; on recreation only ads are
        // loaded here.
        if (savedInstanceState == null) {
            showYoutubeFragment();
            shareContent("PostDetailYoutubeActivity");
        }
        loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this,prefsListener);
    }

    @Override
    public void openYoutubeVideo(final Bundle args) {
        this.extras = args;
        videoUrl = args.getString("videoUrl");
        // Read but not kept
        extras.getString("content");
        // pageUrl is read from "b_url", the same key the other detail screens use for the entry
        // link.
        pageUrl = extras.getString("b_url");
        // Runs only after videoUrl and pageUrl hold the new post's values.
        loadVideoHtml();
        showYoutubeFragment();
        shareContent("PostDetailYoutubeActivity");
    }

    public final void showYoutubeFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment fragment = new RelatedPostsLoadMoreFragment();
        // The fragment receives the bundle that openYoutubeVideo last assigned, so its list
        // follows the current post.
        fragment.setArguments(extras);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, fragment, "youtube_wp_post_iframe_fragment");
        transaction.commit();
    }

    public final void loadAds() {
        if (AppPrefs.isSubscribed(this)) return;

        // Uses the Yt-specific key, unlike the other detail screens; an unmatched value loads no
        // ad.
        switch (AppConfig.getDefaultBannerAdsPostDetailYt()) {
            case "admob":
                loadInterstitialAd();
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
        // Either request code regenerates the video HTML and rebuilds the fragment; other codes
        // get only the superclass handling.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoHtml();
            showYoutubeFragment();
        }
    }

    @Override
    public void onRefresh() {
        // The HTML is reloaded and the fragment rebuilt before the delayed refresh step is posted.
        loadVideoHtml();
        showYoutubeFragment();
        postRefreshDelayed();
    }
}
