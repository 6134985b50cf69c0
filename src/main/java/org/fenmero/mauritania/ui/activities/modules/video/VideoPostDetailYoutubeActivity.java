/*
 * Shows a video post in the inherited web-based YouTube player, with a RelatedPostsFragment2 in
 * the content frame. Choosing a related post reloads this same activity: openPost swaps extras,
 * reads the video and page URLs, and reloads the HTML and the fragment. onCreate registers the
 * preference listener that onDestroy unregisters. Ads follow the YouTube-specific banner setting.
 */
package org.fenmero.mauritania.ui.activities.modules.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.listeners.PreferenceChangeListener;
import app.player.BaseWebActivity;
import app.related.RelatedPostsFragment2;

import org.fenmero.mauritania.R;

public class VideoPostDetailYoutubeActivity extends BaseWebActivity implements RelatedPostsFragment2.PostOpener {

    public static final int startIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube_player;
    }

    @Override
    public void openPost(final Bundle bundle) {
        // extras is replaced first because showYoutubeFragment and startRefreshTask below read it.
        extras = bundle;
        // bundle must not be null. A missing key makes getString return null, leaving videoUrl or
        // pageUrl null.
        videoUrl = bundle.getString("videoUrl");
        extras.getString("content");
        pageUrl = extras.getString("b_url");
        // Called only after both URLs for the new post are stored.
        loadVideoHtml();
        showYoutubeFragment();
        startRefreshTask(extras);
        shareContent("VideoPostDetailYoutubeActivity");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code reloads the HTML and rebuilds the fragment, whatever the result.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoHtml();
            showYoutubeFragment();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        AppPrefs.registerPrefsListener(this, prefsListener);
        // First launch only; recreation keeps the restored fragment and skips refresh and share.
        if (savedInstanceState == null) {
            showYoutubeFragment();
            startRefreshTask(extras);
            shareContent("VideoPostDetailYoutubeActivity");
        }
        loadAds();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the HTML and the fragment, then calls postRefreshDelayed.
        loadVideoHtml();
        showYoutubeFragment();
        postRefreshDelayed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this, prefsListener);
    }

    public final void loadAds() {
        if (!AppPrefs.isSubscribed(this)) {
            // Reads the YouTube-specific setting rather than the one the other detail screens use.
            final String adType = AppConfig.getDefaultBannerAdsPostDetailYt();
            switch (adType) {
                case "admob":
                    loadInterstitialAd();
                    break;
                case "mopub":
                    loadMopubBanner();
                    break;
                case "facebook":
                    loadFacebookBanner();
                    break;
                // Any other value shows no ad.
                default:
                    break;
            }
        }
    }

    /**
     * A single instance so that onCreate and onDestroy handle the same listener.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    /**
     * Builds a fresh RelatedPostsFragment2 from extras on every call, with the tag
     * youtube_video_iframe_fragment in content_frame.
     */
    public final void showYoutubeFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        final Bundle dBundle = extras;
        final RelatedPostsFragment2 gf = new RelatedPostsFragment2();
        gf.setArguments(dBundle);
        ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.g(R.id.content_frame, gf, "youtube_video_iframe_fragment");
        ft.d();
    }
}
