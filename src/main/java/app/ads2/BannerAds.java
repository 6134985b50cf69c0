/*
 * Static helpers that put an ad view into a layout container and start loading it. They cover
 * three ad sources: the admob package's banner view, the Facebook Audience Network SDK and MoPub.
 * Each source has three placements: a top or bottom strip, a fullscreen holder and a rectangle
 * slot. Every loader clears the target RelativeLayout, adds the supplied view, sets unit and size
 * where the SDK takes them, attaches a listener and then loads. Strip and fullscreen listeners are
 * empty, while rectangle listeners reveal a padded container once the ad arrives. Interstitial
 * listeners and the report methods send each lifecycle event to AppPrefs with a fresh random UUID.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.EnumSet;
import java.util.UUID;

import admob.AdMobBannerView;
import admob.AdMobListener;
import admob.AdMobLoadError;
import admob.AdMobRequest;
import admob.BannerAdSize;
import org.fenmero.mauritania.R;

public class BannerAds {
    /**
     * The bottom flag picks bannerLayoutBottom or bannerLayoutTop in the activity. With adaptive
     * set, the size is built from the screen width in dp and passed to BannerAdSize.anchored. If
     * that throws, bottom falls back to FALLBACK_BOTTOM and top to BANNER. Without adaptive the
     * size is always BANNER.
     */
    public static void loadBanner(Activity activity, AdMobBannerView adMobBannerView, String adUnitId, boolean adaptive, boolean bottom) {
        RelativeLayout relativeLayout = (RelativeLayout)activity.findViewById(bottom ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop);
        // Both callbacks are empty, so a failed or finished load leaves the layout exactly as set
        // up below.
        AdMobListener adMobListener = new AdMobListener(){

            public void onAdFailedToLoad(AdMobLoadError loadError) {
            }

            public void onAdLoaded() {
            }
        };
        adMobBannerView.setAdUnitId(adUnitId);
        // Clearing first detaches whatever an earlier call placed here, including this same view,
        // so addView never meets a child already held by this container and the strip holds one ad
        // at a time.
        relativeLayout.removeAllViews();
        relativeLayout.addView(adMobBannerView);
        BannerAdSize adSize;
        if (adaptive) {
            try {
                // widthPixels divided by density gives dp, and the int cast truncates it. For
                // example, 1080 / 2.625 = 411.43 becomes 411.
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                // Width of the screen in dp
                adSize = BannerAdSize.anchored(activity, (int)(displayMetrics.widthPixels / displayMetrics.density));
            }
            catch (Exception exception) {
                // Any exception while reading the display or building the anchored size lands
                // here, so the load still goes ahead with a fixed size.
                adSize = bottom ? BannerAdSize.FALLBACK_BOTTOM : BannerAdSize.BANNER;
            }
        } else {
            adSize = BannerAdSize.BANNER;
        }
        adMobBannerView.setAdSize(adSize);
        // The request is built from a fresh Builder with nothing set on it.
        AdMobRequest adMobRequest = new AdMobRequest(new AdMobRequest.Builder());
        // The listener is set before load is called, so it is in place for every callback of this
        // load.
        adMobBannerView.setAdListener(adMobListener);
        adMobBannerView.load(adMobRequest);
    }

    /**
     * Same steps as loadBanner, but aimed at the bannerLayoutFullscreen holder and always at the
     * fixed BANNER size, with no adaptive path.
     */
    public static void loadFullscreenBanner(Activity activity, AdMobBannerView adMobBannerView, String adUnitId) {
        RelativeLayout relativeLayout = (RelativeLayout)activity.findViewById(R.id.bannerLayoutFullscreen);
        AdMobListener adMobListener = new AdMobListener(){

            public void onAdFailedToLoad(AdMobLoadError loadError) {
            }

            public void onAdLoaded() {
            }
        };
        adMobBannerView.setAdUnitId(adUnitId);
        relativeLayout.removeAllViews();
        relativeLayout.addView(adMobBannerView);
        adMobBannerView.setAdSize(BannerAdSize.BANNER);
        AdMobRequest adMobRequest = new AdMobRequest(new AdMobRequest.Builder());
        adMobBannerView.setAdListener(adMobListener);
        adMobBannerView.load(adMobRequest);
    }

    /**
     * Loads a RECTANGLE-sized ad into bannerLayoutRectangle. The slot is looked up inside the
     * given view rather than an activity, so the layout only has to be inflated, not attached to
     * an activity.
     */
    public static void loadRectangleBanner(Context context, View view, AdMobBannerView adMobBannerView, String adUnitId) {
        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.bannerLayoutRectangle);
        AdMobListener adMobListener = new AdMobListener(){

            public void onAdFailedToLoad(AdMobLoadError loadError) {
            }

            // On success the surrounding bannerRectLayoutContainer gets equal top and bottom
            // padding from banner_rectangle_padding_top_bottom and is made visible. If the
            // container is missing nothing changes. Any exception is swallowed, so a lookup or
            // resource failure never escapes the ad callback.
            public void onAdLoaded() {
                try {
                    RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.bannerRectLayoutContainer);
                    if (relativeLayout != null) {
                        int padding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                        relativeLayout.setPadding(0, padding, 0, padding);
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception exception) {
                }
            }
        };
        adMobBannerView.setAdUnitId(adUnitId);
        relativeLayout.removeAllViews();
        relativeLayout.addView(adMobBannerView);
        adMobBannerView.setAdSize(BannerAdSize.RECTANGLE);
        AdMobRequest adMobRequest = new AdMobRequest(new AdMobRequest.Builder());
        adMobBannerView.setAdListener(adMobListener);
        adMobBannerView.load(adMobRequest);
    }

    /**
     * Facebook counterpart of loadBanner. The bottom flag picks the strip, and the AdView keeps
     * whatever placement and size it was created with, since no unit id or size is passed here.
     */
    public static void loadFacebookBanner(Activity activity, AdView adView, boolean bottom) {
        RelativeLayout relativeLayout = (RelativeLayout)activity.findViewById(bottom ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop);
        AdListener adListener = new AdListener(){

            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        // Clearing before adding keeps a single ad view in the strip across repeated calls.
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
        // The listener travels inside the load config rather than being set on the view, so it
        // belongs to this load.
        AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = adView.buildLoadAdConfig();
        adViewLoadConfigBuilder.withAdListener(adListener);
        adView.loadAd(adViewLoadConfigBuilder.build());
    }

    /**
     * Facebook counterpart of loadFullscreenBanner: it fills bannerLayoutFullscreen with the given
     * AdView and loads it with an empty listener.
     */
    public static void loadFacebookFullscreenBanner(Activity activity, AdView adView) {
        RelativeLayout relativeLayout = (RelativeLayout)activity.findViewById(R.id.bannerLayoutFullscreen);
        AdListener adListener = new AdListener(){

            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
        AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = adView.buildLoadAdConfig();
        adViewLoadConfigBuilder.withAdListener(adListener);
        adView.loadAd(adViewLoadConfigBuilder.build());
    }

    /**
     * Loads a Facebook interstitial and passes each lifecycle event (loaded, error, displayed,
     * dismissed) to AppPrefs. Every event gets a new random UUID, so two events of the same kind
     * never carry the same id. Clicks and impressions are ignored.
     */
    public static void loadFacebookInterstitial(Context context, InterstitialAd interstitialAd) {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener(){

            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                String eventId = UUID.randomUUID().toString();
                AppPrefs.setOnInterstitialAdLoaded(context, eventId);
            }

            public void onError(Ad ad, AdError adError) {
                String eventId = UUID.randomUUID().toString();
                AppPrefs.setOnInterstitialAdFailed(context, eventId);
            }

            // Dismissed maps to the closed event and displayed maps to the opened event, the same
            // mapping the MoPub listener uses.
            public void onInterstitialDismissed(Ad ad) {
                String eventId = UUID.randomUUID().toString();
                AppPrefs.setOnInterstitialAdClosed(context, eventId);
            }

            public void onInterstitialDisplayed(Ad ad) {
                String eventId = UUID.randomUUID().toString();
                AppPrefs.setOnInterstitialAdOpened(context, eventId);
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        // An ad that is already loaded and waiting is kept. Returning early skips a second load,
        // and the listener built above is then dropped without being attached.
        if (interstitialAd.isAdLoaded()) {
            return;
        }
        InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfigBuilder = interstitialAd.buildLoadAdConfig();
        interstitialAdLoadConfigBuilder.withAdListener(interstitialAdListener);
        // The VIDEO cache flag asks the SDK to prefetch video assets together with the ad.
        interstitialAdLoadConfigBuilder.withCacheFlags(EnumSet.of(CacheFlag.VIDEO));
        interstitialAd.loadAd(interstitialAdLoadConfigBuilder.build());
    }

    /**
     * Facebook counterpart of loadRectangleBanner. The slot is found inside the given view, and
     * the padded bannerRectLayoutContainer is revealed when the ad loads.
     */
    public static void loadFacebookRectangleBanner(Context context, View view, AdView adView) {
        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.bannerLayoutRectangle);
        AdListener adListener = new AdListener(){

            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                try {
                    RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.bannerRectLayoutContainer);
                    if (relativeLayout != null) {
                        int padding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                        relativeLayout.setPadding(0, padding, 0, padding);
                        relativeLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                catch (Exception exception) {
                }
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);
        AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = adView.buildLoadAdConfig();
        adViewLoadConfigBuilder.withAdListener(adListener);
        adView.loadAd(adViewLoadConfigBuilder.build());
    }

    /**
     * MoPub banner in the top or bottom strip. The listener is set before the view is attached,
     * and all its callbacks are empty.
     */
    public static void loadMopubBanner(Activity activity, MoPubView moPubView, String adUnitId, boolean bottom) {
        RelativeLayout relativeLayout = (RelativeLayout)activity.findViewById(bottom ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop);
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener(){

            public void onBannerClicked(MoPubView moPubView) {
            }

            public void onBannerCollapsed(MoPubView moPubView) {
            }

            public void onBannerExpanded(MoPubView moPubView) {
            }

            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
            }

            public void onBannerLoaded(MoPubView moPubView) {
            }
        });
        relativeLayout.removeAllViews();
        relativeLayout.addView(moPubView);
        // Tablets, as AppUtils.isTablet reports them, get HEIGHT_90, and every other device gets
        // HEIGHT_50.
        MoPubView.MoPubAdSize moPubAdSize = AppUtils.isTablet(activity) ? MoPubView.MoPubAdSize.HEIGHT_90 : MoPubView.MoPubAdSize.HEIGHT_50;
        moPubView.setAdUnitId(adUnitId);
        moPubView.setAdSize(moPubAdSize);
        // Both keyword setters receive null, so the request carries no keywords and no user-data
        // keywords.
        moPubView.setKeywords(null);
        moPubView.setUserDataKeywords(null);
        moPubView.loadAd();
    }

    /**
     * MoPub fullscreen-holder variant. It always uses HEIGHT_50, whatever the device.
     */
    public static void loadMopubFullscreenBanner(Activity activity, MoPubView moPubView, String adUnitId) {
        RelativeLayout relativeLayout = (RelativeLayout)activity.findViewById(R.id.bannerLayoutFullscreen);
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener(){

            public void onBannerClicked(MoPubView moPubView) {
            }

            public void onBannerCollapsed(MoPubView moPubView) {
            }

            public void onBannerExpanded(MoPubView moPubView) {
            }

            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
            }

            public void onBannerLoaded(MoPubView moPubView) {
            }
        });
        relativeLayout.removeAllViews();
        relativeLayout.addView(moPubView);
        moPubView.setAdUnitId(adUnitId);
        moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        moPubView.setKeywords(null);
        moPubView.setUserDataKeywords(null);
        moPubView.loadAd();
    }

    /**
     * MoPub interstitial load with the same AppPrefs event reporting as the Facebook version.
     * There is no check for an ad that is already loaded, so load runs on every call and the
     * listener is replaced each time.
     */
    public static void loadMopubInterstitial(Context context, MoPubInterstitial moPubInterstitial) {
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener(){

            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
            }

            // Dismissed reports the closed event, failed the failed event, loaded the loaded event
            // and shown the opened event. Clicks report nothing.
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                String eventId = UUID.randomUUID().toString();
                AppPrefs.setOnInterstitialAdClosed(context, eventId);
            }

            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                String eventId = UUID.randomUUID().toString();
                AppPrefs.setOnInterstitialAdFailed(context, eventId);
            }

            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                String eventId = UUID.randomUUID().toString();
                AppPrefs.setOnInterstitialAdLoaded(context, eventId);
            }

            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                String eventId = UUID.randomUUID().toString();
                AppPrefs.setOnInterstitialAdOpened(context, eventId);
            }
        });
        moPubInterstitial.setKeywords(null);
        moPubInterstitial.setUserDataKeywords(null);
        moPubInterstitial.load();
    }

    /**
     * MoPub rectangle variant at HEIGHT_250. When the banner loads, it reveals the padded
     * container in the same way as the other rectangle loaders.
     */
    public static void loadMopubRectangleBanner(Context context, View view, MoPubView moPubView, String adUnitId) {
        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.bannerLayoutRectangle);
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener(){

            public void onBannerClicked(MoPubView moPubView) {
            }

            public void onBannerCollapsed(MoPubView moPubView) {
            }

            public void onBannerExpanded(MoPubView moPubView) {
            }

            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
            }

            public void onBannerLoaded(MoPubView moPubView) {
                try {
                    RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.bannerRectLayoutContainer);
                    if (relativeLayout != null) {
                        int padding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                        relativeLayout.setPadding(0, padding, 0, padding);
                        relativeLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                catch (Exception exception) {
                }
            }
        });
        relativeLayout.removeAllViews();
        relativeLayout.addView(moPubView);
        moPubView.setAdUnitId(adUnitId);
        moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
        moPubView.setKeywords(null);
        moPubView.setUserDataKeywords(null);
        moPubView.loadAd();
    }

    /**
     * The report methods let callers send the same AppPrefs interstitial events by hand, each with
     * a new random UUID. reportAdDismissed and reportAdDismissedLegacy behave identically.
     */
    public static void reportAdDismissed(Context context) {
        AppPrefs.setOnInterstitialAdClosed(context, UUID.randomUUID().toString());
    }

    public static void reportAdDismissedLegacy(Context context) {
        AppPrefs.setOnInterstitialAdClosed(context, UUID.randomUUID().toString());
    }

    public static void reportAdFailed(Context context) {
        AppPrefs.setOnInterstitialAdFailed(context, UUID.randomUUID().toString());
    }

    public static void reportAdLoaded(Context context) {
        AppPrefs.setOnInterstitialAdLoaded(context, UUID.randomUUID().toString());
    }

    public static void reportAdShown(Context context) {
        AppPrefs.setOnInterstitialAdOpened(context, UUID.randomUUID().toString());
    }

    /** Same as {@link #loadRectangleBanner(Context, View, AdMobBannerView, String)}. */
    public static void loadAdMobBanner(Context context, View view, AdMobBannerView adMobBannerView, String adUnitId) {
        loadRectangleBanner(context, view, adMobBannerView, adUnitId);
    }

    /** Same as {@link #loadRectangleBanner(Context, View, AdMobBannerView, String)}. */
    public static void loadAdmobBanner(Context context, View view, AdMobBannerView adMobBannerView, String adUnitId) {
        loadRectangleBanner(context, view, adMobBannerView, adUnitId);
    }

    /** Same as {@link #loadRectangleBanner(Context, View, AdMobBannerView, String)}. */
    public static void showAdmobBanner(Context context, View view, AdMobBannerView adMobBannerView, String adUnitId) {
        loadRectangleBanner(context, view, adMobBannerView, adUnitId);
    }

    /** Same as {@link #loadMopubRectangleBanner(Context, View, MoPubView, String)}. */
    public static void loadMoPubBanner(Context context, View view, MoPubView moPubView, String adUnitId) {
        // This takes a View and fills the rectangle slot, unlike the strip loader
        // loadMopubBanner(Activity, MoPubView, String, boolean).
        loadMopubRectangleBanner(context, view, moPubView, adUnitId);
    }

    /** Same as {@link #loadMopubRectangleBanner(Context, View, MoPubView, String)}. */
    public static void loadMopubBanner(Context context, View view, MoPubView moPubView, String adUnitId) {
        // This overload shares its name with the Activity strip loader, but the argument types
        // send it to the rectangle slot inside the view instead.
        loadMopubRectangleBanner(context, view, moPubView, adUnitId);
    }

    /** Same as {@link #loadMopubRectangleBanner(Context, View, MoPubView, String)}. */
    public static void showMopubBanner(Context context, View view, MoPubView moPubView, String adUnitId) {
        loadMopubRectangleBanner(context, view, moPubView, adUnitId);
    }

    /** Same as {@link #loadFacebookRectangleBanner(Context, View, AdView)}. */
    public static void showFacebookBanner(Context context, View view, AdView adView) {
        // Takes no unit id; the AdView supplies its own placement.
        loadFacebookRectangleBanner(context, view, adView);
    }

    /** Same as {@link #loadFacebookRectangleBanner(Context, View, AdView)}. */
    public static void loadFacebookBanner(Context context, View view, AdView adView) {
        // This overload shares its name with loadFacebookBanner(Activity, AdView, boolean), but
        // the Context and View arguments route it to the rectangle slot, not the top or bottom
        // strip.
        loadFacebookRectangleBanner(context, view, adView);
    }
}
