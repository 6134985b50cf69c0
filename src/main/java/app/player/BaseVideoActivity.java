/*
 * Shows one video stream inside a WebView, with share, EPG and download buttons and banner ads
 * around it. onCreate restores the launch bundle and parses its JSON stream description into
 * streamData. It then configures the WebView and its clients and calls loadVideoPage, which either
 * hands the stream to a background task or renders a local HTML page wrapping videoUrl in an
 * iframe. When a page finishes, the web view client dispatches a synthetic tap on the view and
 * hides the progress overlay. onPause, onResume and onDestroy pass lifecycle calls to the ad views
 * and the WebView, and subclasses supply the layout through getLayoutResId.
 */
package app.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.h0_2;
import androidx.media2.player.j0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;
import app.htmlnodes.HtmlNode;
import app.htmlparser.HtmlTreeBuilder;

import net.ixsator.HtmlUtil;

import com.google.common.base.Preconditions;
import app.htmlhelper.HttpConnection;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import admob.AdMobBannerView;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.adcontrol.AdController;
import config.RemoteConfig;
import app.detail.RewardBottomSheet;
import app.dialog.AnalyticsEvents;
import app.dispatch.TaskRunnable2;
import app.dispatch.TaskRunnable;
import app.share.SharePlatform;
import app.sync.ShareBottomSheet;
import app.sync.WebViewDialogFragment;

import media.MediaItem;

import org.fenmero.mauritania.R;

public abstract class BaseVideoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * videoUrl becomes the iframe source, bUrl comes from the "b_url" extra and is a fallback
     * origin in loadVideoPage, and userAgent is recomputed in onCreate and saved with the instance
     * state.
     */
    public String videoUrl, bUrl, userAgent;
    /**
     * Parsed from the "x_stream_data" JSON and null when absent or malformed, so callers go
     * through hasStreamData before touching xData.
     */
    public MediaItem streamData;
    /**
     * When true, a back press that the chrome client does not consume opens the online activity
     * instead of the normal back dispatch.
     */
    public boolean goHome;
    public int extraCount, retryCount;
    public Bundle extras;
    public FrameLayout webViewContainer;
    public FrameLayout progressContainer;
    public WebView webView;
    public int bottomSheetTag;
    /**
     * Consulted first on every back press, even when onCreate did not install it as the web view's
     * chrome client.
     */
    public AdController videoChromeClient;

    /**
     * The first three views make up the bottom banner set and the last three the fullscreen set;
     * destroyBottomAds and destroyFullscreenAds each tear down one set.
     */
    public AdMobBannerView interstitialAd;
    public AdView bannerAd;
    public MoPubView mopubBanner;
    public AdMobBannerView fullscreenInterstitial;
    public AdView fullscreenBanner;
    public MoPubView fullscreenMopubBanner;
    public SwipeRefreshLayout swipeRefreshLayout;
    /** UI visibility, navigation bar colour and orientation kept while the video is fullscreen. */
    public int savedUiVisibility, savedNavigationBarColor, savedOrientation;

    // Dispatches a synthetic tap in the middle of the web view.
    public static void simulateTap(BaseVideoActivity activity, WebView webView) {
        try {
            long downTime = SystemClock.uptimeMillis();
            // Integer division happens before the float conversion, so with left 0 and width 1081
            // the x coordinate is 540.0, not 540.5.
            float x = webView.getLeft() + webView.getWidth() / 2;
            float y = webView.getTop() + webView.getHeight() / 2;
            // The down event reports a time 100 ms after downTime and the up event 2 ms later, so
            // the pair reads as a short press.
            long eventTime = downTime + 100L;
            int metaState = 0;
            MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, metaState);
            motionEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
            MotionEvent motionEvent2 = MotionEvent.obtain(downTime, eventTime + 2L, MotionEvent.ACTION_UP, x, y, metaState);
            motionEvent2.setSource(InputDevice.SOURCE_CLASS_POINTER);
            // Down must be dispatched before up so the view sees a complete tap gesture.
            webView.dispatchTouchEvent(motionEvent);
            webView.dispatchTouchEvent(motionEvent2);
        } catch (Exception e) {
        }
    }

    /**
     * Connects, adds a Referer header only when one is given, sets the user agent, and parses the
     * response; an IOException from the request reaches the caller.
     */
    public final HtmlDocument fetchDocument(String url, String referrer, String userAgent) throws java.io.IOException {
        HttpConnection builder;
        boolean emptyReferrer = TextUtils.isEmpty(referrer);
        builder = (HttpConnection) HtmlUtil.connect(url);
        if (!emptyReferrer) {
            Preconditions.checkNotNull(referrer, "Referrer must not be null");
            builder.request.header("Referer", referrer);
        }
        builder.userAgent(userAgent);
        // Lets responses whose content type is not HTML still be parsed rather than rejected.
        builder.request.ignoreContentType = true;
        // 120 seconds converts to 120000 ms, which fits the int the timeout takes.
        builder.timeout((int) TimeUnit.SECONDS.toMillis(120L));
        return builder.get();
    }

    public void loadVideoPage() {
        // The overlay stays visible until a web view client's onPageFinished hides it.
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        // Streams flagged isWebCss are resolved by TaskRunnable2, which receives the activity and
        // the stream.
        if (hasStreamData(streamData) && streamData.xData.isWebCss) {
            // The stream page is resolved in the background.
            final MediaItem finalStreamData = streamData;
            ExecutorService executor = Executors.newFixedThreadPool(3);
            executor.execute(new TaskRunnable2(this, finalStreamData, this));
            // Shutting down right after the single execute lets that task finish while refusing
            // new ones, so the pool's threads end once it completes.
            executor.shutdown();
        }
        else {
            // Wraps the escaped videoUrl in an iframe that fills its wrapper, styled by the
            // bundled style_video.css asset.
            String str = "" +
                    // head
                    "<!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                    +
                    // stylesheet
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\"></head>" +
                    // body
                    "<body><div class=\"bodywrap_x\"><div class=\"content_x\">"
                    + "<div class=\"videoBox widescreen vimeo\"><iframe width=\"100%\" height=\"100%\" src=\"" + escapeAttribute(videoUrl) + "\" scrolling=\"no\" frameborder=\"0\" allowfullscreen allowtransparency></iframe></div>"
                    + "</div></div></body></html>";
            h0_2 parser = h0_2.l();
            HtmlDocument document;
            // The markup is parsed into a document so the iframe's container can be adjusted
            // before rendering.
            document = ((HtmlTreeBuilder) parser.s).parse(new StringReader(str), "", parser);
            HtmlNode iframe = document.body().selectFirst("iframe");
            // With the markup above the iframe's parent is the videoBox div, which gets an inline
            // black background.
            if (iframe != null && iframe.hasParent() && ((HtmlElement) iframe.parentNode).tag.name.equals("div")) {
                ((HtmlElement) iframe.parentNode).attr("style", "background-color: #000;");
            }
            // Serializes the modified tree back to HTML for the web view.
            String htmlData = document.outerHtml();
            String scheme = "http";
            String host = "example.com";
            URL url;
            try {
                // A null or malformed bUrl throws here, keeping the defaults and skipping the
                // remote config lookup entirely.
                url = new URL(bUrl);
                String baseUrl = RemoteConfig.getInstance().getString("webview_custom_base_url");
                if (!TextUtils.isEmpty(baseUrl)) {
                    // A non-empty config value replaces bUrl only if it is http or https; any
                    // other scheme leaves bUrl's scheme and host in use.
                    if (URLUtil.isHttpsUrl(baseUrl) || URLUtil.isHttpUrl(baseUrl)) {
                        url = new URL(baseUrl);
                    }
                } else {
                    String uu = String.format("%s%s%s", "https://", UUID.randomUUID().toString(), ".com");
                    url = new URL(uu);
                }
                scheme = url.getProtocol();
                host = url.getHost();
            } catch (Exception e) {
            }
            StringBuilder sq = new StringBuilder();
            sq.append(scheme);
            sq.append("://");
            sq.append(host);
            String output = sq.toString();
            if (webView != null) {
                // The page is loaded with that origin so it and its relative URLs resolve against
                // it; the history URL is left null.
                webView.loadDataWithBaseURL(output, htmlData, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // handleBackPress returning true consumes the press, so nothing else happens.
        if (videoChromeClient == null || !videoChromeClient.handleBackPress()) {
            if (!goHome) {
                getOnBackPressedDispatcher().onBackPressed();
            } else {
                openOnlineActivity(BaseVideoActivity.this);
            }
        }
    }

    /**
     * Builds the share bundle up front for every click, back included; "b_url" serves as both the
     * category and the web URL.
     */
    public void onClickButton(View view) {
        final String postId = extras.getString("post_id", null);
        final String title = extras.getString("title");
        final String category = extras.getString("b_url");
        final String imageUrl = extras.getString("thumbFull");
        final String webUrl = extras.getString("b_url");
        final Bundle bundle = AppUtils.buildShareBundle(postId, title, category, imageUrl, webUrl, getString(R.string.scheme_my_app));
        FragmentManager fragmentManager;
        com.google.android.material.bottomsheet.BottomSheetDialogFragment bottomSheet;
        SharePlatform platform;
        String url;
        boolean isPremium;
        String postUrl;
        String postTitle;
        boolean showRewardSheet;
        MediaItem streamData;
        int viewId = view.getId();
        if (viewId == R.id.btn_back || viewId == R.id.btnBackProgress) {
            onBackPressed();
        } else if (viewId == R.id.share_whatsapp) {
            // valueOf of a constant's own name returns that same constant.
            platform = SharePlatform.valueOf(SharePlatform.WHATSAPP.name());
            new ShareBottomSheet().share(this, bundle, platform);
        } else if (viewId == R.id.share_facebook) {
            platform = SharePlatform.valueOf(SharePlatform.FACEBOOK.name());
            new ShareBottomSheet().share(this, bundle, platform);
        } else if (viewId == R.id.share_twitter) {
            platform = SharePlatform.valueOf(SharePlatform.TWITTER.name());
            new ShareBottomSheet().share(this, bundle, platform);
        } else if (viewId == R.id.social_more) {
            bottomSheet = ShareBottomSheet.newInstance(bundle);
            fragmentManager = getSupportFragmentManager();
            bottomSheet.show(fragmentManager, bottomSheet.getTag());
        } else if (viewId == R.id.epg_btn) {
            streamData = this.streamData;
            // The EPG button does nothing when there is no stream data or the EPG URL is blank;
            // the dialog then receives the whole extras bundle, not the URL.
            url = !hasStreamData(streamData)
                    || TextUtils.isEmpty(streamData.xData.epgUrl) ? ""
                    : streamData.xData.epgUrl.trim();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            bottomSheet = WebViewDialogFragment.newInstance(extras);
            fragmentManager = getSupportFragmentManager();
            bottomSheet.show(fragmentManager, bottomSheet.getTag());
        } else if (viewId == R.id.download_btn) {
            isPremium = AppPrefs.isPremium(this);
            streamData = this.streamData;
            url = !hasStreamData(streamData)
                    || TextUtils.isEmpty(streamData.xData.downloadUrl) ? ""
                    : streamData.xData.downloadUrl.trim();
            postTitle = extras.getString("title", "");
            postUrl = extras.getString("b_url", "");
            // Premium users skip the reward sheet and get the download link copied at once, with a
            // dynamic link logged; an empty link does nothing.
            if (isPremium) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                AppUtils.copyToClipboard(this, url);
                AnalyticsEvents.buildDynamicLink(this, postTitle, postUrl);
                return;
            }
            streamData = this.streamData;
            // Example: with ads enabled, the ad option off, the player option on and
            // hideRewardedButton true, this is false, so the link is copied as for premium users.
            showRewardSheet = isAdsEnabled() && (isAdOptionEnabled() || (isPlayerOptionEnabled()
                    && !(hasStreamData(streamData) && streamData.xData.misc != null && streamData.xData.misc.hideRewardedButton)));

            if (!showRewardSheet) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                AppUtils.copyToClipboard(this, url);
                AnalyticsEvents.buildDynamicLink(this, postTitle, postUrl);
                return;
            }
            // Otherwise the reward sheet opens with the extras and handles the download from
            // there.
            bottomSheet = RewardBottomSheet.newInstance(extras);
            fragmentManager = getSupportFragmentManager();
            bottomSheet.show(fragmentManager, bottomSheet.getTag());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no layout nothing else is set up, so webView and the containers stay null; the
        // lifecycle methods check for that.
        if (getLayoutResId() <= 0) {
            return;
        }
        setContentView(getLayoutResId());
        // A fresh launch reads the intent extras, while a restore reads the keys written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                extras = intent.getBundleExtra("i_bundle");
                goHome = intent.getBooleanExtra("is_go_home", false);
            }
        } else {
            extras = savedInstanceState.getBundle("key_bundle");
            userAgent = savedInstanceState.getString("x_user_agent", "");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        }
        if (extras != null) {
            try {
                String streamJson = extras.getString("x_stream_data");
                // Gson returns null for a null string, and malformed JSON throws into the catch,
                // so both leave streamData null.
                streamData = new Gson().fromJson(streamJson, MediaItem.class);
            } catch (Exception exception) {
                streamData = null;
            }
            videoUrl = extras.getString("videoUrl");
            extras.getString("content");
            bUrl = extras.getString("b_url");
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(AppUtils.getThemeColorRes(this, true));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColorRes(this, false));
        swipeRefreshLayout.setOnRefreshListener(this);
        View nonVideoFullscreenLayout = findViewById(R.id.nonVideoFullscreenLayout);
        ViewGroup videoFullscreenLayout = findViewById(R.id.videoFullscreenLayout);
        progressContainer = findViewById(R.id.progressContainer);
        webViewContainer = findViewById(R.id.webViewContainer);
        // The WebView is built from the application context and added in code; onDestroy removes
        // and destroys it.
        webView = new WebView(getApplicationContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webViewContainer.addView(webView);
        // attempt to allow third party cookies
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // use the stream's user agent, else a desktop one
        String ua = "";
        // The stream's own user agent wins, otherwise a desktop Chrome string is used; this runs
        // after a restore too, replacing the saved value.
        if (hasStreamData(streamData) && !TextUtils.isEmpty(streamData.xData.userAgent)) {
            ua = streamData.xData.userAgent;
        }
        this.userAgent = ua;
        if (TextUtils.isEmpty(ua)) {
            this.userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36";
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(userAgent);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // Lets the iframe's media start playing without a real user gesture.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        videoChromeClient = new AdController(nonVideoFullscreenLayout, videoFullscreenLayout) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
        videoChromeClient.callbackAdapter = new j0_2(this);
        boolean setChromeClient = false;
        boolean isSubscribed;
        isSubscribed = AppPrefs.isSubscribed(this);

        // Subscribers always get the chrome client; others get it only when the config shows the
        // fullscreen button and the stream does not hide it.
        if (isSubscribed) {
            setChromeClient = true;
        }
        else {
            boolean fullscreenDisabled;
            if (AppConfig.isShowFullscreenButton()) {
                fullscreenDisabled = hasStreamData(streamData)
                        && streamData.xData.misc != null && streamData.xData.misc.hideFullscreenButton;
                if (!fullscreenDisabled) {
                    setChromeClient = true;
                }
            }
        }
        if (setChromeClient) {
            webView.setWebChromeClient(videoChromeClient);
        }
        // Nougat and later get the client whose shouldOverrideUrlLoading takes a
        // WebResourceRequest; earlier versions get the URL-string one.
        webView.setWebViewClient(AppUtils.isNougatOrLater()
                ? new ModernWebViewClient(this)
                : new LegacyWebViewClient(this));
        webView.setBackgroundColor(Color.BLACK);
        // Runs last so the settings and clients are in place before the first page loads and
        // reports onPageFinished.
        loadVideoPage();
    }

    public void destroyBottomAds() {
        // Facebook and MoPub views are nulled after destroy so they are never destroyed twice; the
        // AdMob view keeps its reference.
        if (interstitialAd != null) {
            interstitialAd.a();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (mopubBanner != null) {
            mopubBanner.destroy();
            mopubBanner = null;
        }
        // Empties the bottom banner container so no destroyed ad view stays attached.
        RelativeLayout bannerLayout = findViewById(R.id.bannerLayoutBottom);
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
        }
    }

    public final void destroyFullscreenAds() {
        if (fullscreenInterstitial != null) {
            fullscreenInterstitial.a();
        }
        if (fullscreenBanner != null) {
            fullscreenBanner.destroy();
            fullscreenBanner = null;
        }
        if (fullscreenMopubBanner != null) {
            fullscreenMopubBanner.destroy();
            fullscreenMopubBanner = null;
        }
        // Same as for the bottom set, on the fullscreen banner container.
        RelativeLayout bannerLayout = findViewById(R.id.bannerLayoutFullscreen);
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
        }
    }

    public abstract int getLayoutResId();

    public void loadInterstitialAd() {
        // Stored in interstitialAd so onPause, onResume and destroyBottomAds can reach it.
        interstitialAd = new AdMobBannerView(this);
        String unitId = AppConfig.getAdmobBannerIdPostDetail();
        BannerAds.loadBanner(this, interstitialAd, unitId, true, true);
    }

    public void loadBannerAd() {
        // Tablets get the 90-high Facebook banner and phones the 50-high one.
        AdSize adSize = AppUtils.isTablet(this)
                ? AdSize.BANNER_HEIGHT_90
                : AdSize.BANNER_HEIGHT_50;
        String placementId = AppConfig.getFacebookBannerIdPostDetail();
        bannerAd = new AdView(this, placementId, adSize);
        BannerAds.loadFacebookBanner(this, bannerAd, true);
    }

    public void loadMoPubBanner() {
        mopubBanner = new MoPubView(this);
        String adUnitId = AppConfig.getMopubBannerIdPostDetail();
        BannerAds.loadMopubBanner(this, mopubBanner, adUnitId, true);
    }

    public void stopRefreshDelayed() {
        if (swipeRefreshLayout != null) {
            // Runs TaskRunnable on an animation frame at least 150 ms later, and only if the
            // refresh layout exists.
            swipeRefreshLayout.postOnAnimationDelayed(new TaskRunnable(this), 150L);
        }
    }

    public void shareVideo(String shareVia) {
        // Logs the share only when launch extras exist, using their title and "b_url".
        if (extras != null) {
            AnalyticsEvents.logSelectContent(BaseVideoActivity.this,
                    extras.getString("title"),
                    extras.getString("b_url"),
                    shareVia);
        }
    }

    public final boolean hasStreamData(MediaItem streamData) {
        return streamData != null && streamData.xData != null;
    }

    /**
     * The ampersand is replaced first so the entities added by the later replacements are not
     * escaped again. For example, a double quote becomes &quot; and not &amp;quot;.
     */
    private static String escapeAttribute(String value) {
        // A null input gives the text "null", as plain string concatenation would.
        if (value == null) {
            return "null";
        }
        // Example: "a?x=1&y=2" becomes "a?x=1&amp;y=2", which the parser reads back as the
        // original URL.
        return value.replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    @Override
    public void onDestroy() {
        // Ads are torn down first, and the web view after super.onDestroy.
        destroyBottomAds();
        destroyFullscreenAds();
        super.onDestroy();
        try {
            // Covers the case where onCreate returned early and no views were created.
            if (webViewContainer == null || webView == null) {
                return;
            }
            // Detaches the web view from the layout before it is cleared and destroyed.
            webViewContainer.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.setWebChromeClient(null);
            // Loading a blank page replaces the video page so its media stops before destroy.
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            // Null out the reference so that you don't end up re-using it.
            webView = null;
        } catch (Exception exception) {
        }
    }

    @Override
    public void onPause() {
        // Ad views are told about the pause before super.onPause, and the WebView after it.
        if (interstitialAd != null) {
            interstitialAd.c();
        }
        if (fullscreenInterstitial != null) {
            fullscreenInterstitial.c();
        }
        super.onPause();
        if (webView != null) {
            // Lets the WebView pause its page work while the activity is hidden.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // Mirrors onPause in reverse: super first, then the ad views, then the WebView.
        super.onResume();
        if (interstitialAd != null) {
            interstitialAd.d();
        }
        if (fullscreenInterstitial != null) {
            fullscreenInterstitial.d();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads on restore.
        outState.putBundle("key_bundle", extras);
        outState.putString("x_user_agent", userAgent);
        outState.putBoolean("is_go_home", goHome);
    }

    public static class LegacyWebViewClient extends WebViewClient {
        /**
         * A weak reference keeps the client from holding a finished activity in memory.
         */
        public final WeakReference<BaseVideoActivity> activityRef;

        public LegacyWebViewClient(BaseVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseVideoActivity activity = activityRef.get();
            // Nothing is done once the activity is gone or finishing, since its views are being
            // torn down.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The tap goes to the loaded page before the progress overlay is hidden.
            simulateTap(activity, view);
            if (activity.progressContainer != null) {
                activity.progressContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels each navigation reported here, so the page cannot move this
            // view to another URL.
            return true;
        }
    }

    public static class ModernWebViewClient extends WebViewClient {
        /**
         * Same role as in LegacyWebViewClient, for Nougat and later.
         */
        public final WeakReference<BaseVideoActivity> activityRef;

        public ModernWebViewClient(BaseVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseVideoActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            simulateTap(activity, view);
            if (activity.progressContainer != null) {
                activity.progressContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Like the legacy client, returning true cancels each navigation reported through this
            // overload.
            return true;
        }
    }
}
