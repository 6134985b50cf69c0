package org.fenmero.mauritania.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;
import java.net.URL;

import org.fenmero.mauritania.R;

import app.dispatch.CallbackDispatcher;

import app.web.AdController;

import config.RemoteConfig;

import app.prefs.BaseActivity;
import app.prefs.DownloadStartListener;
import app.prefs.LinkClickListener;
import app.prefs.PrefsChangeDispatcher;
import app.prefs.RefreshRunnable;
import app.prefs.SaveLinkListener;
import app.prefs.ShareDialogListener;
import app.prefs.WebAdLoadListener;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;

import app.sync.ShareBottomSheet;

/**
 * Implements OnRefreshListener so that a pull gesture on the refresh layout calls onRefresh, which
 * reloads the page currently shown.
 */
public class MyWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    // ===== STATIC CONSTANTS =====
    private static final String AD_ADMOB = "admob";
    /**
     * These three values are matched against the configured network names for banners and
     * interstitials; any other value leaves that slot without an ad.
     */
    private static final String AD_MOPUB = "mopub";
    private static final String AD_FACEBOOK = "facebook";
    public static final int DEFAULT_VALUE = 0;

    // ===== STATE VARIABLES =====
    public int defaultMode;
    public int retryCount;
    public int lastErrorCode;
    /** The system UI visibility and navigation bar colour saved while the page's video is full screen. */
    public int pendingLoads;
    public int savedNavigationBarColor;
    /**
     * When true, back opens openOnlineActivity instead of walking the WebView history, and
     * onCreate loads no interstitial; it comes from the is_go_home extra or the saved state.
     */
    public boolean goHome;
    /**
     * Carries the page's title, b_url, thumb_url and an optional post_id. updateToolbar overwrites
     * the first three on each navigation, and onSaveInstanceState stores the bundle under
     * key_bundle, so a recreated activity reloads the last visited url.
     */
    public Bundle extraBundle;
    /**
     * Set to true just before any interstitial is shown from back or the home button; nothing in
     * this class sets it back to false.
     */
    public boolean interstitialShown = false;

    // ===== CORE COMPONENTS =====
    public SwipeRefreshLayout swipeRefreshLayout;
    public NestedScrollView nestedScrollView;
    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Built in onCreate around the normal and video fullscreen layouts; onBackPressed asks it
     * first whether it consumes the back press.
     */
    public AdController chromeClient;
    public AppBarLayout appBarLayout;
    /**
     * Taken from H() in onCreate and may be null, which is why updateToolbar checks it before
     * setting text.
     */
    public app.compat.ActionBar actionBar;

    // ===== TOP AD COMPONENTS =====
    public admob.AdMobBannerView topAdMobBanner;
    public AdView topFacebookBanner;
    public MoPubView topMoPubBanner;

    // ===== BOTTOM AD COMPONENTS =====
    public admob.AdMobBannerView bottomAdMobBanner;
    public AdView bottomFacebookBanner;
    public MoPubView bottomMoPubBanner;

    // ===== FULLSCREEN AD COMPONENTS =====
    public admob.AdMobBannerView fullscreenAdMobBanner;
    public AdView fullscreenFacebookBanner;
    public MoPubView fullscreenMoPubBanner;

    // ===== INTERSTITIAL AD COMPONENTS =====
    public app.interstitial.AdmobInterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public MoPubInterstitial mopubInterstitial;

    // ===== LISTENERS =====
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefsChangeDispatcher(this);
    /**
     * Attached to the WebView in onResume and detached in onStop, so downloads are handled only
     * between those two callbacks.
     */
    public final android.webkit.DownloadListener downloadListener = new DownloadStartListener(this);

    // ===== WEBVIEW CLIENTS =====
    public static class ModernWebViewClient extends WebViewClient {
        /**
         * This client is used from Android 7.0 on. It holds the activity through a WeakReference
         * so the client does not keep it reachable, and each callback that touches the activity
         * falls back to plain WebViewClient behaviour once the reference is cleared or the
         * activity is finishing.
         */
        public final WeakReference<MyWebViewActivity> activityRef;

        public ModernWebViewClient(MyWebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * The toolbar and extraBundle are updated before super runs, so they follow every history
         * entry; onPageFinished repeats the update once a load completes.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                updateToolbar(activity, view, url);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Returning true stops the WebView from loading a url that another app was started
                // for; false lets the WebView load it.
                return handleExternalUrl(activity, request.getUrl().toString());
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                updateToolbar(activity, view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    /**
     * Same behaviour as ModernWebViewClient for releases before Android 7.0, overriding the form
     * of shouldOverrideUrlLoading that receives a String url.
     */
    public static class LegacyWebViewClient extends WebViewClient {
        public final WeakReference<MyWebViewActivity> activityRef;

        public LegacyWebViewClient(MyWebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                updateToolbar(activity, view, url);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return handleExternalUrl(activity, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyWebViewActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                updateToolbar(activity, view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    // ===== HELPER METHODS =====
    public static boolean handleExternalUrl(MyWebViewActivity activity, String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            host = url;
        }

        try {
            if (host.contains("instagram.com") ||
                    host.contains("twitter.com") ||
                    url.startsWith("whatsapp://") ||
                    url.startsWith("mailto:") ||
                    (url.startsWith("intent://") && url.endsWith("end"))) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                if (host.contains("instagram.com")) {
                    intent.setPackage("com.instagram.android");
                    // In each app branch, if no activity handles the intent in the first package,
                    // the package is switched to the second one without a further check. If that
                    // is missing too, startActivity throws; the exception is swallowed and the
                    // method returns false, so the WebView opens the page itself.
                    if (!AppUtils.canHandleIntent(intent, activity)) {
                        intent.setPackage("com.instagram.lite");
                    }
                } else if (host.contains("twitter.com")) {
                    intent.setPackage("com.twitter.android");
                    if (!AppUtils.canHandleIntent(intent, activity)) {
                        intent.setPackage("com.twitter.android.lite");
                    }
                } else if (url.startsWith("whatsapp://")) {
                    intent.setPackage("com.whatsapp");
                    if (!AppUtils.canHandleIntent(intent, activity)) {
                        intent.setPackage("com.whatsapp.w4b");
                    }
                } else if (url.startsWith("mailto:")) {
                    // Mail links use ACTION_SENDTO with no package set, leaving the choice of mail
                    // app to the system.
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                } else if (url.startsWith("intent://") && url.endsWith("end")) {
                    String link = TextUtils.split(url, "#")[0];
                    String scheme = url.substring(
                            url.indexOf("scheme=") + 7,
                            url.indexOf(";", url.indexOf("scheme=") + 7)
                    );
                    String packageName = url.substring(
                            url.indexOf("package=") + 8,
                            url.indexOf(";", url.indexOf("package=") + 8)
                    );
                    Uri uri = Uri.parse(link.replace("intent", scheme));
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    AppUtils.openWithPackage(activity, intent, packageName);
                }

                activity.startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {
        }

        // Consolidated UI updates
        if (activity.appBarLayout != null) {
            // Reached for every url the WebView will load itself, including after a swallowed
            // exception, so each in-page navigation starts with the app bar expanded and the
            // content scrolled to the top.
            activity.appBarLayout.setExpanded(true, true);
        }
        if (activity.nestedScrollView != null) {
            activity.nestedScrollView.scrollTo(0, 0);
        }

        return false;
    }

    /**
     * Called by both WebView clients on history updates and finished loads. It writes the page
     * title and url into extraBundle, blanks thumb_url, and shows the title and host in the action
     * bar. extraBundle must be non-null here, because putString is called on it without a check.
     */
    public static void updateToolbar(MyWebViewActivity activity, WebView view, String url) {
        String title = view.getTitle();

        activity.extraBundle.putString("title", title);
        activity.extraBundle.putString("b_url", url);
        activity.extraBundle.putString("thumb_url", "");

        // Subtitle shows the host without "www.", or the raw url if it can't be parsed
        String host;
        try {
            host = new URL(url).getHost();
            if (host.startsWith("www.")) {
                host = host.substring(4);
            }
        } catch (Exception e) {
            host = url;
        }

        if (activity.actionBar != null) {
            // A null or empty page title is shown as an empty string rather than left from the
            // previous page.
            activity.actionBar.y(TextUtils.isEmpty(title) ? "" : title);
            activity.actionBar.w(host);
        }
    }

    // ===== BANNER AD MANAGEMENT =====
    public final void showTopBannerAd() {
        // Subscribers get no banner. Otherwise the remote-config key
        // default_banner_ads_webview_top picks the network, and a value other than the three
        // constants leaves the top slot empty.
        if (AppPrefs.isSubscribed(this)) return;

        String network = RemoteConfig.getInstance().getString("default_banner_ads_webview_top");

        switch (network) {
            case AD_ADMOB: {
                topAdMobBanner = new admob.AdMobBannerView(this);
                // Top and bottom banners share the webview ad unit ids; in each network's loader
                // the last argument is false here and true in showBottomBannerAd.
                BannerAds.loadBanner(this, topAdMobBanner, AppConfig.getAdmobBannerIdWebview(), true, false);
                break;
            }

            case AD_MOPUB: {
                topMoPubBanner = new MoPubView(this);
                BannerAds.loadMopubBanner(this, topMoPubBanner, AppConfig.getMopubBannerIdWebview(), false);
                break;
            }

            case AD_FACEBOOK: {
                String adUnitId = AppConfig.getFacebookBannerIdWebview();
                // Tablets get the height-90 banner size and phones the height-50 size.
                AdSize adSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                topFacebookBanner = new AdView(this, adUnitId, adSize);
                BannerAds.loadFacebookBanner(this, topFacebookBanner, false);
                break;
            }
        }
    }

    public final void showBottomBannerAd() {
        // Mirrors showTopBannerAd for the bottom slot, reading the key default_banner_ads_webview
        // instead.
        if (AppPrefs.isSubscribed(this)) return;

        String network = RemoteConfig.getInstance().getString("default_banner_ads_webview");

        switch (network) {
            case AD_ADMOB: {
                bottomAdMobBanner = new admob.AdMobBannerView(this);
                BannerAds.loadBanner(this, bottomAdMobBanner, AppConfig.getAdmobBannerIdWebview(), true, true);
                break;
            }

            case AD_MOPUB: {
                bottomMoPubBanner = new MoPubView(this);
                BannerAds.loadMopubBanner(this, bottomMoPubBanner, AppConfig.getMopubBannerIdWebview(), true);
                break;
            }

            case AD_FACEBOOK: {
                String adUnitId = AppConfig.getFacebookBannerIdWebview();
                AdSize adSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                bottomFacebookBanner = new AdView(this, adUnitId, adSize);
                BannerAds.loadFacebookBanner(this, bottomFacebookBanner, true);
                break;
            }
        }
    }

    // ===== LIFECYCLE METHODS =====
    @Override
    public void onBackPressed() {
        // The chrome client handles back first (e.g. leaving a fullscreen video).
        if (chromeClient != null && chromeClient.consumeBackPress()) {
            return;
        }

        // Otherwise go home, navigate back inside the WebView, or show an interstitial before leaving.
        if (goHome) {
            // With goHome set, back from any page opens openOnlineActivity, however much WebView
            // history there is.
            openOnlineActivity(this);
        } else if (!(webView != null && webView.canGoBack())) {
            String network = AppConfig.getDefaultInterstitialAdsWebview();

            switch (network) {
                case AD_ADMOB:
                    if (admobInterstitial != null) {
                        interstitialShown = true;
                        // The three callbacks only report to BannerAds that the ad was shown,
                        // dismissed or failed to show; none of them finishes the activity.
                        admobInterstitial.b(new d8.j_2() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field once the ad appears means a later back press
                                // finds no AdMob ad and leaves without showing it again.
                                admobInterstitial = null;
                                BannerAds.reportAdShown(MyWebViewActivity.this);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BannerAds.reportAdDismissedLegacy(MyWebViewActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(d8.a_2 adError) {
                                BannerAds.reportAdDismissed(MyWebViewActivity.this);
                            }
                        });

                        admobInterstitial.d(this);
                        return;
                    }
                    break;

                case AD_MOPUB:
                    // MoPub and Facebook ads are shown only once their SDKs report them ready or
                    // loaded; otherwise control falls through to the exit below.
                    if (mopubInterstitial != null && mopubInterstitial.isReady()) {
                        interstitialShown = true;
                        mopubInterstitial.show();
                        return;
                    }
                    break;

                case AD_FACEBOOK:
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        interstitialShown = true;
                        facebookInterstitial.show();
                        return;
                    }
                    break;
            }

            // Reached when no interstitial was shown, including when the configured network
            // matches none of the constants.
            y.b();
            AppUtils.afterBackPressed(this);

        } else {
            // Going back within the page history resets the app bar and scroll position the same
            // way handleExternalUrl does for a new navigation.
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, true);
            }
            if (nestedScrollView != null) {
                nestedScrollView.scrollTo(0, 0);
            }
            webView.goBack();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);

        AppPrefs.registerPrefsListener(this, preferenceListener);

        // Tablets rotate freely with the sensor; on phones the requested orientation is left
        // unchanged.
        if (AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        appBarLayout = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            F().y(toolbar);
        }

        actionBar = H();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.q(R.drawable.ic_clear_24);
        }

        View nonVideoLayout = findViewById(R.id.nonVideoFullscreenLayout);
        ViewGroup videoLayout = findViewById(R.id.videoFullscreenLayout);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        webView = findViewById(R.id.myWebView);
        progressBar = findViewById(R.id.progress_bar);

        // A fresh launch reads the i_bundle and is_go_home extras. A recreated activity reads what
        // onSaveInstanceState stored, so the restored b_url is the last page visited rather than
        // the first one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                extraBundle = intent.getBundleExtra("i_bundle");
                goHome = intent.getBooleanExtra("is_go_home", false);
            }
        } else {
            extraBundle = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        }

        swipeRefreshLayout.setColorSchemeResources(AppUtils.getThemeColorRes(this, true));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColorRes(this, false));
        swipeRefreshLayout.setOnRefreshListener(this);

        // WebView configuration
        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptCookie acts on the shared CookieManager for the whole app, while third-party
        // cookies are enabled for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A wide viewport with overview mode lays pages out at their declared width and zooms out
        // to fit the screen; pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setMediaPlaybackRequiresUserGesture(true); // ⚠️ القيمة المنطقية هنا = "لا تسمح بالتشغيل التلقائي"

        // AdController receives the normal and video fullscreen layouts; this subclass overrides
        // only onProgressChanged.
        chromeClient = new AdController(nonVideoLayout, videoLayout) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // At 100 the bar hides and a RefreshRunnable with argument 1 is posted to the
                    // refresh layout 250 ms later on its animation timing; any lower value keeps
                    // the bar visible.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.postOnAnimationDelayed(new RefreshRunnable(MyWebViewActivity.this, 1), 250);
                        }
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        chromeClient.callbackDispatcher = new CallbackDispatcher(this);
        webView.setWebChromeClient(chromeClient);

        // The WebResourceRequest overload of shouldOverrideUrlLoading exists from Android 7.0, so
        // the client is picked by platform release.
        webView.setWebViewClient(AppUtils.isNougatOrLater() ?
                new ModernWebViewClient(this) : new LegacyWebViewClient(this));

        // Loads b_url from the bundle, or about:blank when the bundle holds none.
        reloadPage(false);

        showTopBannerAd();
        showBottomBannerAd();

        // No interstitial is prepared for subscribers or when goHome is set, so back and home then
        // leave without an ad.
        boolean showInterstitial = !AppPrefs.isSubscribed(this) && !goHome;
        if (showInterstitial) {
            String network = AppConfig.getDefaultInterstitialAdsWebview();

            switch (network) {
                case AD_ADMOB:
                    String admobId = RemoteConfig.getInstance().getString("admob_interstitial_id_webview");
                    if (TextUtils.isEmpty(admobId)) {
                        admobId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
                    }

                    d8.e_2.a_2 builder = new d8.e_2.a_2();
                    // The AdMob result arrives through WebAdLoadListener; back and home can show
                    // it only once admobInterstitial holds an ad.
                    app.interstitial.AdmobInterstitialAd.a(this, admobId, new d8.e_2(builder), new WebAdLoadListener(this));
                    break;

                case AD_MOPUB:
                    // An existing MoPub instance is reused and only loaded again.
                    if (mopubInterstitial == null) {
                        String mopubId = RemoteConfig.getInstance().getString("mopub_interstitial_id_webview");
                        // A blank or whitespace-only id from remote config falls back to the fixed
                        // id.
                        if (TextUtils.isEmpty(mopubId.trim())) {
                            mopubId = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";
                        }
                        mopubInterstitial = new MoPubInterstitial(this, mopubId);
                    }
                    BannerAds.loadMopubInterstitial(this, mopubInterstitial);
                    break;

                case AD_FACEBOOK:
                    // Any earlier Facebook interstitial is destroyed before a new one takes its
                    // place.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    String facebookId = RemoteConfig.getInstance().getString("facebook_interstitial_id_webview");
                    if (TextUtils.isEmpty(facebookId.trim())) {
                        facebookId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
                    }
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, facebookId);
                    BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                    break;
            }
        }
    }

    /**
     * Banners and interstitials are released before super.onDestroy, the preference listener is
     * removed after it, and the WebView is torn down last.
     */
    @Override
    public void onDestroy() {
        // Consolidated banner cleanup
        destroyTopBanners();
        destroyBottomBanners();
        destroyFullscreenBanners();

        // Cleanup interstitials
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
            mopubInterstitial = null;
        }

        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this, preferenceListener);

        // WebView cleanup
        try {
            // The chrome client is detached and about:blank is loaded before destroy. All the
            // steps share one try, so an exception skips the remaining steps, including setting
            // webView to null.
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.setWebChromeClient(null);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles four items. Home shows the same interstitial as onBackPressed when one is ready and
     * otherwise finishes; unlike back, it neither walks the WebView history nor checks goHome.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            String network = AppConfig.getDefaultInterstitialAdsWebview();

            switch (network) {
                case AD_ADMOB:
                    if (admobInterstitial != null) {
                        interstitialShown = true;
                        admobInterstitial.b(new d8.j_2() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                admobInterstitial = null;
                                BannerAds.reportAdShown(MyWebViewActivity.this);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BannerAds.reportAdDismissedLegacy(MyWebViewActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(d8.a_2 adError) {
                                BannerAds.reportAdDismissed(MyWebViewActivity.this);
                            }
                        });
                        admobInterstitial.d(this);
                        return true;
                    }
                    break;

                case AD_MOPUB:
                    if (mopubInterstitial != null && mopubInterstitial.isReady()) {
                        interstitialShown = true;
                        mopubInterstitial.show();
                        return true;
                    }
                    break;

                case AD_FACEBOOK:
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        interstitialShown = true;
                        facebookInterstitial.show();
                        return true;
                    }
                    break;
            }

            finish();
            return true;

        } else if (item.getItemId() == R.id.menu_share) {
            // Sharing uses the current page. b_url fills both link arguments, post_id is null
            // unless the launching bundle had one, and thumb_url is empty after any navigation.
            Bundle bundle = AppUtils.buildShareBundle(
                    extraBundle.getString("post_id", null),
                    extraBundle.getString("title"),
                    extraBundle.getString("b_url"),
                    extraBundle.getString("thumb_url"),
                    extraBundle.getString("b_url"),
                    getString(R.string.scheme_my_app)
            );
            // Turns off the sheet's report button for shared web pages.
            bundle.putBoolean("show_report_button", false);
            ShareBottomSheet bottomSheet = ShareBottomSheet.newInstance(bundle);
            bottomSheet.show(B(), bottomSheet.getTag());
            return true;

        } else if (item.getItemId() == R.id.menu_refresh) {
            reloadPage(true);
            return true;


        } else if (item.getItemId() == R.id.menu_open_in_browser) {
            // Opens the last visited url in a browser, or about:blank if the bundle holds no url.
            AppUtils.openInBrowser(this, extraBundle.getString("b_url", "about:blank"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The AdMob view gets a() and keeps its field. The Facebook and MoPub views are destroyed and
     * their fields cleared, then the bannerLayoutBottom container is emptied.
     */
    public void destroyBottomBanners() {
        if (bottomAdMobBanner != null) bottomAdMobBanner.a();
        if (bottomFacebookBanner != null) {
            bottomFacebookBanner.destroy();
            bottomFacebookBanner = null;
        }
        if (bottomMoPubBanner != null) {
            bottomMoPubBanner.destroy();
            bottomMoPubBanner = null;
        }
        RelativeLayout clearBottomBanner = findViewById(R.id.bannerLayoutBottom);
        if (clearBottomBanner != null) {
            clearBottomBanner.removeAllViews();
        }
    }

    /**
     * When isRefresh is true, this reloads whatever the WebView shows now. When false, it loads
     * b_url from extraBundle, which after any navigation is the current page. Both paths need
     * webView to be set, and the false path also needs extraBundle.
     */
    public final void reloadPage(boolean isRefresh) {
        if (isRefresh) {
            webView.reload();
        } else {
            webView.loadUrl(extraBundle.getString("b_url", "about:blank"));
        }
    }

    /**
     * Same steps as the top and bottom cleanup, but wrapped in a try so that any failure is
     * ignored; onDestroy calls it last of the three.
     */
    public final void destroyFullscreenBanners() {
        try {
            if (fullscreenAdMobBanner != null) fullscreenAdMobBanner.a();
            if (fullscreenFacebookBanner != null) {
                fullscreenFacebookBanner.destroy();
                fullscreenFacebookBanner = null;
            }
            if (fullscreenMoPubBanner != null) {
                fullscreenMoPubBanner.destroy();
                fullscreenMoPubBanner = null;
            }

            RelativeLayout clearFullscreenBanner = findViewById(R.id.bannerLayoutFullscreen);
            if (clearFullscreenBanner != null) {
                clearFullscreenBanner.removeAllViews();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        try {
            if (view.getId() == R.id.myWebView && webView != null) {
                final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
                if (webViewHitTestResult.getExtra() != null) {
                    String href = webViewHitTestResult.getExtra().trim();
                    if (!TextUtils.isEmpty(href)) {
                        // Hit-test types 5 and 8 are IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, so only
                        // images and linked images get items 1 to 3. Their open, save and share
                        // listeners each receive the trimmed url from getExtra, and plain text
                        // links add nothing.
                        if (webViewHitTestResult.getType() == 5 || webViewHitTestResult.getType() == 8) {
                            menu.add(0, 1, 0, getString(R.string.browse_open_in_browser)).setOnMenuItemClickListener(new LinkClickListener(this, href));
                            menu.add(0, 2, 0, getString(R.string.save)).setOnMenuItemClickListener(new SaveLinkListener(this, href));
                            menu.add(0, 3, 0, getString(R.string.share)).setOnMenuItemClickListener(new ShareDialogListener(this, href));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Same steps as destroyBottomBanners, applied to the top fields and the bannerLayoutTop
     * container.
     */
    public void destroyTopBanners() {
        if (topAdMobBanner != null) topAdMobBanner.a();
        if (topFacebookBanner != null) {
            topFacebookBanner.destroy();
            topFacebookBanner = null;
        }
        if (topMoPubBanner != null) {
            topMoPubBanner.destroy();
            topMoPubBanner = null;
        }
        RelativeLayout clearTopBanner = findViewById(R.id.bannerLayoutTop);
        if (clearTopBanner != null) {
            clearTopBanner.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        // AdMob banners get c() before super.onPause, and the WebView is paused after it; onResume
        // calls super first, then d() on the same banners.
        if (topAdMobBanner != null) {
            topAdMobBanner.c();
        }
        if (bottomAdMobBanner != null) {
            bottomAdMobBanner.c();
        }
        if (fullscreenAdMobBanner != null) {
            fullscreenAdMobBanner.c();
        }
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the share item is tinted; the other menu items keep their default look.
        MenuItem menuShare = menu.findItem(R.id.menu_share);
        if (menuShare != null) AppUtils.tintMenuItem(this, menuShare);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topAdMobBanner != null) {
            topAdMobBanner.d();
        }
        if (bottomAdMobBanner != null) {
            bottomAdMobBanner.d();
        }
        if (fullscreenAdMobBanner != null) {
            fullscreenAdMobBanner.d();
        }
        // The context menu and download listener are attached on each resume and removed in
        // onStop, so they are set again whenever the screen returns to the foreground.
        if (webView != null) {
            webView.onResume();
            registerForContextMenu(webView);
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the keys onCreate reads back when savedInstanceState is non-null.
        outState.putBundle("key_bundle", extraBundle);
        outState.putBoolean("is_go_home", goHome);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            unregisterForContextMenu(webView);
            webView.setDownloadListener(null);
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads the page shown now, not the first b_url.
        reloadPage(true);
    }

    /** Removes the bottom banners, before showBottomBannerAd shows a new one. */
    public final void resetBottomBannerAd() {
        destroyBottomBanners();
    }
}
