/*
 * Shows a post in the inherited web player, with a RelatedPostsFragment built from extras in the
 * content frame. onCreate registers the preference listener that onDestroy unregisters. On a fresh
 * start it also shows the fragment, starts the sync task and shares. Picking another post does not
 * reload this screen: open hands the bundle to MuvPostDetailExoActivity and finishes this one.
 * When requests 1500 or 1000 return, or on a refresh, the page reloads and the fragment is
 * rebuilt.
 */
package org.fenmero.mauritania.ui.activities.modules.muv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.player.BaseVideoActivity;
import app.prefs.PrefsChangeDispatcher;
import app.muv.ui.RelatedPostsFragment;

import org.fenmero.mauritania.R;

public class MuvPostDetailWebActivity extends BaseVideoActivity implements RelatedPostsFragment.PostOpener {

    public static final int startIndex = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_player;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not checked; either request code alone triggers the reload.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoPage();
            showDetailFragment();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPrefs.registerPrefsListener(this, prefsListener);
        // First launch only. Restored instances keep the fragment the manager restores and skip
        // the sync and share steps.
        if (savedInstanceState == null) {
            showDetailFragment();
            startSyncTask(extras);
            shareVideo("MuvPostDetailWebActivity");
        }
        loadAds();
    }

    @Override
    public void onRefresh() {
        // Reloads the page before rebuilding the fragment, then calls stopRefreshDelayed.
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
    public void open(final Bundle bundle) {
        final Intent intent = new Intent(this, MuvPostDetailExoActivity.class);
        // The new post's bundle is passed on under i_bundle, and the current goHome flag under
        // is_go_home.
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", goHome);
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.stay);
        // finish removes this screen, so going back does not return to the previous post's web
        // player.
        finish();
    }

    public final void loadAds() {
        // The selection matches the Exo screen's, but the admob case loads an interstitial here
        // and the other cases call this base class's loaders.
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
                default:
                    break;
            }
        }
    }

    /**
     * One instance is held so that onCreate and onDestroy register and unregister the same
     * listener.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

    /**
     * The fragment takes extras rather than arguments, with the tag muv_post_detail_fragment in
     * content_frame.
     */
    public final void showDetailFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        final Bundle dBundle = extras;
        final RelatedPostsFragment gf = new RelatedPostsFragment();
        gf.setArguments(dBundle);
        ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.g(R.id.content_frame, gf, "muv_post_detail_fragment");
        ft.d();
    }
}
