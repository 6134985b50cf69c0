/*
 * Shows a web page inside a bottom sheet dialog, using page details parsed from a JSON stream item
 * in the fragment arguments. onCreate decodes the item and picks the url and user agent, and
 * onCreateView configures the WebView with them. It then either loads the url directly or hands
 * the fragment to a dispatch task on a background pool when the item carries a CSS query. onStart
 * and onDestroy pair up to hide a banner while the dialog is shown and show it again afterwards.
 * buildRequest is a separate blocking fetch of the same kind of page.
 */
package app.sync;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.fenmero.mauritania.R;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.dispatch.DispatchTask2;
import com.google.common.base.Preconditions;
import app.htmlhelper.HttpConnection;
import media.MediaItem;
import app.htmlnodes.HtmlDocument;
import net.ixsator.HtmlUtil;

public class WebViewDialogFragment extends BottomSheetDialogFragment {

    public static final int DEFAULT_THEME_STYLE = 0;

    public ProgressBar progressBar;
    public WebView webView;
    public MediaItem streamData;
    public String url, userAgent;

    // Reads the stream data, page url and user agent from the arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet theme follows the app's current dark or light setting.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, AppUtils.isDarkTheme(requireContext()) ? R.style.BottomSheetDialogTheme_Dark : R.style.BottomSheetDialogTheme_Light);
        if (getArguments() != null) {
            MediaItem streamData = null;
            try {
                // Malformed JSON is swallowed and leaves streamData null, so the url and user
                // agent below fall back to empty.
                streamData = new Gson().fromJson(getArguments().getString("x_stream_data"), MediaItem.class);
            } catch (Exception ignored) {
            }
            this.streamData = streamData;
            // The url is taken from epgUrl with surrounding whitespace trimmed. A missing item,
            // missing xData or empty epgUrl all give an empty string.
            this.url = hasValidData(streamData) && !TextUtils.isEmpty(streamData.xData.epgUrl) ? streamData.xData.epgUrl.trim() : "";
            this.userAgent = hasValidData(this.streamData) && !TextUtils.isEmpty(this.streamData.xData.userAgent) ? this.streamData.xData.userAgent : "";
        }
        // This covers both an empty agent from the item and missing arguments, so the WebView
        // always gets a non-empty agent string.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36";
        }
    }

    // Fetches the page at url, sending the referrer when one is given.
    @SuppressWarnings("SpellCheckingInspection")
    public final HtmlDocument buildRequest(String url, String referrer, String userAgent) throws java.io.IOException {
        boolean referrerExists = !TextUtils.isEmpty(referrer);

        // The cast assumes HtmlUtil.connect returns an HttpConnection, whose request field is
        // needed for the header and the error flag.
        HttpConnection requestBuilder = (HttpConnection) HtmlUtil.connect(url);
        if (referrerExists) {
            Preconditions.checkNotNull(referrer, "Referrer must not be null");
            requestBuilder.request.header("Referer", referrer);
        }

        requestBuilder.userAgent(userAgent);

        requestBuilder.request.ignoreHttpErrors = true;
        // 120 seconds becomes 120000 milliseconds, which fits easily in an int.
        requestBuilder.timeout((int) TimeUnit.SECONDS.toMillis(120));
        // This is a blocking network call, so the caller must run it off the main thread.
        return requestBuilder.get();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_webview, container, false);

        progressBar = v.findViewById(R.id.progress_bar);
        webView = v.findViewById(R.id.webView);

        // Cookies, including third-party ones for this WebView, are accepted so that pages needing
        // a session can load.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setUserAgentString(userAgent);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setSaveFormData(false);

        webSettings.setMediaPlaybackRequiresUserGesture(true);

        // Devices on Nougat or later get the client that overrides the WebResourceRequest form of
        // shouldOverrideUrlLoading. Both clients only call super, so navigation behaves as the
        // default client would.
        WebViewClient webViewClient = AppUtils.isNougatOrLater()
                ? new RequestWebViewClient()
                : new LegacyWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressWebChromeClient());

        // Every occurrence of $date is replaced with today's date as yyyy-MM-dd, so a url with two
        // $date tokens gets both filled in. Because url is a field, the replaced value persists.
        if (url.contains("$date")) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            url = url.replace("$date", date);
        }

        // With a preload url the page is loaded off the main thread by the dispatch task.
        if (!TextUtils.isEmpty(getPreloadUrl(streamData))) {
            MediaItem data = streamData;

            // A new pool of three threads is created on each call to onCreateView.
            Executor executor = Executors.newFixedThreadPool(3);

            // The task receives this fragment and the parsed item. In this branch nothing is
            // loaded into the WebView here.
            executor.execute(new DispatchTask2(this, data));

        } else {
            webView.loadUrl(url);
        }

        return v;
    }

    // Shows the banner again and releases the WebView.
    @Override
    public void onDestroy() {
        super.onDestroy();

        // This reverses the hide set in onStart.
        AppPrefs.setTemporaryHideBanner(requireContext(), false);

        try {
            if (webView != null) {
                // The order matters: the WebView is cleared and blanked before destroy, then
                // nulled so that later onPause or onResume calls skip it. Any exception during
                // teardown is ignored.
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

    // Pauses the WebView.
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    // Resumes the WebView.
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * The bundle is expected to carry the item as JSON under the key x_stream_data, which onCreate
     * reads.
     */
    public static WebViewDialogFragment newInstance(Bundle bundle) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class LegacyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    }

    public static class RequestWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    }

    /**
     * This is an inner class rather than a static one because it needs the fragment's progressBar.
     * The bar is shown while progress is below 100 and hidden once it reaches 100.
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the item's epgCssQuery, or an empty string when the item, its xData or the query is
     * missing. onCreateView uses a non-empty result to choose the background path.
     */
    public final String getPreloadUrl(MediaItem streamData) {
        return hasValidData(streamData) && !TextUtils.isEmpty(streamData.xData.epgCssQuery) ?
                streamData.xData.epgCssQuery : "";
    }

    /**
     * Every xData read in this class goes through this check, which requires both the item and its
     * xData to be non-null.
     */
    public final boolean hasValidData(MediaItem streamData) {
        return streamData != null && streamData.xData != null;
    }

    // Hides the banner while the dialog is shown.
    @Override
    public void onStart() {
        super.onStart();
        AppPrefs.setTemporaryHideBanner(requireContext(), true);
    }
}
