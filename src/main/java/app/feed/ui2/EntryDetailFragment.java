/*
 * Shows one stored feed entry in a WebView, with a list of related entries and an optional
 * rectangle banner ad below it, and styles the page with CSS built from theme colours and a
 * font-size preference. onCreateView restores or reads the entry id, configures the WebView and
 * its clients, and builds the related-entries list. onViewCreated turns theme attributes into
 * "#RRGGBB" strings and then queues an EntryLoader on the disk executor. Links tapped in the page
 * pass through handleUrl, which sends video, social, mail and intent links outside the app and
 * looks other links up as stored entries on a background thread. The nested loader and client
 * classes hold the fragment only through weak references and check isAdded first, so background
 * work and WebView callbacks can outlive the screen without touching a dead fragment.
 */
package app.feed.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import app.dispatch.CallbackDispatcher;
import app.feed.ui.RelatedEntryAdapter;
import app.html.ContentParser2;
import app.listeners.EntryDetailFullScreenAdCallback;
import app.listeners.EntryDetailsFullScreenAdCallback;
import app.model.PagedItem;
import app.data.database.MultiHolder;
import app.prefs.DownloadStartListener;
import app.prefs.LinkClickListener;
import app.prefs.PrefsChangeDispatcher;
import app.prefs.SaveLinkListener;
import app.prefs.ShareDialogListener;
import app.ads2.AppConfig;
import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.sync.ShareBottomSheet;
import tasks.BackgroundTask;
import admob.AdMobBannerView;
import app.web.AdController;
import config.RemoteConfig;

public class EntryDetailFragment extends Fragment implements RelatedEntryAdapter.RelatedEntryClickListener {
    /**
     * Stylesheet text: buildCustomCss creates it from the eight hex colour fields and the
     * font-size preference, and appendCustomCss extends it.
     */
    public String customCss;
    /**
     * Read from the host intent's "is_single_layout" extra in onCreateView; when true,
     * onViewCreated queues a SingleLayoutTask on the disk executor.
     */
    public boolean isSingleLayout;
    /**
     * Starts null and is passed as the first value of the share bundle built in
     * onOptionsItemSelected.
     */
    public String shareId = null;
    public String shareTitle;
    public String shareImageUrl;
    /**
     * Link of the shown entry: it is both link arguments of the share bundle, the key for
     * related-entry queries, the target of "open in browser", and the value checked against the
     * override list in handleUrl.
     */
    public String entryLink;
    public WebView webView;
    /**
     * Taken from the fragment arguments on first creation and from saved state after recreation;
     * reloadEntry and onViewCreated give it to a new EntryLoader.
     */
    public int entryId;
    public RecyclerEmptyErrorView relatedList;
    public TextView recommendedTitle;
    public LinearLayout socialButtonsContainer;

    public RelatedEntryAdapter relatedAdapter;
    /**
     * All eight colour strings stay empty until onViewCreated fills them as "#RRGGBB"; they are
     * saved in onSaveInstanceState and read back in onCreateView.
     */
    public String bgHexColor = "";
    public String textHexColor = "";
    public String headerHexColor = "";
    public String subHeaderHexColor = "";
    public String feedTitleHexColor = "";
    public String linkHexColor = "";
    public String buttonHexColor = "";
    public String buttonBorderHexColor = "";

    // Ads
    public AdMobBannerView admobBannerView;
    public AdView facebookAdView;
    public MoPubView moPubBannerView;

    public int pendingScrollX;
    public int pendingScrollY;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created in onCreateView; its diskIo executor runs every background load, so anything that
     * reaches for it before onCreateView would hit null.
     */
    public AppExecutors appExecutors;
    public int statusCode;
    /**
     * Restored from saved state, then overwritten by the intent's "is_go_home" extra whenever the
     * intent carries extras.
     */
    public boolean isGoHome;
    /**
     * The value 1 selects the "un-bookmark" title and the filled icon in onPrepareOptionsMenu; any
     * other value selects the outline icon.
     */
    public int bookmarkState;

    /**
     * Final so the same instance is registered in onResume and unregistered in onDestroyView;
     * unregistering needs the exact object that was registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new PrefsChangeDispatcher(this);

    /**
     * Attached to the WebView in onResume and detached in onStop, so downloads are only handled
     * while the fragment is started.
     */
    public final DownloadListener downloadListener = new DownloadStartListener(this);

    /**
     * Created in onCreateView with the activity's non-video and video fullscreen layouts; onDetach
     * removes it from the WebView.
     */
    public AdController webChromeClient;
    /**
     * Links that start with this prefix get no context menu in onCreateContextMenu.
     */
    public String commentsBaseUrl = "";
    /** The entry's audio enclosure, set when the entry is shown. */
    public String audioUrl;
    /** Scheme and host of the entry's link, set when the entry is shown. */
    public String baseUrl;
    /** When set, the entry's lead image is taken out of its content (it is shown above it). */
    public boolean hideLeadImage;

    /**
     * Tears down whichever banner was created: the Facebook and MoPub views are destroyed and
     * nulled, so a second call skips them. The rectangle container is then emptied and its wrapper
     * hidden. Every exception is swallowed, so it can run during teardown without crashing.
     * onDestroyView calls it before super so getView still returns the layout.
     */
    public void releaseAds() {
        try {
            // AdMob
            if (admobBannerView != null) {
                admobBannerView.a();
            }

            // Facebook
            if (facebookAdView != null) {
                facebookAdView.destroy();
                facebookAdView = null;
            }

            // MoPub
            if (moPubBannerView != null) {
                moPubBannerView.destroy();
                moPubBannerView = null;
            }

            // Views
            if (getView() != null) {
                // The rectangle may be missing from the layout, hence the null check; the wrapper
                // lookup below has no such check and relies on the catch.
                RelativeLayout bannerLayoutRectangle = getView().findViewById(R.id.bannerLayoutRectangle);
                if (bannerLayoutRectangle != null) {
                    bannerLayoutRectangle.removeAllViews();
                }

                getView().findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (final Exception e) {
            // Ignore
        }
    }

    /**
     * Builds one rectangle banner for the network named by remote config and keeps it in a field
     * so releaseAds can destroy it later.
     */
    public final void loadBannerAd() {
        // requireContext and requireView below throw when the fragment is detached, so a late call
        // simply returns here.
        if (!isAdded() || isRemoving()) {
            return;
        }

        final Context context = requireContext();
        final View view = requireView();

        // Premium users never get a banner, and no ad view is created for them.
        if (AppPrefs.isPremium(context)) {
            return;
        }

        // Has no default branch: an empty or unknown network name creates no view and loads
        // nothing.
        switch (RemoteConfig.getInstance().getString("default_banner_ads_rectangle_entry_detail")) {
            case "facebook": {
                String facebookBannerIdRect = RemoteConfig.getInstance().getString("facebook_banner_id_rectangle_entry_detail");

                // A blank remote id (including one of only spaces, because of trim) is replaced by
                // a fixed fallback id before the view is built.
                if (TextUtils.isEmpty(facebookBannerIdRect.trim())) {
                    facebookBannerIdRect = "FACEBOOK_BANNER_ID_PLACEHOLDER";
                }

                // The Facebook view needs its id at construction, unlike the AdMob and MoPub
                // views, which receive the id when they are loaded.
                facebookAdView = new AdView(context, facebookBannerIdRect, AdSize.RECTANGLE_HEIGHT_250);
                BannerAds.loadFacebookBanner(context, view, facebookAdView);
                break;
            }
            case "admob": {
                admobBannerView = new AdMobBannerView(context);

                String admobBannerIdRect = RemoteConfig.getInstance().getString("admob_banner_id_rectangle_entry_detail");

                if (TextUtils.isEmpty(admobBannerIdRect.trim())) {
                    admobBannerIdRect = "ADMOB_BANNER_ID_PLACEHOLDER";
                }

                BannerAds.loadAdmobBanner(context, view, admobBannerView, admobBannerIdRect);
                break;
            }
            case "mopub": {
                moPubBannerView = new MoPubView(context);

                String mopubBannerIdRect = RemoteConfig.getInstance().getString("mopub_banner_id_rectangle_entry_detail");

                if (TextUtils.isEmpty(mopubBannerIdRect.trim())) {
                    mopubBannerIdRect = "MOPUB_BANNER_ID_PLACEHOLDER";
                }

                BannerAds.loadMopubBanner(context, view, moPubBannerView, mopubBannerIdRect);
                break;
            }
        }
    }

    /**
     * Rebuilds customCss from scratch: the first rule is assigned rather than appended, so
     * anything added earlier through appendCustomCss is discarded. The colour rules use !important
     * to win over the page's own styles. Links keep the text colour, and the link colour only
     * tints their underline. Requires an attached fragment because of requireContext.
     */
    public static void buildCustomCss(EntryDetailFragment fragment) {
        // Colors
        fragment.customCss = "body {background:" + fragment.bgHexColor + "!important;color:" + fragment.textHexColor + "!important;}";
        // Header links and all heading levels share headerHexColor, which the subheader rules
        // below then override for their own classes.
        fragment.customCss += ".header_x a,h1,h2,h3,h4,h5,h6{color:" + fragment.headerHexColor + "!important;}";
        fragment.customCss += ".subheader_x{color:" + fragment.subHeaderHexColor + "!important;}";
        fragment.customCss += ".subheader_x #feedTitle{color:" + fragment.feedTitleHexColor + "!important;}";
        fragment.customCss += ".content_x a{color:" + fragment.textHexColor + ";text-decoration: underline;text-decoration-color:" + fragment.linkHexColor + ";}";
        fragment.customCss += ".buttonVisitWeb{border-color:" + fragment.buttonBorderHexColor + ";color:" + fragment.buttonHexColor + "!important;}";

        // Font Size
        switch (Integer.parseInt(AppPrefs.getEntryDetailFontSize(fragment.requireContext()))) {
            // The preference string is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException. Values 0 to 4 pick phone sizes of 14, 16, 18, 20 and 24 px;
            // on large screens the sizes are 22, 24, 26, 28 and 30 px. For example, "3" on a phone
            // appends body{font-size:20px;}.
            case 0:
                // Smallest
                if (AppUtils.isLargeScreen(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:22px;}";
                } else {
                    fragment.customCss += "body{font-size:14px;}";
                }

                break;
            case 1:
                // Small
                if (AppUtils.isLargeScreen(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:24px;}";
                } else {
                    fragment.customCss += "body{font-size:16px;}";
                }

                break;
            // Any number outside 0–4 lands here with level 2, giving 18px, or 26px on a large
            // screen.
            case 2:
            default:
                // Default
                if (AppUtils.isLargeScreen(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:26px;}";
                } else {
                    fragment.customCss += "body{font-size:18px;}";
                }

                break;
            case 3:
                // Large
                if (AppUtils.isLargeScreen(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:28px;}";
                } else {
                    fragment.customCss += "body{font-size:20px;}";
                }

                break;
            case 4:
                // Largest
                if (AppUtils.isLargeScreen(fragment.requireContext())) {
                    fragment.customCss += "body{font-size:30px;}";
                } else {
                    fragment.customCss += "body{font-size:24px;}";
                }

                break;
        }

        if (TextUtils.isEmpty(fragment.customCss.trim())) {
            fragment.customCss = "";
        }
    }

    /**
     * Appends the string form of value (a null object becomes the text "null") and returns the
     * whole stylesheet as it is after the append.
     */
    public static String appendCustomCss(EntryDetailFragment fragment, Object value) {
        return fragment.customCss = fragment.customCss + value;
    }

    /** Same as buildCustomCss: starts the page style again from the theme colours and font size. */
    public static void resetCss(EntryDetailFragment fragment) {
        buildCustomCss(fragment);
    }

    /** Same as appendCustomCss. */
    public static String appendCss(EntryDetailFragment fragment, String value) {
        return appendCustomCss(fragment, value);
    }

    /** Same as canShowInterstitial. */
    public final boolean isInterstitialLoaded(final Activity activity) {
        return canShowInterstitial(activity);
    }

    /** Same as showInterstitialAd. */
    public final void showInterstitial(final Activity activity) {
        showInterstitialAd(activity);
    }

    /**
     * Returns true only when the host is one of the two detail activity types and the interstitial
     * of the network chosen by AppConfig is ready. Facebook needs isAdLoaded, AdMob only a
     * non-null object, and MoPub needs isReady.
     */
    public final boolean canShowInterstitial(final Activity eActivity) {
        boolean isAdReady = false;

        // A null activity, an activity of another type, or a network name that matches no case all
        // leave the result false.
        if (eActivity == null) {
            return isAdReady;
        }

        if (eActivity instanceof EntryDetailActivity) {
            EntryDetailActivity entryDetailActivity = (EntryDetailActivity) requireActivity();

            // Both activity types expose the same three interstitial fields, so the two branches
            // are identical apart from the cast.
            switch (AppConfig.getDefaultInterstitialAdsEntryDetail()) {
                case "facebook":
                    if (entryDetailActivity.facebookInterstitial != null && entryDetailActivity.facebookInterstitial.isAdLoaded()) {
                        isAdReady = true;
                    }

                    break;
                case "admob":
                    if (entryDetailActivity.admobInterstitial != null) {
                        isAdReady = true;
                    }

                    break;
                case "mopub":
                    if (entryDetailActivity.mopubInterstitial != null && entryDetailActivity.mopubInterstitial.isReady()) {
                        isAdReady = true;
                    }

                    break;
            }
        } else if (eActivity instanceof EntryDetailsActivity) {
            EntryDetailsActivity entryDetailsActivity = (EntryDetailsActivity) requireActivity();

            switch (AppConfig.getDefaultInterstitialAdsEntryDetail()) {
                case "facebook":
                    if (entryDetailsActivity.facebookInterstitial != null && entryDetailsActivity.facebookInterstitial.isAdLoaded()) {
                        isAdReady = true;
                    }

                    break;
                case "admob":
                    if (entryDetailsActivity.admobInterstitial != null) {
                        isAdReady = true;
                    }

                    break;
                case "mopub":
                    if (entryDetailsActivity.mopubInterstitial != null && entryDetailsActivity.mopubInterstitial.isReady()) {
                        isAdReady = true;
                    }

                    break;
            }
        }

        return isAdReady;
    }

    /**
     * Uses the same readiness checks as canShowInterstitial, then shows the ad. Nothing is
     * returned, so the caller cannot tell whether an ad actually appeared; nothing happens for a
     * null or other activity.
     */
    public final void showInterstitialAd(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity instanceof EntryDetailActivity) {
            EntryDetailActivity entryDetailActivity = (EntryDetailActivity) activity;

            switch (AppConfig.getDefaultInterstitialAdsEntryDetail()) {
                case "facebook":
                    if (entryDetailActivity.facebookInterstitial != null && entryDetailActivity.facebookInterstitial.isAdLoaded()) {
                        entryDetailActivity.facebookInterstitial.show();
                    }

                    break;
                case "admob":
                    if (entryDetailActivity.admobInterstitial != null) {
                        // The full-screen callback is bound to this activity before show so the
                        // ad's dismissal events reach that activity.
                        entryDetailActivity.admobInterstitial.setFullScreenContentCallback(new EntryDetailFullScreenAdCallback(
                                entryDetailActivity));
                        entryDetailActivity.admobInterstitial.show(entryDetailActivity);
                    }

                    break;
                case "mopub":
                    if (entryDetailActivity.mopubInterstitial != null && entryDetailActivity.mopubInterstitial.isReady()) {
                        entryDetailActivity.mopubInterstitial.show();
                    }

                    break;
            }
        } else if (activity instanceof EntryDetailsActivity) {
            EntryDetailsActivity entryDetailsActivity = (EntryDetailsActivity) activity;

            switch (AppConfig.getDefaultInterstitialAdsEntryDetail()) {
                case "facebook":
                    if (entryDetailsActivity.facebookInterstitial != null && entryDetailsActivity.facebookInterstitial.isAdLoaded()) {
                        entryDetailsActivity.facebookInterstitial.show();
                    }

                    break;
                case "admob":
                    if (entryDetailsActivity.admobInterstitial != null) {
                        entryDetailsActivity.admobInterstitial.setFullScreenContentCallback(new EntryDetailsFullScreenAdCallback(
                                entryDetailsActivity));
                        entryDetailsActivity.admobInterstitial.show(entryDetailsActivity);
                    }

                    break;
                case "mopub":
                    if (entryDetailsActivity.mopubInterstitial != null && entryDetailsActivity.mopubInterstitial.isReady()) {
                        entryDetailsActivity.mopubInterstitial.show();
                    }

                    break;
            }
        }
    }

    /**
     * Decides where a tapped link goes and always returns true, so the WebView never navigates to
     * the link itself. The three branches below handle video links, external-app links, and every
     * other link; a branch that does not finish falls through to openExternal at the end.
     */
    public static boolean handleUrl(EntryDetailFragment fragment, String url) {
        String host;

        try {
            // If java.net.URL cannot parse the string, for example because it has no handler for
            // the scheme, the whole URL is matched against the host checks instead.
            host = new URL(url).getHost();
        } catch (final Exception e) {
            host = url;
        }

        // A 'vnd.youtube:' link takes its id from the rest of the string, and other YouTube links
        // use the parser. For example, 'vnd.youtube:' followed by an 11-character id passes the
        // length test and opens at time 0; an id of any other length falls through to
        // openExternal.
        if (host.contains("youtube.com") || host.contains("youtu.be") || url.startsWith("vnd.youtube:")) {
            String videoId = ContentParser2.extractYoutubeVideoId(url);

            if (url.startsWith("vnd.youtube:")) {
                videoId = url.replace("vnd.youtube:", "");
            }

            if (!TextUtils.isEmpty(videoId) && videoId.trim().length() == 11) {
                AppUtils.openYoutubeVideo(
                        fragment.requireActivity(),
                        videoId,
                        0);
                return true;
            }
        } else if (host.contains("instagram.com") || host.contains("twitter.com") || url.startsWith(
                "whatsapp://") || url.startsWith("mailto:") || (url.startsWith(
                        "intent://") && url.endsWith("end"))) {
            // If the intent cannot be started or parsing fails, the catch below swallows the
            // exception and control drops to the final openExternal.
            try {
                // Check for external app setting
                if (RemoteConfig.getInstance().getBoolean(
                        "is_open_in_external_app")) {
                    // Each app link first targets the main app's package and switches to the
                    // alternative package when canHandleIntent reports no handler; mailto links
                    // are replaced with an ACTION_SENDTO intent for the default mail client.
                    Intent externalAppIntent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url)
                    );

                    // Instagram
                    if (host.contains("instagram.com")) {
                        // Instagram normal app first
                        externalAppIntent.setPackage("com.instagram.android");

                        // Check if Instagram normal app is not installed
                        if (!AppUtils.canHandleIntent(externalAppIntent, fragment.requireActivity())) {
                            // Fall back to Instagram Lite
                            externalAppIntent.setPackage("com.instagram.lite");
                        }
                    } else if (host.contains("twitter.com")) {
                        // Twitter normal app first
                        externalAppIntent.setPackage("com.twitter.android");

                        // Check if Twitter normal app is not installed
                        if (!AppUtils.canHandleIntent(externalAppIntent, fragment.requireActivity())) {
                            // Twitter lite app
                            externalAppIntent.setPackage("com.twitter.android.lite");
                        }
                    } else if (url.startsWith("whatsapp://")) {
                        // WhatsApp normal app first
                        externalAppIntent.setPackage("com.whatsapp");

                        // Check if WhatsApp normal app is not installed
                        if (!AppUtils.canHandleIntent(externalAppIntent, fragment.requireActivity())) {
                            // WhatsApp business app
                            externalAppIntent.setPackage("com.whatsapp.w4b");
                        }
                    } else if (url.startsWith("mailto:")) {
                        // Open default email client
                        externalAppIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    } else if ((url.startsWith("intent://") && url.endsWith("end"))) {
                        // Intent URL: rebuild it from its scheme and package
                        // sample: intent://deeplink-viewer/sharedPDFOpenAction?random_id=9581adf#Intent;scheme=sampleapp;package=com.example.deeplink.deeplinksampleapp;S.browser_fallback_url=example;end
                        String cleanUrl = TextUtils.split(url, "#")[0];

                        // Get scheme
                        int fromSchemeIndex = url.indexOf("scheme=") + 7;

                        // 7 is the length of "scheme=", so the value starts right after the key
                        // and ends at the next ';'. In the sample above this gives "sampleapp".
                        int toSchemeIndex = url.indexOf(";", fromSchemeIndex);
                        final String scheme = url.substring(fromSchemeIndex, toSchemeIndex);

                        // Get package
                        int fromPackageIndex = url.indexOf("package=") + 8;

                        // 8 is the length of "package=". In the sample, the value runs from there
                        // to the next ';' and is "com.example.deeplink.deeplinksampleapp".
                        int toPackageIndex = url.indexOf(";", fromPackageIndex);
                        final String pkg = url.substring(fromPackageIndex, toPackageIndex);

                        Uri cleanUri = Uri.parse(cleanUrl.replace("intent", scheme));

                        externalAppIntent = new Intent(Intent.ACTION_VIEW, cleanUri);
                        // CATEGORY_BROWSABLE marks the rebuilt intent as one launched from a web
                        // link.
                        externalAppIntent.addCategory(Intent.CATEGORY_BROWSABLE);

                        AppUtils.openWithPackage(fragment.requireContext(), externalAppIntent, pkg);
                    }

                    // Runs for every external-app case, including the intent case after
                    // openWithPackage.
                    fragment.startActivity(externalAppIntent);
                } else {
                    // With the remote flag off, these links go to openExternal instead of a chosen
                    // app.
                    fragment.openExternal(url);
                }

                return true;
            } catch (final Exception e) { /* Ignore  */ }
        } else {
            // The check is made against the entry's own link, not the tapped URL; on a match the
            // tap is consumed and nothing is loaded.
            if (AppUtils.matchesUrlList(fragment.entryLink, RemoteConfig.getInstance().getString(
                    "webview_urls_to_override_json"))) {
                // URL is in the override list, nothing more to do
                return true;
            }

            // Other links are looked up as stored entries off the main thread; the weak reference
            // inside the loader keeps the queued task from holding the fragment.
            EntryDetailFragment.UrlEntryLoader task = new EntryDetailFragment.UrlEntryLoader(
                    fragment, url
            );

            try {
                // The task is only queued while the fragment is attached, because appExecutors and
                // the repository are reached through it.
                final EntryDetailFragment observedFragment = task.entryRef.get();

                if (observedFragment != null && observedFragment.isAdded()) {
                    observedFragment.appExecutors.diskIo.execute(new BackgroundTask(
                            task, observedFragment));
                }
            } catch (final Exception e) {
                // Ignore
            }

            // True even when nothing was queued, so the WebView still does not load the link.
            return true;
        }

        // Fall back to opening the URL outside the app
        fragment.openExternal(url);
        // Reached by a YouTube link without a valid id, or by an external-app case whose code
        // threw.
        return true;
    }

    /**
     * Opens the YouTube video of a "get_video_info" resource loaded by the WebView, since such a
     * stream can not be played inside the WebView.
     *
     * @param fragment A EntryDetailFragment instance.
     * @param url      URL of the loaded resource.
     */
    public static void handleResourceUrl(EntryDetailFragment fragment, String url) {
        // Runs for every resource the page loads, so anything that does not mention youtube.com
        // returns at once.
        if (url.contains("youtube.com")) {
            try {
                // Decoding first lets the path check and the "video_id=" search also match
                // percent-encoded URLs.
                String decodedUrl = URLDecoder.decode(url, "UTF-8");

                if (decodedUrl.contains("youtube.com/get_video_info")) {
                    int fromSymbolIndex = decodedUrl.indexOf("video_id=");
                    // 9 is the length of "video_id=", which moves the index to the first character
                    // of the id.
                    fromSymbolIndex += 9;

                    // The id ends at the next '&'. If there is none, indexOf returns -1, substring
                    // throws, and the catch reloads the entry and opens the URL outside the app.
                    String videoId = decodedUrl.substring(fromSymbolIndex, decodedUrl.indexOf(
                            "&", fromSymbolIndex));

                    // As in handleUrl, only an 11-character id is accepted; the entry is reloaded
                    // before the player opens so the WebView shows the entry again.
                    if (!TextUtils.isEmpty(videoId) && videoId.trim().length() == 11) {
                        // Reload the page first
                        fragment.reloadEntry();

                        AppUtils.openYoutubeVideo(
                                fragment.requireActivity(),
                                videoId,
                                0);
                    }
                }
            } catch (final Exception e) {
                // Decoding or parsing failed
                // Display the page as usual first
                fragment.reloadEntry();

                // Then open the URL outside the app
                fragment.openExternal(url);
            }
        }
    }

    /**
     * Carries one tapped URL to a background lookup in the stored entries.
     */
    public static class UrlEntryLoader {
        public final WeakReference<EntryDetailFragment> entryRef;
        public final String url;

        public UrlEntryLoader(EntryDetailFragment fragment, String url) {
            entryRef = new WeakReference<>(fragment);
            this.url = url;
        }

        /**
         * Returns the stored entry for the URL, or null when the fragment is gone, not attached,
         * or the lookup throws. It reaches the repository through the application object, so it
         * needs an attached fragment.
         */
        public final PagedItem fetchEntry() {
            try {
                final EntryDetailFragment observedFragment = entryRef.get();

                if (observedFragment != null && observedFragment.isAdded()) {
                    MultiHolder multiHolder = ((MyApplication) observedFragment.requireActivity().getApplicationContext()).getRepository();

                    String fetchUrl = url;

                    if (!TextUtils.isEmpty(fetchUrl) && fetchUrl.startsWith("https://")) {
                        fetchUrl = "http://" + fetchUrl.substring(8);
                    }

                    return multiHolder.findByKey(fetchUrl);
                }
            } catch (final Exception e) {
                return null;
            }

            return null;
        }
    }

    /**
     * Loads one entry by id on the disk executor; the id is copied at construction, so a later
     * change to entryId does not affect an already queued load.
     */
    public static class EntryLoader {
        public final WeakReference<EntryDetailFragment> fragmentRef;
        public final int entryIdValue;

        public EntryLoader(EntryDetailFragment fragment, int entryId) {
            fragmentRef = new WeakReference<>(fragment);
            entryIdValue = entryId;
        }

        /**
         * Queues this loader as a BackgroundTask; it does nothing while the fragment is detached
         * or gone, and any exception is dropped.
         */
        public void refreshEntry() {
            try {
                EntryDetailFragment observedFragment = fragmentRef.get();

                if (observedFragment != null && observedFragment.isAdded()) {
                    observedFragment.appExecutors.diskIo.execute(new BackgroundTask(
                            this, observedFragment));
                }
            } catch (final Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Finds entries to list under the shown one, keyed by entryLink.
     */
    public static class RelatedEntriesLoader {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public RelatedEntriesLoader(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Returns up to 5 related entries; when fewer than 2 are found, it returns up to 5
         * fallback entries instead. For example, a single match triggers the fallback query. A
         * null list from the first query is returned as is. The result is null when the fragment
         * is gone, detached or being removed, or when a query throws.
         */
        public final List<PagedItem> loadRelatedEntries() {
            try {
                EntryDetailFragment observedFragment = fragmentRef.get();

                if (observedFragment != null && observedFragment.isAdded() && !observedFragment.isRemoving()) {
                    MultiHolder multiHolder = ((MyApplication) observedFragment.requireActivity().getApplicationContext()).getRepository();

                    List<PagedItem> relatedEntries = ((AppDatabase) multiHolder.value).getCacheDao().getRelatedEntries(
                            observedFragment.entryLink,
                            5);

                    if (relatedEntries != null && relatedEntries.size() < 2) {
                        relatedEntries = ((AppDatabase) multiHolder.value).getCacheDao().getFallbackEntries(
                                observedFragment.entryLink,
                                5);
                    }

                    return relatedEntries;
                }
            } catch (final Exception e) {
                return null;
            }

            return null;
        }
    }

    /**
     * Client installed on Nougat and later (see onCreateView); it uses the WebResourceRequest
     * overload of shouldOverrideUrlLoading.
     */
    public static class ModernWebViewClient extends WebViewClient {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public ModernWebViewClient(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            EntryDetailFragment observedFragment = fragmentRef.get();

            if (observedFragment == null || !observedFragment.isAdded() || observedFragment.isRemoving()) {
                // With no usable fragment, the default WebViewClient behaviour decides whether the
                // page navigates.
                return super.shouldOverrideUrlLoading(view, request);
            }

            String url = request.getUrl().toString();
            return handleUrl(observedFragment, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment observedFragment = fragmentRef.get();

            if (observedFragment != null && observedFragment.isAdded() && !observedFragment.isRemoving()) {
                handleResourceUrl(observedFragment, url);
            }

            // super runs after the check for every resource, whether or not the fragment was
            // usable.
            super.onLoadResource(view, url);
        }
    }

    /**
     * Client installed before Nougat; it overrides the String-URL overload of
     * shouldOverrideUrlLoading and routes to the same handlers as ModernWebViewClient.
     */
    public static class LegacyWebViewClient extends WebViewClient {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public LegacyWebViewClient(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            EntryDetailFragment observedFragment = fragmentRef.get();

            if (observedFragment == null || !observedFragment.isAdded() || observedFragment.isRemoving()) {
                return super.shouldOverrideUrlLoading(view, urlNewString);
            }

            return handleUrl(observedFragment, urlNewString);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment observedFragment = fragmentRef.get();

            if (observedFragment != null && observedFragment.isAdded() && !observedFragment.isRemoving()) {
                handleResourceUrl(observedFragment, url);
            }

            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Builds the view, restores or reads state, and wires the WebView. The fullscreen video
        // layouts are looked up in the host activity, not in this fragment's view, so the activity
        // layout must contain them.
        final View rootView = inflater.inflate(R.layout.fragment_entry_detail, container, false);
        // Created before onViewCreated, which queues work on this executor right away.
        appExecutors = new AppExecutors();

        // Restore the last state for entry id and colors
        if (savedInstanceState != null) {
            // Saved state wins over the arguments so the same entry is shown after recreation.
            // onViewCreated later resolves all eight colours from the theme again and overwrites
            // these restored values.
            entryId = savedInstanceState.getInt("entry_id");
            isGoHome = savedInstanceState.getBoolean("is_go_home");
            bgHexColor = savedInstanceState.getString("mBgHexColor", "");
            textHexColor = savedInstanceState.getString("mTextHexColor", "");
            headerHexColor = savedInstanceState.getString("mHeaderHexColor", "");
            subHeaderHexColor = savedInstanceState.getString("mSubHeaderHexColor", "");
            feedTitleHexColor = savedInstanceState.getString("mFeedTitleHexColor", "");
            linkHexColor = savedInstanceState.getString("mLinkHexColor", "");
            buttonHexColor = savedInstanceState.getString("mButtonHexColor", "");
            buttonBorderHexColor = savedInstanceState.getString("mBtnBorderHexColor", "");
        } else {
            entryId = requireArguments().getInt("entry_id");
        }

        Intent intent = requireActivity().getIntent();

        if (intent != null && intent.getExtras() != null) {
            isSingleLayout = intent.getBooleanExtra("is_single_layout", false);
            isGoHome = intent.getBooleanExtra("is_go_home", false);
        }

        View nonVideoLayout = requireActivity().findViewById(R.id.nonVideoFullscreenLayout);
        ViewGroup videoLayout = (ViewGroup) requireActivity().findViewById(R.id.videoFullscreenLayout);

        webView = (WebView) rootView.findViewById(R.id.detailWebView);
        relatedList = (RecyclerEmptyErrorView) rootView.findViewById(R.id.related_list);
        recommendedTitle = (TextView) rootView.findViewById(R.id.recommended);
        socialButtonsContainer = (LinearLayout) rootView.findViewById(R.id.socialButtonsContainer);

        // cookies support
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are enabled per WebView, so this call needs the WebView looked up
        // just above.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // webView settings
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for page scripts, and the zoom controls are
        // hidden.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSaveFormData(false);
        // Whether media may autoplay without a tap is taken from remote config.
        settings.setMediaPlaybackRequiresUserGesture(RemoteConfig.getInstance().getBoolean(
                "is_media_require_user_gesture"));

        // Chrome client for fullscreen videos
        webChromeClient = new AdController(nonVideoLayout, videoLayout) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is not shown
            }
        };
        // The dispatcher holds this fragment and receives the chrome client's callbacks.
        webChromeClient.callback = new CallbackDispatcher(this);
        webView.setWebChromeClient(webChromeClient);

        // The pre-Nougat client overrides the String overload of shouldOverrideUrlLoading, and the
        // other client the request-based overload.
        webView.setWebViewClient(!AppUtils.isNougatOrLater() ? new EntryDetailFragment.LegacyWebViewClient(
                this) : new EntryDetailFragment.ModernWebViewClient(
                this));

        Context context = requireContext();
        // The fragment is the click listener for related rows through RelatedEntryClickListener,
        // and the title view passed to the list below belongs to that list.
        relatedAdapter = new RelatedEntryAdapter(context, this);
        relatedList.setLayoutManager(new LinearLayoutManager(context));
        RecyclerViewUtils.setup(relatedList);
        relatedList.setAdapter(relatedAdapter);
        relatedList.setRecommendedTitleView(recommendedTitle);

        return rootView;
    }

    /**
     * Builds a fresh loader with the current entryId every time, so it picks up a changed id.
     */
    public void reloadEntry() {
        new EntryDetailFragment.EntryLoader(this, entryId).refreshEntry();
    }

    /**
     * Handles the refresh, bookmark, share and open in browser menu items.
     *
     * @param menuItem The selected MenuItem instance.
     * @return boolean Returns false if none of the menu items was handled and true if one was.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Refresh reuses the same background load that onViewCreated starts.
        if (menuItem.getItemId() == R.id.menu_refresh) {
            reloadEntry();
            return true;
        }

        if (menuItem.getItemId() == R.id.menu_toggle_bookmark) {
            // The bookmark toggle runs on a new single-thread executor rather than on
            // appExecutors.
            Executor executor = Executors.newSingleThreadExecutor();

            executor.execute(new BookmarkToggleTask(this, 0));
            return true;
        }

        if (menuItem.getItemId() == R.id.menu_share) {
            // entryLink fills both link slots of the share bundle, and the last value is the app's
            // own scheme string from resources; the sheet is shown with the child fragment
            // manager, so it belongs to this fragment.
            ShareBottomSheet shareBottomSheet = ShareBottomSheet.newInstance(AppUtils.buildShareBundle(
                    shareId,
                    shareTitle,
                    entryLink,
                    shareImageUrl,
                    entryLink,
                    getString(R.string.scheme_my_app)));
            shareBottomSheet.show(
                    getChildFragmentManager(),
                    shareBottomSheet.getTag());
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_open_in_browser) {
            openExternal(entryLink);
            return true;
        }

        return false;
    }

    /**
     * Both settings end in AppUtils.openInBrowser with the host activity; requireActivity throws
     * if this runs while the fragment is detached.
     */
    public final void openExternal(String url) {
        if (AppConfig.isUseCustomWebview()) {
            AppUtils.openInBrowser(
                    requireActivity(),
                    url
            );
        } else {
            AppUtils.openInBrowser(
                    requireActivity(),
                    url
            );
        }
    }

    /**
     * Loads a link that matched no stored entry in this fragment's web view. Does nothing once the
     * view is gone.
     */
    public final void showEntry(String url) {
        // webView becomes null in onDetach, and a background lookup may finish after that.
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    // Pauses the AdMob banner
    @Override
    public void onPause() {
        if (admobBannerView != null) {
            admobBannerView.c();
        }

        super.onPause();
    }

    // Removes the shared prefs listener and releases the banner ads
    @Override
    public void onDestroyView() {
        // Remove shared prefs listener
        AppPrefs.unregisterPrefsListener(requireContext(), prefsChangeListener);

        // Runs before super.onDestroyView so releaseAds can still reach the banner containers
        // through getView.
        releaseAds();
        super.onDestroyView();
    }

    /**
     * Resolves the theme colors, then loads the entry.
     *
     * @param rootView           The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState The saved state, if any.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Turns each theme colour attribute into "#RRGGBB", then starts loading. One TypedValue is
        // reused, and each resolveAttribute call overwrites it before its data is read.
        final TypedValue tempTypeValue = new TypedValue();

        Resources.Theme currentTheme = requireActivity().getTheme();

        // Set the hex theme colors
        currentTheme.resolveAttribute(R.attr.entryDetailBackground, tempTypeValue, true);
        int intColor = tempTypeValue.data;
        // The mask drops the alpha byte. For example, a resolved colour of 0xFF1E88E5 becomes
        // "#1E88E5".
        bgHexColor = String.format("#%06X", (0xFFFFFF & intColor));
        // The WebView background gets the full colour, alpha included, so it matches the theme
        // before the page draws.
        webView.setBackgroundColor(intColor);

        currentTheme.resolveAttribute(R.attr.entryDetailColor, tempTypeValue, true);
        intColor = tempTypeValue.data;
        textHexColor = String.format("#%06X", (0xFFFFFF & intColor));

        currentTheme.resolveAttribute(R.attr.entryDetailHeaderColor, tempTypeValue, true);
        intColor = tempTypeValue.data;
        headerHexColor = String.format("#%06X", (0xFFFFFF & intColor));

        currentTheme.resolveAttribute(R.attr.entryDetailSubHeaderColor, tempTypeValue, true);
        intColor = tempTypeValue.data;
        subHeaderHexColor = String.format("#%06X", (0xFFFFFF & intColor));

        currentTheme.resolveAttribute(R.attr.entryDetailFeedTitleColor, tempTypeValue, true);
        intColor = tempTypeValue.data;
        feedTitleHexColor = String.format("#%06X", (0xFFFFFF & intColor));

        currentTheme.resolveAttribute(R.attr.entryDetailLinkColor, tempTypeValue, true);
        intColor = tempTypeValue.data;
        linkHexColor = String.format("#%06X", (0xFFFFFF & intColor));

        currentTheme.resolveAttribute(R.attr.entryDetailButtonColor, tempTypeValue, true);
        intColor = tempTypeValue.data;
        buttonHexColor = String.format("#%06X", (0xFFFFFF & intColor));

        currentTheme.resolveAttribute(R.attr.entryDetailButtonBorderColor, tempTypeValue, true);
        intColor = tempTypeValue.data;
        buttonBorderHexColor = String.format("#%06X", (0xFFFFFF & intColor));

        // Queued before the entry load on the same executor, and only when the intent asked for a
        // single layout.
        if (isSingleLayout) {
            appExecutors.diskIo.execute(new SingleLayoutTask(this, 0));
        }

        // Load the entry
        new EntryDetailFragment.EntryLoader(this, entryId).refreshEntry();
    }

    // Registers the shared prefs listener, resumes the AdMob banner and sets the WebView listeners
    @Override
    public void onResume() {
        super.onResume();

        // Shared prefs listener
        AppPrefs.registerPrefsListener(requireContext(), prefsChangeListener);

        if (admobBannerView != null) {
            admobBannerView.d();
        }

        // WebView context menu listeners
        if (webView != null) {
            // The fragment is the context-menu listener, so long presses in the page reach
            // onCreateContextMenu; both listeners are set here and cleared in onStop.
            webView.setOnCreateContextMenuListener(this);
            webView.setDownloadListener(downloadListener);
        }
    }

    // Removes the WebView listeners
    @Override
    public void onStop() {
        super.onStop();

        // Null after onDetach, so the check avoids touching a destroyed view.
        if (webView != null) {
            webView.setOnCreateContextMenuListener(null);
            webView.setDownloadListener(null);
        }
    }

    // Destroys the WebView
    @Override
    public void onDetach() {
        // Loading about:blank first stops the current page; the chrome client is detached before
        // the WebView is destroyed, and the field is nulled so every later null check skips it.
        // Any failure here is ignored so detaching always reaches super.
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.setWebChromeClient(null);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (final Exception e) {
            // Ignore
        }

        super.onDetach();
    }

    /**
     * Saves the entry id, the go home flag and the theme colors.
     *
     * @param outState Bundle in which to place the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onCreateView; for example, the button border colour
        // uses "mBtnBorderHexColor".
        outState.putInt("entry_id", entryId);
        outState.putBoolean("is_go_home", isGoHome);
        outState.putString("mBgHexColor", bgHexColor);
        outState.putString("mTextHexColor", textHexColor);
        outState.putString("mHeaderHexColor", headerHexColor);
        outState.putString("mSubHeaderHexColor", subHeaderHexColor);
        outState.putString("mFeedTitleHexColor", feedTitleHexColor);
        outState.putString("mLinkHexColor", linkHexColor);
        outState.putString("mButtonHexColor", buttonHexColor);
        outState.putString("mBtnBorderHexColor", buttonBorderHexColor);
    }

    // Updates the bookmark menu item
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem toggleBookmarkItem = menu.findItem(R.id.menu_toggle_bookmark);

        // Set the correct bookmark status if the menu item is present
        if (toggleBookmarkItem != null) {
            // Both branches change the title and the icon together, and the item that setIcon
            // returns is what gets tinted.
            toggleBookmarkItem = bookmarkState == 1 ?
                    toggleBookmarkItem.setTitle(R.string.context_toggle_un_bookmark).setIcon(
                            R.drawable.ic_bookmark_24dp) :
                    toggleBookmarkItem.setTitle(R.string.context_toggle_bookmark).setIcon(
                            R.drawable.ic_bookmark_outline_24dp);

            // Tinting runs after the icon is swapped, so the new drawable is the one that gets
            // tinted.
            AppUtils.tintMenuItem(requireContext(), toggleBookmarkItem);
        }
    }

    /**
     * Create the context menu
     *
     * @param menu     The menu that is being created
     * @param view     The context menu view.
     * @param menuInfo info about the item for which the context menu should be shown.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The activity's own context items are added first, for any view; the rest applies only to
        // a long press in this fragment's WebView.
        requireActivity().onCreateContextMenu(menu, view, menuInfo);

        try {
            if (view.getId() != R.id.detailWebView) {
                return;
            }

            if (webView == null) {
                // WebView already destroyed
                return;
            }

            // getHitTestResult describes the element under the long press, and its extra holds
            // that element's URL.
            WebView.HitTestResult result = webView.getHitTestResult();

            // if the hit test result is null do nothing
            if (result.getExtra() == null) {
                return;
            }

            // The URL is trimmed before any checks and before it is handed to the three listeners
            // below.
            String url = result.getExtra().trim();

            if (TextUtils.isEmpty(url) || url.startsWith("file:///") || url.startsWith(
                    "comments://") || url.startsWith(commentsBaseUrl)) {
                // No use for the context menu if we have problems with the links.
                return;
            }

            // Only image hits, with or without a surrounding link, get the extra items.
            if ((result.getType() != WebView.HitTestResult.IMAGE_TYPE) && (result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                return;
            }

            // Every listener below receives the same trimmed URL and this fragment.
            MenuItem.OnMenuItemClickListener handler = new LinkClickListener(
                    this,
                    url);

            // Item ids 1, 2 and 3 put "open in browser", "save" and "share" in that order.
            menu.add(
                    Menu.NONE,
                    1,
                    Menu.NONE,
                    getString(R.string.browse_open_in_browser))
                    .setOnMenuItemClickListener(handler);

            menu.add(
                    Menu.NONE,
                    2,
                    Menu.NONE,
                    getString(R.string.save))
                    .setOnMenuItemClickListener(new SaveLinkListener(this, url));

            // Any exception while building the menu is swallowed, leaving only the items already
            // added.
            menu.add(
                    Menu.NONE,
                    3,
                    Menu.NONE,
                    getString(R.string.share))
                    .setOnMenuItemClickListener(new ShareDialogListener(
                            this,
                            url));
        } catch (final Exception e) {
            // Ignore
        }
    }
}
