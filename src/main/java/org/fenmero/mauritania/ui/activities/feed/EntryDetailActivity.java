/*
 * Shows one feed entry. The detail bundle and a go-home flag are restored from saved state or read
 * from the launch intent, and on first creation an EntryDetailFragment for the bundle's entry_id
 * is added. The entry's thumbnail is loaded into the backdrop, and for unsubscribed users an
 * interstitial is preloaded from the network named in AppConfig. On back, the fragment's web
 * chrome client is offered the event first. After that, goHome opens the online activity;
 * otherwise a ready interstitial is shown, or y.b() and AppUtils.afterBackPressed run. Share
 * buttons build a share bundle from the detail bundle, and onDestroy releases the interstitials
 * and the preference listener registered in onCreate.
 */
package org.fenmero.mauritania.ui.activities.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import admob.AdError;
import admob.AdRequest;
import admob.FullScreenContentCallback;
import admob.interstitial.AdmobInterstitialAd;

import org.fenmero.mauritania.R;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.feed.ui2.EntryDetailFragment;
import app.listeners.EntryDetailBannerAdListener;
import app.listeners.PreferenceChangeListener;
import app.prefs.BannerDetailActivity;
import app.share.SharePlatform;
import app.sync.ShareBottomSheet;

public class EntryDetailActivity extends BannerDetailActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Entry data passed in the intent extra i_bundle and saved under key_bundle; the code reads
     * entry_id, thumb_url, post_id, title and b_url from it.
     */
    public Bundle detailBundle;
    /**
     * Shown in onBackPressed only when non-null, and cleared once the ad reports it was shown, so
     * one loaded ad is shown at most once.
     */
    public AdmobInterstitialAd admobInterstitial;
    public InterstitialAd facebookInterstitial;
    public MoPubInterstitial mopubInterstitial;
    /**
     * When true, back opens the online activity instead of the interstitial flow, and onCreate
     * skips preloading an interstitial.
     */
    public boolean goHome;
    /**
     * Read only from the launch intent and not saved in onSaveInstanceState, so after recreation
     * it is false.
     */
    public boolean interstitialLoaded;
    /**
     * Set to true just before any interstitial's show call in onBackPressed.
     */
    public boolean interstitialShown = false;

    /**
     * Kept in a final field so the very same listener instance registered in onCreate is
     * unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_entry_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, true);
        super.onCreate(savedInstanceState);
        AppPrefs.registerPrefsListener(this, prefsListener);
        // Only tablets are switched to full-sensor orientation; phones keep whatever orientation
        // the manifest declares.
        if (AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // On recreation only the bundle and flag are restored; the fragment is not added again
        // because the fragment manager restores the one it already holds.
        if (savedInstanceState != null) {
            detailBundle = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        } else {
            Intent intent = getIntent();

            // Without extras, detailBundle stays null, so no fragment is added and no backdrop
            // image is loaded.
            if (intent != null && intent.getExtras() != null) {
                detailBundle = intent.getBundleExtra("i_bundle");
                goHome = intent.getBooleanExtra("is_go_home", false);
                interstitialLoaded=intent.getBooleanExtra("is_interstitial_loaded", false);
            }

            if (detailBundle != null) {
                // getInt returns 0 when entry_id is absent, and that 0 is passed to the fragment
                // unchanged.
                int entryId = detailBundle.getInt("entry_id");
                FragmentManager manager = B();
                a_2 transaction = new a_2(manager);
                transaction.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                EntryDetailFragment fragment = new EntryDetailFragment();
                Bundle args = new Bundle();
                args.putInt("entry_id", entryId);
                fragment.setArguments(args);
                // The tag frag_entry_detail is how onActivityResult and onBackPressed find this
                // fragment again.
                transaction.g(R.id.detail_fragment, fragment, "frag_entry_detail");
                transaction.d();
            }
        }

        final ImageView backDrop = findViewById(R.id.backdrop);
        if (null != backDrop) {
            if (detailBundle != null) {
                try {
                    String thumbUrl = detailBundle.getString("thumb_url");
                    // A missing or empty thumb_url loads a fixed fallback URL instead; any
                    // exception thrown while starting the load hides the backdrop.
                    Glide.with(this).load(TextUtils.isEmpty(thumbUrl) ? "https://dummy.website/dfake.jpg" : thumbUrl).into(backDrop);
                } catch (Exception e) {
                    backDrop.setVisibility(View.GONE);
                }
            }
        }

        // Preloading needs all three conditions; for example, a launch intent with
        // is_interstitial_loaded set to true skips it entirely.
        if (!AppPrefs.isSubscribed(this) && !interstitialLoaded && !goHome) {
            int adsNetwork = -1;
            String interstitialAds = AppConfig.getDefaultInterstitialAdsEntryDetail();
            // Config strings map to codes: mopub→1, facebook→2, admob→0; any other string leaves
            // -1, and no case below matches it.
            switch (interstitialAds) {
                case "mopub":
                    adsNetwork = 1;
                    break;
                case "facebook":
                    adsNetwork = 2;
                    break;
                case "admob":
                    adsNetwork = 0;
                    break;
            }
            switch (adsNetwork) {
                case 1:
                    // A MoPub object is reused if one already exists, whereas a Facebook ad is
                    // destroyed and rebuilt before every load.
                    if (mopubInterstitial == null) {
                        mopubInterstitial = new MoPubInterstitial(this, AppConfig.getMopubInterstitialIdEntryDetail());
                    }
                    BannerAds.loadMopubInterstitial(this, mopubInterstitial);
                    break;
                case 2:
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    facebookInterstitial = new InterstitialAd(this, AppConfig.getFacebookInterstitialIdEntryDetail());
                    BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                    break;
                case 0:
                    String interstitialUnitId = AppConfig.getAdmobInterstitialIdEntryDetail();
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    // The loaded AdMob ad reaches this activity only through
                    // EntryDetailBannerAdListener; onBackPressed acts on it only when
                    // admobInterstitial is non-null.
                    AdmobInterstitialAd.load(this, interstitialUnitId, adRequest, new EntryDetailBannerAdListener(this));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request codes 1000, 1500 and 102 reload the entry in the attached fragment;
        // every code is still passed to super afterwards.
        if (requestCode == 1000 ||
                requestCode == 1500 ||
                requestCode == 102) {
            EntryDetailFragment detailFragment = (EntryDetailFragment) B().findFragmentByTag("frag_entry_detail");
            if (detailFragment != null && detailFragment.isAdded()) {
                detailFragment.reloadEntry();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the bundle and goHome survive recreation; interstitial objects and flags start
        // over.
        savedInstanceState.putBundle("key_bundle", detailBundle);
        savedInstanceState.putBoolean("is_go_home", goHome);
    }

    @Override
    public void onBackPressed() {
        EntryDetailFragment fragment = (EntryDetailFragment) B().findFragmentByTag("frag_entry_detail");
        // When handleBack returns true, the web view consumed the back press and no navigation or
        // ad follows.
        if (fragment != null && fragment.webChromeClient != null) {
            if (fragment.webChromeClient.handleBack()) {
                return;
            }
        }
        if (goHome) {
            openOnlineActivity(this);
        } else {
            // The network is looked up again at back time, so the branch follows the current
            // config value, not the one used when preloading.
            int adsNetwork = -1;
            String interstitialAds = AppConfig.getDefaultInterstitialAdsEntryDetail();
            switch (interstitialAds) {
                case "mopub":
                    adsNetwork = 1;
                    break;
                case "facebook":
                    adsNetwork = 2;
                    break;
                case "admob":
                    adsNetwork = 0;
                    break;
            }
            switch (adsNetwork) {
                case 1:
                    // Showing the ad skips y.b() and afterBackPressed on this press; they run only
                    // when no ready ad exists.
                    if (mopubInterstitial != null && mopubInterstitial.isReady()) {
                        interstitialShown = true;
                        mopubInterstitial.show();
                        break;
                    } else {
                        y.b();
                        AppUtils.afterBackPressed(this);
                    }
                    break;
                case 2:
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        interstitialShown = true;
                        facebookInterstitial.show();
                        break;
                    } else {
                        y.b();
                        AppUtils.afterBackPressed(this);
                    }
                    break;
                case 0:
                    if (admobInterstitial != null) {
                        interstitialShown = true;
                        // The callback is set before show so that all three outcomes are reported:
                        // shown clears the field and reports it, dismissal and show failure report
                        // through different BannerAds methods.
                        admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                admobInterstitial = null;
                                BannerAds.reportAdShown(EntryDetailActivity.this);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BannerAds.reportAdDismissedLegacy(EntryDetailActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                BannerAds.reportAdDismissed(EntryDetailActivity.this);
                            }
                        });
                        admobInterstitial.show(this);
                    } else {
                        y.b();
                        AppUtils.afterBackPressed(this);
                    }
                    break;
                // Reached for the -1 code when the config names no known network.
                default:
                    y.b();
                    AppUtils.afterBackPressed(this);
                    break;
            }
        }
    }

    public void onClickButton(View view) {
        // b_url is passed in two argument positions, and post_id falls back to null when absent.
        Bundle shareBundle = AppUtils.buildShareBundle(detailBundle.getString("post_id", null),
                detailBundle.getString("title"), detailBundle.getString("b_url"),
                detailBundle.getString("thumb_url"), detailBundle.getString("b_url"),
                getString(R.string.scheme_my_app));
        // The three named buttons share directly to one platform; social_more instead opens a
        // ShareBottomSheet holding the same bundle.
        if (view.getId() == R.id.share_whatsapp) {
            new ShareBottomSheet().share(this, shareBundle, SharePlatform.valueOf(SharePlatform.WHATSAPP.name()));
        } else if (view.getId() == R.id.share_facebook) {
            new ShareBottomSheet().share(this, shareBundle, SharePlatform.valueOf(SharePlatform.FACEBOOK.name()));
        } else if (view.getId() == R.id.share_twitter) {
            new ShareBottomSheet().share(this, shareBundle, SharePlatform.valueOf(SharePlatform.TWITTER.name()));
        } else if (view.getId() == R.id.social_more) {
            ShareBottomSheet shareFragment = ShareBottomSheet.newInstance(shareBundle);
            shareFragment.show(B(), shareFragment.getTag());
        }
    }

    @Override
    public void onDestroy() {
        // Interstitials are destroyed before super.onDestroy, and the preference listener is
        // unregistered after it.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
            mopubInterstitial = null;
        }
        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this, prefsListener);
    }
}
