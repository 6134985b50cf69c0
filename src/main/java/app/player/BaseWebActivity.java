/*
 * Shows a video page in a WebView created in code. onCreate reads the launch bundle, or the saved
 * one after recreation, and decodes its stream JSON into mediaItem. It then sets up the refresh
 * layout, cookies, the WebView settings and the clients, and calls loadVideoHtml. That method
 * wraps videoUrl in an iframe page and loads it under a base URL taken from remote config or a
 * random host. When a page finishes, either web client sends a tap to the WebView and hides the
 * progress overlay; onClickButton handles back, sharing, the EPG dialog and downloads, and
 * onDestroy releases the banners before tearing down the WebView.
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

import androidx.fragment.app.h0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;
import app.htmlnodes.HtmlNode;


import app.html.StringFormatter;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.dialog.AnalyticsEvents;
import app.detail.RewardBottomSheet;
import app.sync.ShareBottomSheet;
import app.sync.WebViewDialogFragment;
import app.dispatch.CallbackDispatcher;
import p2.DispatchTask;

import admob.AdMobBannerView;

import app.share.SharePlatform;

import media.MediaItem;
import media.PlayerFlags;

import app.web.AdController;

import config.RemoteConfig;

import org.fenmero.mauritania.R;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.UUID;

public abstract class BaseWebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    
    /**
     * Set to 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_FLAG;
    
    public FrameLayout progressContainer;
    public SwipeRefreshLayout refreshLayout;
    public FrameLayout webViewContainer;
    public WebView webView;
    public String videoUrl;
    public String pageUrl;
    public Bundle extras;
    public MediaItem mediaItem;
    public boolean goHome;
    
    /**
     * Created on every launch but attached to the WebView only when the check in onCreate passes;
     * onBackPressed still asks it first either way.
     */
    public AdController chromeClient;
    public int pendingLoads;
    public int loadCount;
    public int errorCount;
    
    public AdView fullscreenFacebookBanner;
    public MoPubView fullscreenMopubBanner;
    public AdMobBannerView fullscreenBannerAd;
    public AdView facebookBanner;
    public MoPubView mopubBanner;
    public AdMobBannerView bottomBannerAd;
    /** UI visibility, navigation bar colour and orientation kept while the video is fullscreen. */
    public int savedSystemUiVisibility, savedNavigationBarColor, savedOrientation;

    /** Same as DEFAULT_FLAG. */
    public static final int DEFAULT_FLAG2 = 0;
    
    // Dispatches a synthetic tap at the centre of the web view.
    public static void simulateTap(BaseWebActivity activity, WebView webView) {
        try {
            long downTime = SystemClock.uptimeMillis();
            // Both events share downTime so they form one gesture: the down event is stamped 100
            // ms later and the up event 2 ms after that, at downTime + 102.
            long eventTime = downTime + 30 + 70;
            // Integer division truncates, so a width of 1081 gives an offset of 540.
            float x = webView.getLeft() + webView.getWidth() / 2;
            float y = webView.getTop() + webView.getHeight() / 2;
            int metaState = 0;
            
            MotionEvent motionDown = MotionEvent.obtain(downTime, eventTime, 
                    MotionEvent.ACTION_DOWN, x, y, metaState);
            motionDown.setSource(InputDevice.SOURCE_CLASS_POINTER);
            
            MotionEvent motionUp = MotionEvent.obtain(downTime, eventTime + 2L, 
                    MotionEvent.ACTION_UP, x, y, metaState);
            motionUp.setSource(InputDevice.SOURCE_CLASS_POINTER);
            
            // Any exception is swallowed, so a failed tap never propagates into the page-finished
            // callback that calls this.
            webView.dispatchTouchEvent(motionDown);
            webView.dispatchTouchEvent(motionUp);
        } catch (Exception e) {
        }
    }

    /**
     * The overlay shown here is hidden again by onPageFinished in either web client.
     */
    public void loadVideoHtml() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        
        // The stylesheet comes from the app assets, and the iframe fills the videoBox div at 100%
        // width and height.
        String html = StringFormatter.concat("<!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\"></head><body><div class=\"bodywrap_x\"><div class=\"content_x\">",
                StringFormatter.concat("<div class=\"videoBox widescreen vimeo\"><iframe width=\"100%\" height=\"100%\" src=\"", videoUrl,
                        "\" scrolling=\"no\" frameborder=\"0\" allowfullscreen allowtransparency></iframe></div>"),
                "</div></div></body></html>");
        
        h0_2 parserConfig = h0_2.l();
        HtmlDocument doc = parserConfig.s.parse(new StringReader(html), "", parserConfig);
        // Fallback base URL, kept when parsing pageUrl or the override throws.
        String baseUrl = "https://www.youtube.com";
        // Only the first iframe is touched, and only when its parent is a div, which is always the
        // case for the markup built above; that div then gets a black background.
        HtmlNode iframe = doc.body().selectFirst("iframe");
        if (iframe != null && iframe.hasParent() && ((HtmlElement) iframe.parentNode).tag.name.equals("div")) {
            ((HtmlElement) iframe.parentNode).attr("style", "background-color: #000;");
        }
        
        String htmlData = doc.outerHtml();
        
        // Base URL: configured override if it is http(s), otherwise a random https host.
        try {
            // A null or malformed pageUrl throws here and leaves the fallback. A parsed pageUrl
            // survives only when the config value is non-empty but not http or https, because an
            // empty value is replaced by a random host.
            URL url = new URL(pageUrl);
            
            String urlFromConfig = RemoteConfig.getInstance().getString("webview_custom_base_url");
            if (!TextUtils.isEmpty(urlFromConfig)) {
                if (URLUtil.isHttpsUrl(urlFromConfig) || URLUtil.isHttpUrl(urlFromConfig)) {
                    url = new URL(urlFromConfig);
                }
            } else {
                String randomDomain = String.format("%s%s%s", "https://", UUID.randomUUID().toString(), ".com");
                url = new URL(randomDomain);
            }
            
            baseUrl = url.getProtocol() + "://" + url.getHost();
        } catch (Exception e) {
        }
        
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, htmlData, "text/html", "UTF-8", null);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // With zero or less no view is set up; every field stays null and no page loads.
        if (getLayoutId() <= 0) {
            return;
        }
        
        setContentView(getLayoutId());
        
        // On first launch the data comes from the intent under i_bundle; after recreation it comes
        // from what onSaveInstanceState stored under key_bundle.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // getBundleExtra can still return null, which leaves extras null and skips the block
            // below.
            if (intent != null && intent.getExtras() != null) {
                extras = intent.getBundleExtra("i_bundle");
                goHome = intent.getBooleanExtra("is_go_home", false);
            }
        } else {
            extras = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        }
        
        if (extras != null) {
            try {
                String json = extras.getString("x_stream_data");
                // A missing string makes Gson return null, and malformed JSON lands in the catch,
                // so mediaItem ends up null in both cases.
                mediaItem = new Gson().fromJson(json, MediaItem.class);
            } catch (Exception e) {
                mediaItem = null;
            }
            videoUrl = extras.getString("videoUrl");
            extras.getString("content");
            pageUrl = extras.getString("b_url");
        }
        
        // These views are used without null checks, so the layout must contain
        // swipe_refresh_layout and webViewContainer.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        final View videoContainer = findViewById(R.id.nonVideoFullscreenLayout);
        final ViewGroup videoLayout = findViewById(R.id.videoFullscreenLayout);
        refreshLayout.setColorSchemeResources(AppUtils.getThemeColorRes(this, true));
        refreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColorRes(this, false));
        refreshLayout.setOnRefreshListener(this);
        
        progressContainer = findViewById(R.id.progressContainer);
        webViewContainer = findViewById(R.id.webViewContainer);
        
        // Built with the application context rather than the activity and added to the container
        // in code; onDestroy removes and destroys it.
        webView = new WebView(getApplicationContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webViewContainer.addView(webView);
        
        // Third-party cookies are enabled per WebView, so this call must come after the WebView is
        // created.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // Lets the iframe media start without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
        
        // Progress updates are ignored. The two fullscreen containers are handed to the
        // controller, and its fullscreen listener is set next.
        chromeClient = new AdController(videoContainer, videoLayout) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
        chromeClient.fullscreenListener = new CallbackDispatcher(this);
        
        // This flag only decides whether chromeClient is attached. Subscribers always get it.
        // Others get it only when the config shows the fullscreen button and the item's misc flags
        // do not hide it; a missing mediaItem, xData or misc counts as not hidden.
        boolean enableJavaScript = false;
        if (AppPrefs.isSubscribed(this)) {
            enableJavaScript = true;
        } else {
            if (AppConfig.isShowFullscreenButton()) {
                boolean hideFullscreen = false;
                if (hasStreamData(mediaItem)) {
                    PlayerFlags flags = mediaItem.xData.misc;
                    if (flags != null) {
                        hideFullscreen = flags.hideFullscreenButton;
                    }
                }
                if (!hideFullscreen) {
                    enableJavaScript = true;
                }
            }
        }
        
        if (enableJavaScript) {
            webView.setWebChromeClient(chromeClient);
        }
        
        // Nougat and later use the client with the request-based navigation hook; both clients
        // refuse navigation and behave the same when a page finishes.
        webView.setWebViewClient(AppUtils.isNougatOrLater() 
                ? new ModernWebClient(this) 
                : new LegacyWebClient(this));
        webView.setBackgroundColor(Color.BLACK);
        
        loadVideoHtml();
    }

    @Override
    public void onDestroy() {
        // Ad views are released first; the WebView teardown runs after super.onDestroy.
        releaseBottomAds();
        releaseFullscreenAds();
        super.onDestroy();
        
        try {
            if (webViewContainer != null && webView != null) {
                // The WebView is detached, its chrome client cleared and about:blank loaded before
                // destroy(). Nulling the field makes the later checks in onPause and onResume skip
                // it.
                webViewContainer.removeAllViews();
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
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        // The banners get c() before super.onPause and d() after super.onResume; the WebView is
        // paused and resumed last in each case.
        if (bottomBannerAd != null) bottomBannerAd.c();
        if (fullscreenBannerAd != null) fullscreenBannerAd.c();
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bottomBannerAd != null) bottomBannerAd.d();
        if (fullscreenBannerAd != null) fullscreenBannerAd.d();
        if (webView != null) webView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same bundle that onCreate reads back; a null extras is stored as null.
        outState.putBundle("key_bundle", extras);
        outState.putBoolean("is_go_home", goHome);
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the first chance to handle the press. If it does not consume it,
        // a launch flagged goHome opens the online activity instead of the normal back handling.
        if (chromeClient == null || !chromeClient.handleBackPressed()) {
            if (goHome) {
                openOnlineActivity(this);
            } else {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    public void onClickButton(View view) {
        int viewId = view.getId();
        
        // An empty bundle keeps the reads below from hitting null, and it also becomes extras for
        // the dialogs and for saved state.
        if (extras == null) {
            extras = new Bundle();
        }
        // Built on every click, even back; b_url is passed in two argument positions.
        Bundle bundle = AppUtils.buildShareBundle(
                extras.getString("post_id", null),
                extras.getString("title"),
                extras.getString("b_url"),
                extras.getString("thumbFull"),
                extras.getString("b_url"),
                getString(R.string.scheme_my_app));
        
        if (viewId == R.id.btn_back || viewId == R.id.btnBackProgress) {
            onBackPressed();
        } else {
            SharePlatform platform = null;
            com.google.android.material.bottomsheet.BottomSheetDialogFragment dialog;
            
            if (viewId == R.id.share_whatsapp) {
                // valueOf(name()) yields the same constant.
                platform = SharePlatform.valueOf(SharePlatform.WHATSAPP.name());
                ShareBottomSheet shareSheet = new ShareBottomSheet();
                shareSheet.share(this, bundle, platform);
            } else if (viewId == R.id.share_facebook) {
                platform = SharePlatform.valueOf(SharePlatform.FACEBOOK.name());
                ShareBottomSheet shareSheet = new ShareBottomSheet();
                shareSheet.share(this, bundle, platform);
            } else if (viewId == R.id.share_twitter) {
                platform = SharePlatform.valueOf(SharePlatform.TWITTER.name());
                ShareBottomSheet shareSheet = new ShareBottomSheet();
                shareSheet.share(this, bundle, platform);
            } else if (viewId == R.id.social_more) {
                dialog = ShareBottomSheet.newInstance(bundle);
                dialog.show(getSupportFragmentManager(), dialog.getTag());
            } else if (viewId == R.id.epg_btn) {
                String epgUrl = "";
                // The trimmed EPG URL only decides whether the dialog opens; the dialog receives
                // the whole extras bundle.
                if (hasStreamData(mediaItem) && !TextUtils.isEmpty(mediaItem.xData.epgUrl)) {
                    epgUrl = mediaItem.xData.epgUrl.trim();
                }
                
                if (TextUtils.isEmpty(epgUrl)) {
                    return;
                }
                
                dialog = WebViewDialogFragment.newInstance(extras);
                dialog.show(getSupportFragmentManager(), dialog.getTag());
            } else if (viewId == R.id.download_btn) {
                // Premium users skip the ad checks. With a non-blank download URL they go straight
                // to the browser and the link event is logged; with a blank URL nothing happens.
                boolean isPremium = AppPrefs.isPremium(this);
                
                String downloadUrl = "";
                if (hasStreamData(mediaItem) && !TextUtils.isEmpty(mediaItem.xData.downloadUrl)) {
                    downloadUrl = mediaItem.xData.downloadUrl.trim();
                }
                
                String title = extras.getString("title", "");
                String postUrl = extras.getString("b_url", "");
                
                if (isPremium) {
                    if (TextUtils.isEmpty(downloadUrl)) return;
                    AppUtils.openInBrowser(this, downloadUrl);
                    AnalyticsEvents.buildDynamicLink(this, title, postUrl);
                    return;
                }
                
                // Non-premium users get the reward sheet when ads are enabled and either the ad
                // option is on, or the player option is on and misc does not hide the rewarded
                // button. For example, ads on, ad option off, player option on and misc null gives
                // the sheet; otherwise they take the same direct path as premium users.
                boolean showRewarded = false;
                MediaItem item = mediaItem;
                if (isAdsEnabled()) {
                    if (isAdOptionEnabled()) {
                        showRewarded = true;
                    } else if (isPlayerOptionEnabled()) {
                        boolean hideRewarded = false;
                        if (hasStreamData(item)) {
                            PlayerFlags flags = item.xData.misc;
                            if (flags != null) {
                                hideRewarded = flags.hideRewardedButton;
                            }
                        }
                        if (!hideRewarded) {
                            showRewarded = true;
                        }
                    }
                }
                
                if (!showRewarded) {
                    if (TextUtils.isEmpty(downloadUrl)) return;
                    AppUtils.openInBrowser(this, downloadUrl);
                    AnalyticsEvents.buildDynamicLink(this, title, postUrl);
                    return;
                }
                
                // The sheet receives extras, not the trimmed download URL.
                dialog = RewardBottomSheet.newInstance(extras);
                dialog.show(getSupportFragmentManager(), dialog.getTag());
            }
        }
    }

    /**
     * Does nothing without extras; otherwise the title and post URL are logged together with the
     * shared url.
     */
    public void shareContent(String url) {
        if (extras != null) {
            String title = extras.getString("title");
            String postUrl = extras.getString("b_url");
            AnalyticsEvents.logShare(this, title, postUrl, url);
        }
    }

    public abstract int getLayoutId();

    public void loadFacebookBanner() {
        // Large screens get the 90-dp banner, all others the 50-dp one.
        AdSize adSize = AppUtils.isLargeScreen(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
        String facebookId = AppConfig.getFacebookBannerIdPostDetail();
        facebookBanner = new AdView(this, facebookId, adSize);
        BannerAds.loadFacebookBanner(this, facebookBanner, true);
    }

    public void loadMopubBanner() {
        mopubBanner = new MoPubView(this);
        String mopubId = AppConfig.getMopubBannerIdPostDetail();
        BannerAds.loadMopubBanner(this, mopubBanner, mopubId, true);
    }

    /**
     * Builds an AdMob banner view into bottomBannerAd and loads it with the post-detail id.
     */
    public void loadInterstitialAd() {
        bottomBannerAd = new AdMobBannerView(this);
        String admobId = AppConfig.getAdmobBannerIdPostDetail();
        BannerAds.loadBanner(this, bottomBannerAd, admobId, true, true);
    }

    /**
     * The Facebook and MoPub banners are destroyed and nulled. bottomBannerAd gets a() but keeps
     * its reference, so onPause and onResume still call c() and d() on it. The bottom container is
     * emptied last.
     */
    public void releaseBottomAds() {
        if (bottomBannerAd != null) {
            bottomBannerAd.a();
        }
        
        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }
        
        if (mopubBanner != null) {
            mopubBanner.destroy();
            mopubBanner = null;
        }
        
        RelativeLayout container = findViewById(R.id.bannerLayoutBottom);
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Mirrors releaseBottomAds for the fullscreen banners and their container.
     */
    public final void releaseFullscreenAds() {
        if (fullscreenBannerAd != null) {
            fullscreenBannerAd.a();
        }
        
        if (fullscreenFacebookBanner != null) {
            fullscreenFacebookBanner.destroy();
            fullscreenFacebookBanner = null;
        }
        
        if (fullscreenMopubBanner != null) {
            fullscreenMopubBanner.destroy();
            fullscreenMopubBanner = null;
        }
        
        RelativeLayout container = findViewById(R.id.bannerLayoutFullscreen);
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Posts a DispatchTask for this activity on an animation frame 150 ms later; does nothing
     * before onCreate has set refreshLayout.
     */
    public void postRefreshDelayed() {
        if (refreshLayout != null) {
            refreshLayout.postOnAnimationDelayed(new DispatchTask(this), 150L);
        }
    }

    /**
     * True only when both the item and its xData exist; callers still check nested fields such as
     * misc themselves.
     */
    public final boolean hasStreamData(MediaItem item) {
        return item != null && item.xData != null;
    }

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Holds the activity weakly so the WebView's client does not keep a finished activity alive.
     */
    public static class LegacyWebClient extends WebViewClient {
        public final WeakReference<BaseWebActivity> activityRef;
        
        public LegacyWebClient(BaseWebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true stops the WebView from following any navigation it is offered.
            return true;
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            BaseWebActivity activity = activityRef.get();
            // Skipped once the activity has been collected or is finishing; otherwise the centre
            // tap is sent before the overlay is hidden.
            if (activity != null && !activity.isFinishing()) {
                simulateTap(activity, webView);
                if (activity.progressContainer != null) {
                    activity.progressContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same behaviour as LegacyWebClient, but it overrides the request-based navigation hook used
     * from Nougat onward.
     */
    public static class ModernWebClient extends WebViewClient {
        public final WeakReference<BaseWebActivity> activityRef;
        
        public ModernWebClient(BaseWebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            BaseWebActivity activity = activityRef.get();
            // Same guard as the legacy client: nothing happens after the activity is gone or
            // finishing.
            if (activity != null && !activity.isFinishing()) {
                simulateTap(activity, webView);
                if (activity.progressContainer != null) {
                    activity.progressContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
