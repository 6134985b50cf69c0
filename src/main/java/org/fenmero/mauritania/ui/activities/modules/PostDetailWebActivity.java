/*
 * Shows a post through the web-based player from BaseVideoActivity, with related posts in
 * content_frame. Picking a related post does not reload this screen. Instead, open() starts
 * PostDetailExoActivity with the chosen bundle under "i_bundle", forwards goHome as "is_go_home",
 * and finishes this activity. A refresh or one of two request codes reloads the video page and
 * rebuilds the fragment. Ads follow the subscription check and network key used by the other
 * detail screens, but call this base class's loaders.
 */
package org.fenmero.mauritania.ui.activities.modules;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.BaseVideoActivity;

import app.muv.ui.RelatedPostsFragment;

import app.prefs.PrefsChangeDispatcher;

import app.ads2.AppPrefs;
import app.ads2.AppConfig;
import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public class PostDetailWebActivity extends BaseVideoActivity implements RelatedPostsFragment.PostOpener {
    public static final int DEFAULT_STATE = 0;

    /**
     * Kept as a field so the registered instance can be removed in onDestroy; SharedPreferences
     * keeps only weak references to its listeners.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_player;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        AppPrefs.registerPrefsListener(this,prefsListener);

        // The fragment and share setup run only on a fresh start.
        if (savedInstanceState == null) {
            showDetailFragment();
            shareVideo("PostDetailWebActivity");
        }

        loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this,prefsListener);
    }

    @Override
    public void open(final Bundle extras) {
        // The chosen post is handed to the player-based screen under the same "i_bundle" key that
        // the detail screens read.
        Intent intent = new Intent(this, PostDetailExoActivity.class);
        intent.putExtra("i_bundle",extras);
        intent.putExtra("is_go_home", goHome);
        startActivity(intent);
        // Both the enter and exit animations are set to R.anim.stay, replacing the default
        // transition.
        overridePendingTransition(R.anim.stay, R.anim.stay);
        // Finishing means Back from the new screen does not come back to this post.
        finish();
    }

    public final void showDetailFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment fragment = new RelatedPostsFragment();
        // extras here is the inherited field, not the parameter of open(), which has the same
        // name.
        fragment.setArguments(extras);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, fragment, "wp_post_detail_fragment");
        transaction.commit();
    }

    public final void loadAds() {
        if (AppPrefs.isSubscribed(this)) return;

        // An unknown key loads nothing. Compared with the player-based screen, the same three keys
        // map to different loader methods.
        switch (AppConfig.getDefaultBannerAdsPostDetail()) {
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

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code reloads the page before the fragment is rebuilt; other codes get
        // only the superclass handling.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoPage();
            showDetailFragment();
        }
    }

    @Override
    public void onRefresh() {
        // The page is reloaded and the fragment rebuilt; only then is the delayed stop of the
        // refresh indicator scheduled.
        loadVideoPage();
        showDetailFragment();
        stopRefreshDelayed();
    }

}
