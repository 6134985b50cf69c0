/*
 * Shows a post through the web-based player from BaseVideoActivity, with related posts in
 * content_frame. It logs the view and shares only on a fresh start. Picking a related post hands
 * off to MubPostDetailExoActivity: the bundle goes under "i_bundle", goHome is forwarded as
 * "is_go_home", and this screen finishes. A refresh or one of two request codes reloads the video
 * page and rebuilds the fragment. The preference listener is added in onCreate and removed in
 * onDestroy.
 */
package org.fenmero.mauritania.ui.activities.modules.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.BaseVideoActivity;

import app.listeners.PreferenceChangeListener;

import app.mub.grid.RelatedPostsFragment;

import app.ads2.AppPrefs;
import app.ads2.AppConfig;
import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public class MubPostDetailWebActivity extends BaseVideoActivity implements RelatedPostsFragment.OnPostSelectedListener {
    public static final int DEFAULT_STATE = 0;

    /**
     * This screen uses PreferenceChangeListener, not the PrefsChangeDispatcher of the non-mub
     * screens. It is held in a field so the same instance can be unregistered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_player;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        AppPrefs.registerPrefsListener(this,prefsListener);

        // Setup, logging and sharing run only on a fresh start; after recreation only ads load
        // here.
        if (savedInstanceState == null) {
            showDetailFragment();
            logPostView(extras);
            shareVideo("MubPostDetailWebActivity");
        }

        loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this,prefsListener);
    }

    @Override
    public void onPostSelected(final Bundle extras) {
        final Intent intent = new Intent(this, MubPostDetailExoActivity.class);
        intent.putExtra("i_bundle",extras);
        intent.putExtra("is_go_home", goHome);
        startActivity(intent);
        // R.anim.stay replaces the default transition for both the entering and leaving screen.
        overridePendingTransition(R.anim.stay, R.anim.stay);
        // Finishing means Back from the player screen skips this page.
        finish();
    }
    public final void showDetailFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment fragment = new RelatedPostsFragment();
        // Reads the inherited extras field, so the list follows the post this screen was opened
        // with.
        fragment.setArguments(extras);
        transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        transaction.replace(R.id.content_frame, fragment, "mub_post_detail_fragment");
        transaction.commit();
    }

    public final void loadAds() {
        if (AppPrefs.isSubscribed(this)) return;

        // An unmatched key loads nothing; the three keys call this base class's loaders.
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
        // Either request code reloads the page and rebuilds the fragment; other codes get only the
        // superclass handling.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoPage();
            showDetailFragment();
        }
    }

    @Override
    public void onRefresh() {
        // The page is reloaded and the fragment rebuilt before the delayed stop of the refresh
        // indicator is scheduled.
        loadVideoPage();
        showDetailFragment();
        stopRefreshDelayed();
    }
    
}
