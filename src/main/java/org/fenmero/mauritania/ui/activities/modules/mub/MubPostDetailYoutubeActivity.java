/*
 * Shows a post in the embedded video page from BaseWebActivity, with RelatedPostsFragment2 beneath
 * it. launch() switches posts in place. It replaces the inherited extras, sets videoUrl and
 * pageUrl from "videoUrl" and "b_url", regenerates the video HTML, rebuilds the fragment, then
 * logs the view and shares. Logging and sharing also happen in onCreate, but only on a fresh
 * start. Ads use the Yt-specific config key, and the preference listener lives from onCreate to
 * onDestroy.
 */
package org.fenmero.mauritania.ui.activities.modules.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.BaseWebActivity;

import app.listeners.PreferenceChangeListener;

import app.mub.grid.RelatedPostsFragment2;

import app.ads2.AppPrefs;
import app.ads2.AppConfig;
import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public class MubPostDetailYoutubeActivity extends BaseWebActivity implements RelatedPostsFragment2.Launcher {
    public static final int DEFAULT_STATE = 0;

    /**
     * Kept as a field so onDestroy can unregister exactly the instance that onCreate registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube_player;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPrefs.registerPrefsListener(this,prefsListener);

        // The fragment, view logging and sharing run only on a fresh start, so recreation does not
        // log the post again.
        if (savedInstanceState == null) {
            showYoutubeFragment();
            logPostView(extras);
            shareContent("MubPostDetailYoutubeActivity");
        }

        loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this,prefsListener);
    }

    @Override
    public void launch(final Bundle args) {
        this.extras = args;
        videoUrl = args.getString("videoUrl");
        // Read but not kept
        extras.getString("content");
        // pageUrl comes from "b_url", the same key the other detail screens use for the entry
        // link.
        pageUrl = extras.getString("b_url");
        // Runs only after videoUrl and pageUrl hold the new post's values.
        loadVideoHtml();
        showYoutubeFragment();
        // Each switched post is logged once, after its page and list are rebuilt.
        logPostView(extras);
        shareContent("MubPostDetailYoutubeActivity");
    }

    public final void showYoutubeFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment fragment = new RelatedPostsFragment2();
        // Uses the extras field as last set by launch() or the base class, so the list follows the
        // current post.
        fragment.setArguments(extras);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, fragment, "youtube_mub_iframe_fragment");
        transaction.commit();
    }

    public final void loadAds() {
        if (AppPrefs.isSubscribed(this)) return;

        // Uses the Yt-specific key; an unmatched value loads no ad.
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
        // Either request code regenerates the HTML and rebuilds the fragment; other codes get only
        // the superclass handling.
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
