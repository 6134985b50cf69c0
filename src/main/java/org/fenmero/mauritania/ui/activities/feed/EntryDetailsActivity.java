/*
 * Pager variant of the entry screen: it hosts an EntryPagerFragment under the tag viewpager and
 * titles the action bar from the category or feed named in the detail bundle. For unsubscribed
 * users it loads a top banner and preloads an interstitial, each from the network named in config.
 * On back it looks up the EntryDetailFragment of the current page to offer the event to its web
 * chrome client, then runs the same interstitial-or-leave flow as EntryDetailActivity. Here goHome
 * is not consulted. The AdMob banner follows onPause/onResume, results for certain request codes
 * toggle a global refresh, and onDestroy tears down banners, interstitials and the preference
 * listener.
 */
package org.fenmero.mauritania.ui.activities.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.a_2;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import admob.AdError;
import admob.AdMobBannerView;
import admob.AdRequest;
import admob.FullScreenContentCallback;
import admob.interstitial.AdmobInterstitialAd;

import org.fenmero.mauritania.R;

import app.ads2.AppConfig;
import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.feed.ui2.EntryDetailFragment;
import app.feed.ui2.EntryPagerFragment;
import app.listeners.EntryDetailsBannerAdListener;
import app.listeners.PreferenceChangeListener;
import app.prefs.BannerDetailActivity;
import app.share.SharePlatform;
import app.sync.ShareBottomSheet;
import config.RemoteConfig;

public class EntryDetailsActivity extends BannerDetailActivity {
    public static final int DEFAULT_VALUE = 0;

    public AppExecutors helper;
    public Bundle detailBundle;
    /**
     * Title shown in the action bar, saved as entry_detail_title so it survives recreation.
     */
    public String title;
    /**
     * Assigned only from saved state, so on first creation it is null and no subtitle is set.
     */
    public String subTitle;
    /**
     * Banner views created in loadBannerAds for the top slot and released in destroyBanners2.
     */
    public AdMobBannerView admobBanner2;
    public AdView facebookBanner2;
    public MoPubView mopubBanner2;
    public AdmobInterstitialAd admobInterstitial;
    public InterstitialAd facebookInterstitial;
    public MoPubInterstitial mopubInterstitial;
    /**
     * Set to true just before any interstitial's show call in onBackPressed.
     */
    public boolean interstitialShown = false;
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_entry_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        AppPrefs.registerPrefsListener(this, prefsListener);
        helper = new AppExecutors();
        if (AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // On first creation the pager fragment is added whether or not a detail bundle arrived; on
        // recreation the fragment manager restores it instead.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            if (intent != null && intent.getExtras() != null) {
                detailBundle = intent.getBundleExtra("i_bundle");
                if (detailBundle != null) {
                    // Title falls back through three sources: category title, then feed title,
                    // then title_all; for example an empty cat_title and a feed_title of "Sports"
                    // gives "Sports".
                    title = getString(R.string.title_all);
                    if (!TextUtils.isEmpty(detailBundle.getString("cat_title"))) {
                        title = detailBundle.getString("cat_title");
                    } else if (!TextUtils.isEmpty(detailBundle.getString("feed_title"))) {
                        title = detailBundle.getString("feed_title");
                    }
                }
            }

            FragmentManager manager = B();
            a_2 transaction = new a_2(manager);
            transaction.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            EntryPagerFragment fragment = new EntryPagerFragment();
            transaction.g(R.id.entry_detail_viewpager_fragment, fragment, "viewpager");
            transaction.d();
        } else {
            detailBundle = savedInstanceState.getBundle("key_bundle");
            title = savedInstanceState.getString("entry_detail_title");
            subTitle = savedInstanceState.getString("entry_detail_sub_title");
        }

        String detailTitle = title;
        String detailSubTitle = subTitle;

        // Empty values are skipped, so the action bar keeps its current title or subtitle rather
        // than being blanked.
        if (actionBar != null) {
            if (!TextUtils.isEmpty(detailTitle)) {
                actionBar.y(detailTitle);
            }

            if (!TextUtils.isEmpty(detailSubTitle)) {
                actionBar.w(detailSubTitle);
            }
        }

        // banner ads
        loadBannerAds();

        // Unlike EntryDetailActivity, only the subscription check gates this preload; no intent
        // flag can skip it.
        if (!AppPrefs.isSubscribed(this)) {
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
                    if (mopubInterstitial == null) {
                        // An existing MoPub object is reused, while a Facebook ad is destroyed and
                        // rebuilt before each load.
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
                    // EntryDetailsBannerAdListener; back handling uses admobInterstitial only when
                    // non-null.
                    AdmobInterstitialAd.load(this, interstitialUnitId, adRequest, new EntryDetailsBannerAdListener(this));
                    break;
            }
        }
    }

    /**
     * Picks the top-banner network from RemoteConfig and creates and loads exactly one banner view
     * for it; subscribed users and unknown network strings get none.
     */
    public final void loadBannerAds() {
        if (!AppPrefs.isSubscribed(this)) {
            int adsNetwork = -1;
            // Despite the variable name, this key selects the banner network, mapped as mopub→1,
            // facebook→2, admob→0, anything else -1.
            String interstitialAds = RemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top");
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
                    mopubBanner2 = new MoPubView(this);
                    String mopubBannerAdUnitId = RemoteConfig.getInstance().getString("mopub_banner_id_entry_detail_top");
                    // An id that is blank after trimming, such as "  ", is replaced by a fixed id
                    // string.
                    if (mopubBannerAdUnitId.trim().isEmpty()) {
                        mopubBannerAdUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
                    }
                    BannerAds.loadMopubBanner(this, mopubBanner2, mopubBannerAdUnitId, false);
                    break;
                case 2:
                    final String fbId = RemoteConfig.getInstance().getString("facebook_banner_id_entry_detail_top");
                    String facebookBannerId = TextUtils.isEmpty(fbId.trim()) ? "YOUR_FACEBOOK_BANNER_PLACEMENT_ID" : fbId;
                    // Tablets get the 90-pixel-high Facebook banner and other devices the 50-pixel
                    // one.
                    AdSize adSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBanner2 = new AdView(this, facebookBannerId, adSize);
                    BannerAds.loadFacebookBanner(this, facebookBanner2, false);
                    break;
                case 0:
                    admobBanner2 = new AdMobBannerView(this);
                    String admobBannerAdUnitId = RemoteConfig.getInstance().getString("admob_banner_id_entry_detail_top");
                    if (admobBannerAdUnitId.trim().isEmpty()) {
                        admobBannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
                    }
                    BannerAds.loadBanner(this, admobBanner2, admobBannerAdUnitId, true, false);
                    break;
            }
        }
    }

    /**
     * Releases whichever top banners exist and clears bannerLayoutTop. The AdMob view gets a() but
     * keeps its field reference, while the Facebook and MoPub views are destroyed and nulled.
     */
    public void destroyBanners2() {
        if (admobBanner2 != null) {
            admobBanner2.a();
        }
        if (facebookBanner2 != null) {
            facebookBanner2.destroy();
            facebookBanner2 = null;
        }
        if (mopubBanner2 != null) {
            mopubBanner2.destroy();
            mopubBanner2 = null;
        }
        RelativeLayout bannerLayoutBottom = findViewById(R.id.bannerLayoutTop);
        if (bannerLayoutBottom != null) {
            bannerLayoutBottom.removeAllViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // super runs first here, and the listed codes toggle a global refresh instead of reloading
        // a single fragment.
        if (requestCode == 1000 ||
                requestCode == 1500 ||
                requestCode == 102) {
            AppPrefs.toggleGlobalRefresh(this);
        }
    }

    @Override
    public void onPause() {
        if (admobBanner2 != null) {
            // c() runs before super.onPause, mirrored by d() after super.onResume.
            admobBanner2.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner2 != null) {
            admobBanner2.d();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Title and subtitle are saved together with the bundle so the action bar can be rebuilt
        // after recreation.
        outState.putBundle("key_bundle", detailBundle);
        outState.putString("entry_detail_title", title);
        outState.putString("entry_detail_sub_title", subTitle);
    }

    @Override
    public void onBackPressed() {
        EntryDetailFragment fragment = null;
        try {
            // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, so item
            // id 42 is looked up as "f42" in the pager fragment's child manager.
            ViewPager2 viewPager2 = findViewById(R.id.viewPager2);
            if (viewPager2 != null && viewPager2.getAdapter() != null) {
                int currentItem = viewPager2.getCurrentItem();
                String f = "f" + viewPager2.getAdapter().getItemId(currentItem);
                EntryPagerFragment pagerFragment = (EntryPagerFragment) B().findFragmentByTag("viewpager");
                if (pagerFragment != null) {
                    FragmentManager manager = pagerFragment.getChildFragmentManager();
                    fragment = (EntryDetailFragment) manager.findFragmentByTag(f);
                }
            }
        } catch (Exception e) {
            fragment = null;
        }
        if (fragment != null && fragment.webChromeClient != null) {
            if (fragment.webChromeClient.handleBack()) {
                return;
            }
        }
        // There is no goHome branch here; every back press not consumed by the web view goes
        // through the interstitial check.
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
                // Showing a ready ad skips y.b() and afterBackPressed on this press.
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
                    // Shown clears the field so the same ad is not shown again; dismissal and show
                    // failure report through different BannerAds methods.
                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            admobInterstitial = null;
                            BannerAds.reportAdShown(EntryDetailsActivity.this);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            BannerAds.reportAdDismissedLegacy(EntryDetailsActivity.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            BannerAds.reportAdDismissed(EntryDetailsActivity.this);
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

    public void onClickButton(View view) {
        // Does nothing without detailBundle, which stays null when the activity was opened without i_bundle.
        if (detailBundle == null) {
            return;
        }
        Bundle shareBundle = AppUtils.buildShareBundle(detailBundle.getString("post_id", null),
                detailBundle.getString("title"), detailBundle.getString("b_url"),
                detailBundle.getString("thumb_url"), detailBundle.getString("b_url"),
                getString(R.string.scheme_my_app));
        // The three named buttons share directly to one platform; social_more opens a
        // ShareBottomSheet with the same bundle.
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
        // Banners are released first, then interstitials, and the preference listener is
        // unregistered only after super.onDestroy.
        destroyBanners2();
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
