/*
 * Shows a video post in the inherited web player, with a RelatedPostsFragment built from extras in
 * the content frame. onCreate registers the preference listener that onDestroy unregisters. On a
 * first launch it also shows the fragment, starts the refresh task and shares. Choosing a related
 * post does not reload this screen: openPost forwards the bundle to VideoPostDetailExoActivity and
 * finishes this one. A refresh, or the return of requests 1500 or 1000, reloads the page and
 * rebuilds the fragment.
 */
package org.fenmero.mauritania.ui.activities.modules.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.listeners.PreferenceChangeListener;
import app.player.BaseVideoActivity;
import app.related.RelatedPostsFragment;

import org.fenmero.mauritania.R;

public class VideoPostDetailWebActivity extends BaseVideoActivity implements RelatedPostsFragment.PostOpenListener {

    public static final int startIndex = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_player;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPrefs.registerPrefsListener(this, prefsListener);
        // Skipped on recreation, where the restored fragment is kept and refresh and share are not
        // repeated.
        if (savedInstanceState == null) {
            showDetailFragment();
            startRefreshTask(extras);
            shareVideo("VideoPostDetailWebActivity");
        }
        loadAds();
    }

    @Override
    public void onRefresh() {
        // Reloads the page first, then the fragment, then calls stopRefreshDelayed.
        loadVideoPage();
        showDetailFragment();
        stopRefreshDelayed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this, prefsListener);
    }

    // Posts picked here are played in the Exo player screen, which replaces this one
    @Override
    public void openPost(final Bundle bundle) {
        final Intent intent = new Intent(this, VideoPostDetailExoActivity.class);
        // The new post's bundle goes under i_bundle, and the current goHome flag under is_go_home.
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", goHome);
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.stay);
        // finish drops this screen, so going back does not return to the previous post's web
        // player.
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code and data are ignored; either request code alone triggers the reload.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoPage();
            showDetailFragment();
        }
    }

    public final void loadAds() {
        // Same setting as the Exo screen, but the admob case loads an interstitial here and the
        // other cases use this base class's loaders.
        if (!AppPrefs.isSubscribed(this)) {
            final String adType = AppConfig.getDefaultBannerAdsPostDetail();
            switch (adType) {
                case "admob":
                    loadInterstitialAd();
                    break;
                case "mopub":
                    loadMoPubBanner();
                    break;
                case "facebook":
                    loadBannerAd();
                    break;
                // An unknown network name shows no ad.
                default:
                    break;
            }
        }
    }

    /**
     * One instance so that registration and unregistration match.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    /**
     * Uses extras rather than arguments, with the tag video_post_detail_fragment in content_frame.
     */
    public final void showDetailFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        final Bundle dBundle = extras;
        final RelatedPostsFragment gf = new RelatedPostsFragment();
        gf.setArguments(dBundle);
        ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.g(R.id.content_frame, gf, "video_post_detail_fragment");
        ft.d();
    }
}
