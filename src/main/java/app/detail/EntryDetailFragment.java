/*
 * Shows one feed entry in a WebView by turning the post fields passed in as arguments, plus theme
 * colors, into styled HTML and routing every link the page opens. onCreateView reads the arguments
 * and configures the WebView, onViewCreated resolves the theme colors, and renderPage builds the
 * CSS and HTML, removes filtered images and loads the result. Link taps and resource loads come
 * back through the two static WebViewClient classes into handleUrl and handleResourceUrl, which
 * pick a native app, the in-app viewer or the browser. Listeners are attached in onResume and
 * detached in onStop and onDestroyView, and the WebView is destroyed in onDetach.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.h0_2;

import com.google.gson.Gson;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.text.Bidi;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.html.ContentParser2;
import app.listeners.PreferenceChangeListener;
import app.prefs.LinkClickListener;
import app.prefs.SaveLinkListener;
import app.prefs.ShareDialogListener;
import app.sync.BaseActivityFragment;
import app.sync.ShareBottomSheet;
import explore.MainThreadTask;
import app.htmlnodes.HtmlDocument;
import model.UrlFilterConfig;
import net.ixsator.HtmlUtil;
import org.fenmero.mauritania.R;
import config.RemoteConfig;

@SuppressLint("SetJavaScriptEnabled")
public class EntryDetailFragment extends BaseActivityFragment {

    /**
     * Passed as the mode argument to AppUtils.openYoutubeVideo from both URL handlers.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Post fields are filled from args in onCreateView; if args is null they keep their defaults
     * (null strings, dateMillis 0).
     */
    public String postId = null;
    public String date;
    public long dateMillis;
    public String title;
    public String content;
    public String sourceUrl;
    public String thumbUrl;
    public Bundle args;
    public WebView webView;
    public LinearLayout socialButtonsContainer;
    /**
     * Scheme plus host of sourceUrl, set by renderPage. It is the base URL for loadDataWithBaseURL
     * and marks same-site links that get no context menu; it stays empty if sourceUrl cannot be
     * parsed.
     */
    public String baseUrl = "";
    /**
     * Rebuilt from scratch on every renderPage call, so CSS appended in one call does not carry
     * over to the next.
     */
    public String customCss;

    /**
     * Colors as "#RRGGBB" strings, written to and read from the saved state and overwritten from
     * the theme in onViewCreated before the first render.
     */
    public String bgHexColor = "";
    public String textHexColor = "";
    public String headerHexColor = "";
    public String subHeaderHexColor = "";
    public String feedTitleHexColor = "";
    public String linkHexColor = "";
    public String buttonHexColor = "";
    public String buttonBorderHexColor = "";
    /**
     * Registered in onResume and unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    /**
     * Attached to the WebView in onResume and removed in onStop.
     */
    public final DownloadListener downloadListener =
            new VideoPostDownloadListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_entry_detail, container, false);

        // Restores the argument bundle and the colors saved by onSaveInstanceState under the same
        // keys.
        if (savedInstanceState != null) {
            this.args = savedInstanceState.getBundle("key_bundle");
            bgHexColor = savedInstanceState.getString("mBgHexColor", "");
            textHexColor = savedInstanceState.getString("mTextHexColor", "");
            headerHexColor = savedInstanceState.getString("mHeaderHexColor", "");
            subHeaderHexColor = savedInstanceState.getString("mSubHeaderHexColor", "");
            feedTitleHexColor = savedInstanceState.getString("mFeedTitleHexColor", "");
            linkHexColor = savedInstanceState.getString("mLinkHexColor", "");
            buttonHexColor = savedInstanceState.getString("mButtonHexColor", "");
            buttonBorderHexColor = savedInstanceState.getString("mBtnBorderHexColor", "");
        }
        // A restored bundle takes precedence; the fragment arguments are used only when nothing
        // was restored.
        if (args == null && getArguments() != null) {
            args = getArguments();
        }

        if (args != null) {
            postId = args.getString("post_id");
            title = args.getString("title");
            date = args.getString("date");
            dateMillis = args.getLong("date_millis");
            content = args.getString("content");
            thumbUrl = args.getString("thumb");
            sourceUrl = args.getString("b_url");
        }

        webView = (WebView) rootView.findViewById(R.id.detailWebView);
        socialButtonsContainer = (LinearLayout) rootView.findViewById(R.id.socialButtonsContainer);
        View divider = rootView.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
        // Embedded content in the page, including third-party frames, may set cookies.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSaveFormData(false);
        // Whether media needs a user gesture before it plays comes from remote config, not from a
        // local setting.
        settings.setMediaPlaybackRequiresUserGesture(RemoteConfig.getInstance().getBoolean("is_media_require_user_gesture"));

        // Nougat and later call the WebResourceRequest overload of shouldOverrideUrlLoading, older
        // versions call the String overload, so each gets a client that overrides the matching
        // method.
        webView.setWebViewClient(AppUtils.isNougatOrLater() ? new ModernWebClient(this) : new LegacyWebClient(this));

        return rootView;
    }

    /**
     * Holds the fragment through a WeakReference, so the WebView's client does not keep a detached
     * fragment in memory.
     */
    public static class ModernWebClient extends WebViewClient {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public ModernWebClient(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            EntryDetailFragment fragment = fragmentRef.get();
            // Returning true cancels navigation inside the WebView and hands the URL to handleUrl.
            // Once the fragment is gone or removing, the default WebViewClient behaviour applies.
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleUrl(fragment, request.getUrl().toString());
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                // Every subresource the page loads is checked, so embedded players are caught as
                // well as taps.
                handleResourceUrl(fragment, url);
            }
            super.onLoadResource(view, url);
        }
    }

    /**
     * Same routing as ModernWebClient for the String-based callback used before Nougat.
     */
    @SuppressWarnings("deprecation")
    public static class LegacyWebClient extends WebViewClient {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public LegacyWebClient(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleUrl(fragment, url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleResourceUrl(fragment, url);
            }
            super.onLoadResource(view, url);
        }
    }

    /**
     * Watches resource loads for YouTube video-info requests and opens that video natively. For
     * example, "…youtube.com/get_video_info?video_id=abcdefghijk&el=embedded" yields
     * "abcdefghijk". The page is re-rendered first, which reloads the WebView content.
     */
    public static void handleResourceUrl(EntryDetailFragment fragment, String url) {
        if (url.contains("youtube.com")) {
            try {
                // Decoding first lets "video_id=" be found even when the request URL is
                // percent-encoded.
                String source = URLDecoder.decode(url, "UTF-8");
                if (source.contains("youtube.com/get_video_info")) {
                    String starter = "video_id=";

                    // The id runs from just after "video_id=" to the next "&". If no "&" follows,
                    // substring throws and the catch re-renders the page and opens the URL
                    // externally.
                    int vStart = source.indexOf(starter) + starter.length();
                    int vEnd = source.indexOf("&", vStart);
                    String vId = source.substring(vStart, vEnd);
                    // YouTube ids are 11 characters; any other length is ignored and nothing
                    // happens.
                    if (!TextUtils.isEmpty(vId) && vId.trim().length() == 11) {
                        fragment.renderPage();
                        AppUtils.openYoutubeVideo(fragment.requireActivity(), vId, DEFAULT_MODE);
                    }
                }
            } catch (Exception e) {
                fragment.renderPage();
                fragment.openUrl(url);
            }
        }
    }

    /**
     * Decides where a tapped link goes and always returns true, because every branch either opens
     * the link elsewhere or deliberately swallows it. Links that match no special case end in
     * openUrl.
     */
    public static boolean handleUrl(EntryDetailFragment fragment, String url) {
        // Only the host is compared, so a path containing "youtube.com" does not match.
        // java.net.URL rejects schemes such as "vnd.youtube:" and "whatsapp:", and for those the
        // whole URL is compared instead.
        String cleanUrl = url;
        try {
            URL uri = new URL(cleanUrl);
            cleanUrl = uri.getHost();
        }
        catch (Exception ignore) {}

        if (cleanUrl.contains("youtube.com") || cleanUrl.contains("youtu.be")
                || url.startsWith("vnd.youtube:")) {
            String vId = ContentParser2.extractYoutubeVideoId(url);
            // The "vnd.youtube:" scheme carries the id directly, e.g. "vnd.youtube:abcdefghijk"
            // gives "abcdefghijk" and overrides the parsed result.
            if (url.startsWith("vnd.youtube:")) {
                vId = url.replace("vnd.youtube:", "");
            }
            // Links without a valid 11-character id skip the native player and fall through to
            // openUrl below.
            if (!TextUtils.isEmpty(vId) && vId.trim().length() == 11) {
                AppUtils.openYoutubeVideo(fragment.requireActivity(), vId, DEFAULT_MODE);
                return true;
            }
        } else if (cleanUrl.contains("instagram.com")
                || cleanUrl.contains("twitter.com")
                || url.startsWith("whatsapp://")
                || url.startsWith("mailto:")
                || url.startsWith("intent://") && url.endsWith("end")) {
            try {
                // When the remote flag is off, these links go to openUrl instead of native apps.
                if (RemoteConfig.getInstance().getBoolean("is_open_in_external_app")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (cleanUrl.contains("instagram.com")) {
                        intent.setPackage("com.instagram.android");
                        // Falls back to the lite package when the main app cannot handle the
                        // intent. If neither can, startActivity throws, the exception is ignored
                        // and the link reaches openUrl.
                        if (!AppUtils.canHandleIntent(intent, fragment.requireActivity())) {
                            intent.setPackage("com.instagram.lite");
                        }
                    } else if (cleanUrl.contains("twitter.com")) {
                        intent.setPackage("com.twitter.android");
                        if (!AppUtils.canHandleIntent(intent, fragment.requireActivity())) {
                            intent.setPackage("com.twitter.android.lite");
                        }
                    } else if (url.startsWith("whatsapp://")) {
                        intent.setPackage("com.whatsapp");
                        if (!AppUtils.canHandleIntent(intent, fragment.requireActivity())) {
                            intent.setPackage("com.whatsapp.w4b");
                        }
                    } else if (url.startsWith("mailto:")) {
                        // mailto links use ACTION_SENDTO with no package, so any mail app can take
                        // them.
                        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    } else if (url.startsWith("intent://") && url.endsWith("end")) {
                        String[] parts = TextUtils.split(url, "#");
                        String cleanUrl2 = parts[0];
                        int sStart = url.indexOf("scheme=") + 7;
                        int sEnd = url.indexOf(";", sStart);
                        String scheme = url.substring(sStart, sEnd);
                        int pStart = url.indexOf("package=") + 8;
                        int pEnd = url.indexOf(";", pStart);
                        String sPackage = url.substring(pStart, pEnd);

                        Uri uri = Uri.parse(cleanUrl2.replace("intent", scheme));

                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        AppUtils.openWithPackage(fragment.requireContext(), intent, sPackage);
                    }
                    fragment.startActivity(intent);
                } else {
                    fragment.openUrl(url);
                }
                return true;
            }
            catch (Exception ignore) {

            }

        } else if (AppUtils.matchesUrlList(fragment.sourceUrl, RemoteConfig.getInstance().getString("webview_urls_to_override_json"))) {
            return true;
        }
        fragment.openUrl(url);
        return true;
    }

    /**
     * The app config decides between the in-app viewer and the external browser; the menu action
     * and all fallback paths share this choice.
     */
    public final void openUrl(String url) {
        if (AppConfig.isUseCustomWebview()) {
            AppUtils.openInApp(requireActivity(), url);
        } else {
            AppUtils.openInBrowser(requireActivity(), url);
        }
    }

    /**
     * Adds open, save and share items only for images that point to another site.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        requireActivity().onCreateContextMenu(menu, v, menuInfo);
        try {

            if (v.getId() == R.id.detailWebView) {
                if (webView == null) { return; }
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getExtra() == null) { return; }
                String value = result.getExtra().trim();
                if (!TextUtils.isEmpty(value)) {
                    if (value.startsWith("file:///") || value.startsWith("comments://") || value.startsWith(baseUrl)) {
                        return;
                    } else if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // Each listener receives the image URL taken from the hit test.
                        menu.add(0, 1, 0, getString(R.string.browse_open_in_browser)).setOnMenuItemClickListener(new LinkClickListener(this, value));
                        menu.add(0, 2, 0, getString(R.string.save)).setOnMenuItemClickListener(new SaveLinkListener(this, value));
                        menu.add(0, 3, 0, getString(R.string.share)).setOnMenuItemClickListener(new ShareDialogListener(this, value));
                    }
                }
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onResume, so preference changes no longer reach a view
        // that is gone.
        AppPrefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Loading about:blank and removing the clients and child views before destroy stops page
        // scripts and media. Nulling the field makes later null checks skip the WebView.
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.setWebChromeClient(null);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }
        catch (Exception ignore) {}
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference listener is registered every time the fragment resumes and released only
        // in onDestroyView.
        AppPrefs.registerPrefsListener(requireContext(), prefsListener);
        if (webView != null) {
            // These are attached on resume and removed on stop, so the context menu and downloads
            // only work while the fragment is visible.
            webView.setOnCreateContextMenuListener(this);
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.setOnCreateContextMenuListener(null);
            webView.setDownloadListener(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The whole argument bundle is saved, so a recreated fragment can rebuild the page without
        // its original arguments.
        outState.putBundle("key_bundle", args);
        outState.putString("mBgHexColor", bgHexColor);
        outState.putString("mTextHexColor", textHexColor);
        outState.putString("mHeaderHexColor", headerHexColor);
        outState.putString("mSubHeaderHexColor", subHeaderHexColor);
        outState.putString("mFeedTitleHexColor", feedTitleHexColor);
        outState.putString("mLinkHexColor", linkHexColor);
        outState.putString("mButtonHexColor", buttonHexColor);
        outState.putString("mBtnBorderHexColor", buttonBorderHexColor);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Required for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Resolves each entry-detail theme attribute to a CSS color, then renders. This always
     * replaces any colors restored in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TypedValue tv = new TypedValue();
        Resources.Theme theme = requireContext().getTheme();

        theme.resolveAttribute(R.attr.entryDetailBackground, tv, true);
        int bgColor = tv.data;
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF202124 becomes "#202124". The raw
        // int, alpha included, still sets the WebView background.
        bgHexColor = String.format("#%06X", (0xFFFFFF & bgColor));
        webView.setBackgroundColor(bgColor);

        theme.resolveAttribute(R.attr.entryDetailColor, tv, true);
        textHexColor = String.format("#%06X", (0xFFFFFF & tv.data));

        theme.resolveAttribute(R.attr.entryDetailHeaderColor, tv, true);
        headerHexColor = String.format("#%06X", (0xFFFFFF & tv.data));

        theme.resolveAttribute(R.attr.entryDetailSubHeaderColor, tv, true);
        subHeaderHexColor = String.format("#%06X", (0xFFFFFF & tv.data));

        theme.resolveAttribute(R.attr.entryDetailFeedTitleColor, tv, true);
        feedTitleHexColor = String.format("#%06X", (0xFFFFFF & tv.data));

        theme.resolveAttribute(R.attr.entryDetailLinkColor, tv, true);
        linkHexColor = String.format("#%06X", (0xFFFFFF & tv.data));

        theme.resolveAttribute(R.attr.entryDetailButtonColor, tv, true);
        buttonHexColor = String.format("#%06X", (0xFFFFFF & tv.data));

        theme.resolveAttribute(R.attr.entryDetailButtonBorderColor, tv, true);
        buttonBorderHexColor = String.format("#%06X", (0xFFFFFF & tv.data));

        // The first render happens here, after the colors above are set and the WebView exists.
        renderPage();
    }

    /**
     * Builds the CSS, formats the date, parses the HTML, strips filtered images, loads the page
     * and schedules MainThreadTask. It is called from onViewCreated, the refresh menu item and
     * handleResourceUrl. It needs an attached context and is re-run in full each time.
     */
    public final void renderPage() {
        customCss = "body {background:" + bgHexColor + "!important;color:";
        customCss += textHexColor + "!important;}";
        customCss += ".header_x a,h1,h2,h3,h4,h5,h6{color:" + headerHexColor + "!important;}";
        customCss += ".subheader_x{color:" + subHeaderHexColor + "!important;}";
        customCss += ".subheader_x #feedTitle{color:" + feedTitleHexColor + "!important;}";
        customCss += ".content_x a{color:" + textHexColor + ";text-decoration: underline;text-decoration-color:";
        customCss += linkHexColor + ";}";
        customCss += ".buttonVisitWeb{border-color:" + buttonBorderHexColor + ";color:";
        customCss += buttonHexColor + "!important;}";

        // Maps the font-size preference to a body size in px (normal screen / large screen): 0
        // gives 14/22, 1 gives 16/24, 3 gives 20/28, 4 gives 24/30, and any other value, such as
        // 2, gives 18/26.
        int fontSize = Integer.parseInt(AppPrefs.getEntryDetailFontSize(requireContext()));
        this.customCss += fontSize == 0 ? AppUtils.isLargeScreen(requireContext()) ?
                "body{font-size:22px;}" : "body{font-size:14px;}" :
                fontSize == 1 ? !AppUtils.isLargeScreen(requireContext()) ?
                "body{font-size:16px;}" : "body{font-size:24px;}" : fontSize == 3 ?
                AppUtils.isLargeScreen(requireContext()) ? "body{font-size:28px;}" : "body{font-size:20px;}" : fontSize == 4 ?
                AppUtils.isLargeScreen(requireContext()) ? "body{font-size:30px;}" : "body{font-size:24px;}" : AppUtils.isLargeScreen(requireContext()) ?
                "body{font-size:26px;}" : "body{font-size:18px;}";

        if (TextUtils.isEmpty(customCss.trim())) {
            customCss = "";
        }

        // If sourceUrl is null or malformed, baseUrl keeps its earlier value.
        try {
            URL url = new URL(sourceUrl);
            baseUrl = url.getProtocol() + "://" + url.getHost();
        }
        catch (Exception ignore) {}

        try {
            // A known timestamp becomes relative text such as "5 minutes ago". Otherwise the date
            // string is passed to DateUtils2.parseDate, and the original is kept if that returns
            // empty.
            if (dateMillis != 0) {
                CharSequence spantxt = DateUtils.getRelativeTimeSpanString(dateMillis,
                        System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                if (!TextUtils.isEmpty(spantxt)) {
                    date = spantxt.toString();
                }
            } else {
                String timeAgo = DateUtils2.parseDate(date);
                if (!TextUtils.isEmpty(timeAgo)) {
                    date = timeAgo;
                }
            }
        } catch (Exception ignore) {

        }

        // A non-empty date is wrapped in a span with id "entryDate" so the page CSS and scripts
        // can target it.
        if (TextUtils.isEmpty(date)) {
            date = "";
        } else {
            date = "<span id=\"entryDate\">" + date + "</span>";
        }
        String dateInfo = String.format("%s", date);
        String visitWeb = getString(R.string.browse_visit_website);

        // The text of the title and content, without markup, is analysed. Fully RTL text, or mixed
        // text with an RTL base, switches both the CSS and the WebView layout to right-to-left.
        if (RemoteConfig.getInstance().getBoolean("is_check_rtl")) {
            try {
                String s = content + title;
                String extractedText = HtmlUtil.parseHtml(s).body().text(); // Collect all text content
                Bidi bidi = new Bidi(extractedText, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

                // Right-to-left text, or mixed text with a right-to-left base
                if (bidi.isRightToLeft() || (bidi.isMixed() && !bidi.baseIsLeftToRight())) {
                    customCss += "body{direction:rtl;text-align:right;unicode-bidi:normal;}";
                    webView.setLayoutDirection(WebView.LAYOUT_DIRECTION_RTL);
                }
            } catch (Exception ignored) {

            }
        }

        // The page always hides the built-in visit-website element inside .bodywrap_x.
        customCss += ".bodywrap_x #visitWeb{display:none !important;}";
        if (RemoteConfig.getInstance().getBoolean("is_content_img_shadowed")) {
            customCss += ".content_x img{border-radius:3px !important;}";
            customCss += ".content_x img{box-shadow: 0 1px 3px rgba(0, 0, 0, 0.12), 0 1px 2px rgba(0, 0, 0, 0.24) !important;}";
        }

        String html = ContentParser2.buildEntryHtml(title, dateInfo, sourceUrl, content, customCss, visitWeb);
        // The built string becomes an HtmlDocument so images and blockquotes can be changed by
        // selector before loading.
        h0_2 parser = h0_2.l();
        HtmlDocument doc = parser.s.parse(new StringReader(html), "", parser);

        // Images whose src contains the thumbnail URL are removed from the body.
        if (!TextUtils.isEmpty(thumbUrl)) {
            doc.body().select("img[src*=" + thumbUrl + "]").remove();
        }

        // Remote JSON lists URL fragments; body images whose src contains any of them are removed.
        String imgUrlJson = AppConfig.getImageSrcContainsJson();
        if (!TextUtils.isEmpty(imgUrlJson)) {
            UrlFilterConfig config = new Gson().fromJson(imgUrlJson, UrlFilterConfig.class);
            if (config != null && config.urls != null && !config.urls.isEmpty()) {
                for (String url : config.urls) {
                    // Skip the bare file:/// pattern
                    if (url.equalsIgnoreCase("file:///")) { continue; }
                    doc.body().select("img[src*=" + url + "]").remove();
                }
            }
        }

        // Same filtering, but matching images whose src ends with each listed value.
        imgUrlJson = AppConfig.getImageSrcEndsWithJson();
        if (!TextUtils.isEmpty(imgUrlJson)) {
            UrlFilterConfig config = new Gson().fromJson(imgUrlJson, UrlFilterConfig.class);
            if (config != null && config.urls != null && !config.urls.isEmpty()) {
                for (String url : config.urls) {
                    doc.body().select("img[src$=" + url + "]").remove();
                }
            }
        }

        // Tags embedded Twitter blockquotes with data-theme="dark" to match a dark app theme.
        if (AppUtils.isDarkTheme(requireContext())) {
            // Matches blockquote with twitter in a class attribute
            doc.body().select("blockquote[class*=\"twitter\"]").attr("data-theme", "dark");
        }

        final String html2 = doc.outerHtml();

        // The WebView may already be destroyed by onDetach, and then the page is not loaded.
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, html2, "text/html", "UTF-8", null);
        }

        // Every render posts another MainThreadTask on the main thread after the configured footer
        // delay.
        new Handler(Looper.getMainLooper()).postDelayed(
                new MainThreadTask(this),
                AppConfig.getAppFooterDelayMillis());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh rebuilds the page from the stored fields; nothing is fetched again.
        if (item.getItemId() == R.id.menu_refresh) {
            renderPage();
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            // sourceUrl is passed twice, in the third and fifth positions.
            Bundle shareMsg = AppUtils.buildShareBundle(postId, title, sourceUrl, thumbUrl, sourceUrl, getString(R.string.scheme_my_app));
            ShareBottomSheet bottomSheet = ShareBottomSheet.newInstance(shareMsg);
            bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
            return true;
        } else if (item.getItemId() == R.id.menu_open_in_browser) {
            openUrl(sourceUrl);
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The bookmark action is hidden in this screen whenever it exists in the menu.
        MenuItem item = menu.findItem(R.id.menu_toggle_bookmark);
        if (item != null) {
            item.setVisible(false);
        }
    }

    /** The default index of the dispatch tasks that name this fragment. */
    public static final int DEFAULT_INDEX = 0;
}
