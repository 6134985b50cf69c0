/*
 * Gathers static helpers for the app's screens and workers; the only state is two compiled
 * patterns. Theme checks read the stored theme through AppPrefs, and the placeholder colour,
 * spinner colour and menu tint all build on isDarkTheme. Module configs take a remote config
 * string first, fall back to a bundled asset through moduleJson and readAsset, then go through
 * Gson, with any failure giving null. Intent helpers route through startSafely, which adds
 * FLAG_ACTIVITY_NEW_TASK for non-activity contexts and swallows a missing or refused target. The
 * YouTube patterns back isYoutubeUrl, extractVideoId and isInAppPlayable.
 */
package app.ads2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.Feed;
import config.AppConfig;
import config.RemoteConfig;
import config.model.VideoModuleConfig;
import mubmodule.MubModuleConfig;
import muvmodule.MuvModuleConfig;
import org.fenmero.mauritania.R;

/**
 * Static helpers shared by the screens and workers: theme and screen checks, module configs read
 * from remote config or the bundled assets, share bundles, opening links and videos, reading
 * streams and assets, and the text filters of the feed parsers.
 */
public class AppUtils {

    /**
     * Group 1 captures the 11-character id after the short youtu.be host, or after youtube.com or
     * youtube-nocookie.com followed by a watch query with a v parameter anywhere in it, embed/,
     * v/, shorts/ or live/; callers use find(), so the match may sit anywhere in the text.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/|live/))([A-Za-z0-9_-]{11})");
    /**
     * Callers use matches(), so the whole text must be exactly 11 characters drawn from letters,
     * digits, underscore and hyphen.
     */
    private static final Pattern YOUTUBE_ID_ONLY = Pattern.compile("[A-Za-z0-9_-]{11}");

    private AppUtils() {
    }

    // ---- theme and screen ----

    /** True when the stored app theme ("theme_app") is a dark one. */
    public static boolean isDarkTheme(Context context) {
        String theme = AppPrefs.getAppTheme(context);
        // Case-insensitive substring test, so any theme value containing DARK counts as dark; a
        // null value counts as light.
        return theme != null && theme.toUpperCase(Locale.US).contains("DARK");
    }

    /** Sets the light or dark app theme on the activity; call before super.onCreate. */
    public static void applyTheme(Activity activity) {
        applyTheme(activity, false);
    }

    /**
     * Sets the light or dark app theme on the activity; call before super.onCreate. The main
     * screen passes true, other screens false; both get the same theme.
     */
    public static void applyTheme(Activity activity, boolean main) {
        // Setting the theme before super.onCreate and setContentView lets the chosen style reach
        // the views inflated afterwards.
        activity.setTheme(isDarkTheme(activity) ? R.style.AppTheme_Dark : R.style.AppTheme);
    }

    /** Fades the activity out after it was finished by a back press. */
    public static void afterBackPressed(Activity activity) {
        // Must run right after finish() for the fade to replace the default closing animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** True on screens of at least 600dp smallest width. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change with orientation, so a device gets the same answer
        // in portrait and landscape.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** True for large and extra-large screen layouts. */
    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout; the LARGE and XLARGE values sit above NORMAL,
        // so the >= LARGE test takes both.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when the current locale is written right to left. */
    public static boolean isRtlLocale(Context context) {
        // Decided from Locale.getDefault(); a locale such as Arabic gives RTL.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** dp converted to whole pixels. */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density, e.g. 8dp at density 2.0 gives 16.0,
        // rounded to 16, while 1.3px would round down to 1.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** True when the "hide_dividers" setting is on (default false). */
    public static boolean isDividerHidden(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_dividers", false);
    }

    /** The colour resource used as image placeholder (and error image) for the current theme. */
    public static int getPlaceholderRes(Context context) {
        return isDarkTheme(context) ? R.color.muv_image_placeholder_night : R.color.image_placeholder;
    }

    /**
     * Colour resource for a refresh spinner: the accent colour when spinner is true, else the
     * spinner's background (white, or dark grey under a dark theme).
     */
    public static int getThemeColorRes(Context context, boolean spinner) {
        if (spinner) {
            return R.color.colorAccent;
        }
        return isDarkTheme(context) ? android.R.color.background_dark : android.R.color.white;
    }

    /** Tints the item's icon white under a dark theme and black under a light one. */
    public static void tintMenuItem(Context context, MenuItem item) {
        // A null item is ignored, so callers may pass a findItem result without checking it.
        if (item == null) {
            return;
        }
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate() gives this item its own drawable state, so the colour filter does not
            // spread to other users of the same icon resource.
            icon = icon.mutate();
            // SRC_IN keeps the icon's alpha shape and replaces its colour with opaque white
            // (0xFFFFFFFF) or opaque black (0xFF000000).
            icon.setColorFilter(isDarkTheme(context) ? 0xFFFFFFFF : 0xFF000000, PorterDuff.Mode.SRC_IN);
            item.setIcon(icon);
        }
    }

    /** Records the screen view; analytics collects nothing here. */
    public static void trackScreen(Activity activity) {
    }

    // ---- versions ----

    /** True from Android 7.0 (where WebViewClient gets a WebResourceRequest). */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** True from Android 8.0. */
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    // ---- ads ----

    /** True when ads may be shown: the user has no premium or subscription. */
    public static boolean canShowAds(Context context) {
        // Only the premium flag from AppPrefs decides; no network or consent check happens here.
        return !AppPrefs.isPremium(context);
    }

    // ---- configs ----

    /** The video module config, or null when neither remote config nor the asset has one. */
    public static VideoModuleConfig getVideoModuleConfig(Context context) {
        try {
            // The remote key app_module_video_json wins; the bundled module_video.json asset is
            // read only when that value is empty.
            String json = moduleJson(context, "app_module_video_json", "module_video.json");
            // The JSON is read as a whole remote-config document, with the video config nested
            // under module.videoModule.
            config.model.RemoteConfig root = new Gson().fromJson(json, config.model.RemoteConfig.class);
            // Walks the nesting null-safely: a null root, which Gson returns for empty text, or a
            // missing module gives null.
            VideoModuleConfig module = root != null && root.module != null ? root.module.videoModule : null;
            return module;
        } catch (Exception e) {
            return null;
        }
    }

    /** The mub (Blogger) module config, or null when it cannot be read. */
    public static MubModuleConfig getMubModuleConfig(Context context) {
        try {
            // Unlike the video config, the mub JSON maps straight onto MubModuleConfig with no
            // wrapping module object.
            MubModuleConfig module = new Gson().fromJson(
                    moduleJson(context, "app_module_mub_json", "module_mub.json"), MubModuleConfig.class);
            return module;
        } catch (Exception e) {
            return null;
        }
    }

    /** The muv (WordPress) module config, or null when it cannot be read. */
    public static MuvModuleConfig getMuvModuleConfig(Context context) {
        try {
            // Same remote-then-asset lookup as the mub config, under app_module_muv_json and
            // module_muv.json.
            MuvModuleConfig module = new Gson().fromJson(
                    moduleJson(context, "app_module_muv_json", "module_muv.json"), MuvModuleConfig.class);
            return module;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The module config read as {@link AppConfig} (the muv module's JSON, as
     * ContentParser.parseMuvSources reads it), or null when it cannot be read.
     */
    public static AppConfig getAppConfig(Context context) {
        try {
            // Each call fetches and parses the JSON anew; nothing is cached between calls or
            // shared with getMuvModuleConfig.
            AppConfig config = new Gson().fromJson(
                    moduleJson(context, "app_module_muv_json", "module_muv.json"), AppConfig.class);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The mub module config read as {@link AppConfig} (the mub module's JSON), or null when it
     * cannot be read.
     */
    public static AppConfig getMubAppConfig(Context context) {
        try {
            // Reads the same text as getMubModuleConfig, only mapped onto AppConfig instead.
            AppConfig config = new Gson().fromJson(
                    moduleJson(context, "app_module_mub_json", "module_mub.json"), AppConfig.class);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /** The remote JSON under key, or the bundled asset when the remote value is empty. */
    private static String moduleJson(Context context, String key, String asset) {
        // A null or empty remote value falls back to the asset; readAsset gives an empty string
        // when the asset is missing, which Gson then parses to null.
        String json = RemoteConfig.getInstance().getString(key);
        if (TextUtils.isEmpty(json)) {
            json = readAsset(context, asset);
        }
        return json;
    }

    /**
     * Scrape options for a feed: the entry of the remote "feed_options_json" array (objects
     * with "url", "is_enabled", "num_entries", "css_query", "remove_css_query", "url_protocol" and
     * "url_remove") whose url the feed url contains, or null when none matches.
     */
    public static Bundle getFeedOptions(String feedUrl) {
        // A null or empty feed url never matches, so no remote lookup happens.
        if (TextUtils.isEmpty(feedUrl)) {
            return null;
        }
        try {
            String json = RemoteConfig.getInstance().getString("feed_options_json");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // Entries are checked in array order and the first whose url is a substring of the
            // feed url wins, so a broader url listed earlier shadows a more specific one listed
            // later.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String url = item.optString("url", "");
                // Entries with an empty url are skipped; without this check an empty string would
                // be contained in every feed url.
                if (TextUtils.isEmpty(url) || !feedUrl.contains(url)) {
                    continue;
                }
                Bundle bundle = new Bundle();
                // Missing keys take defaults: disabled, 0 entries, and empty strings for the two
                // queries and the protocol.
                bundle.putBoolean("is_enabled", item.optBoolean("is_enabled", false));
                bundle.putInt("num_entries", item.optInt("num_entries", 0));
                bundle.putString("css_query", item.optString("css_query", ""));
                bundle.putString("remove_css_query", item.optString("remove_css_query", ""));
                bundle.putString("url_protocol", item.optString("url_protocol", ""));
                ArrayList<String> remove = new ArrayList<>();
                // An absent url_remove still stores an empty list under that key, so readers can
                // iterate it without a null check.
                JSONArray removeArray = item.optJSONArray("url_remove");
                if (removeArray != null) {
                    for (int j = 0; j < removeArray.length(); j++) {
                        remove.add(removeArray.optString(j));
                    }
                }
                bundle.putStringArrayList("url_remove", remove);
                return bundle;
            }
        } catch (Exception ignored) {
        }
        // Reached when no entry matches, the remote value is empty, or the JSON fails to parse,
        // since the exception is swallowed above.
        return null;
    }

    // ---- locale ----

    /** True when the locale id is one of the explore locales of "explore_locales_json". */
    public static boolean isLocaleSupported(String localeId) {
        if (TextUtils.isEmpty(localeId)) {
            return false;
        }
        String json = RemoteConfig.getInstance().getString("explore_locales_json");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // Plain substring test on the raw JSON: the id must appear inside quotes, so en does not
        // match text holding "en_US", while a match anywhere in the text, key or value alike,
        // counts.
        return json.contains("\"" + localeId + "\"");
    }

    /** The device's country code, e.g. "MR", or an empty string. */
    public static String getCountryCode(Context context) {
        // Uses the configuration's primary locale; the country part is empty when that locale has
        // none.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    // ---- text ----

    /** True when the text contains one of the words (case-insensitive). */
    public static boolean containsAny(String text, List<String> words) {
        if (TextUtils.isEmpty(text) || words == null) {
            return false;
        }
        // Both sides are lowercased with Locale.ROOT so the match does not change with the device
        // language, as it would for the Turkish dotted and dotless i.
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            // Empty words are skipped, since an empty string is contained in every text.
            if (!TextUtils.isEmpty(word) && lower.contains(word.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** True when the text contains one of the words of the JSON string array. */
    public static boolean containsUnsafeWord(String text, String wordsJson) {
        // Empty or malformed JSON gives an empty word list, so the result is false.
        return containsAny(text, jsonStrings(wordsJson));
    }

    /** True when the url contains one of the entries of the JSON string array. */
    public static boolean matchesUrlList(String url, String urlsJson) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String item : jsonStrings(urlsJson)) {
            // Case-sensitive substring match, unlike containsAny; empty entries are skipped for
            // the same reason.
            if (!TextUtils.isEmpty(item) && url.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> jsonStrings(String json) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optString turns number and boolean elements into their text, so mixed arrays
                // still give strings.
                list.add(array.optString(i));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * The title in bold followed by a line with the plain text of the HTML description, or null
     * when both are empty.
     */
    public static SpannableStringBuilder buildTitleSpan(Context context, String title, String description) {
        // Html.fromHtml drops tags and decodes entities; newlines become spaces so the description
        // adds no line breaks of its own.
        String plain = TextUtils.isEmpty(description) ? ""
                : Html.fromHtml(description).toString().replace('\n', ' ').trim();
        // Returns null, not an empty builder, when nothing is left to show.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(plain)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
            // The bold span covers exactly the title, and EXCLUSIVE_EXCLUSIVE keeps it from
            // growing over text appended after it.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(plain)) {
            // The newline goes in only when a title precedes it, so a description alone starts at
            // index 0.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            int start = builder.length();
            builder.append(plain);
            // The description is drawn at 85% of the text size in grey 0xFF888888, from start to
            // the builder's end.
            builder.setSpan(new RelativeSizeSpan(0.85f), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(0xFF888888), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    // ---- sharing ----

    /**
     * The share sheet's arguments: "post_id", "shareSubject", "shareBody", "shareImage",
     * "shareCustomUri" and "shareCustomScheme".
     */
    public static Bundle buildShareBundle(String postId, String subject, String body, String image,
                                          String customUri, String scheme) {
        // Each value is stored as given, nulls included.
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("shareSubject", subject);
        bundle.putString("shareBody", body);
        bundle.putString("shareImage", image);
        bundle.putString("shareCustomUri", customUri);
        bundle.putString("shareCustomScheme", scheme);
        return bundle;
    }

    /** Opens an e-mail to address with the subject (and text when given). */
    public static void shareContent(Context context, String subject, String text, String address) {
        // SENDTO with a mailto uri limits handlers to mail apps; a null address gives a bare
        // mailto: with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // The subject doubles as the chooser title.
        startSafely(context, Intent.createChooser(intent, subject));
    }

    /**
     * Mode 0 (a tapped video row) plays the video in the app's full-screen player
     * (YoutubeFullscreenActivity, extra "video_id"); any other mode shares its YouTube link as
     * plain text.
     */
    public static void shareYoutubeVideo(Context context, String videoId, int mode) {
        if (mode == 0) {
            Intent player = new Intent();
            // The player is named by its fully qualified class name, so renaming that activity
            // breaks this path without notice, as startSafely swallows the failure.
            player.setClassName(context, "org.fenmero.mauritania.ui.activities.youtube.YoutubeFullscreenActivity");
            player.putExtra("video_id", videoId);
            startSafely(context, player);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares the short link form built from the id; the id's format is not checked here.
        intent.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/" + videoId);
        startSafely(context, Intent.createChooser(intent, null));
    }

    /** Copies the text to the clipboard and says so in a toast. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is always url, whatever the text holds.
            clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
            // The toast shows the copied text itself; when no clipboard service is returned,
            // nothing happens and no toast appears.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- links and videos ----

    /** True when some activity can handle the intent. */
    public static boolean canHandleIntent(Intent intent, Context context) {
        // A null context gives false; resolveActivity returns null when no activity matches, so
        // this works as a check before starting.
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Starts the intent in the given package, or without one when that package is not there. */
    public static void openWithPackage(Context context, Intent intent, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed;
                // the intent then stays unrestricted and any matching handler may take it.
                context.getPackageManager().getPackageInfo(packageName, 0);
                intent.setPackage(packageName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        startSafely(context, intent);
    }

    /** Opens the url in an external browser or app. */
    public static void openInBrowser(Context context, String url) {
        if (isBlankUrl(url)) {
            return;
        }
        // normalizeUrl makes scheme-less text openable by a browser; the blank check above runs on
        // the raw url.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(normalizeUrl(url)));
        // NEW_TASK is added here whatever the context type, unlike startSafely, which adds it only
        // for non-activity contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(context, intent);
    }

    /** Same as {@link #openInBrowser(Context, String)}. */
    public static void openUrl(Context context, String url, int mode) {
        openInBrowser(context, url);
    }

    /**
     * Opens the url in the app's web view screen (MyWebViewActivity, bundle "i_bundle" with
     * "b_url"), or in a browser when that screen cannot be started.
     */
    public static void openInApp(Context context, String url) {
        if (isBlankUrl(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The web view gets the normalised url; the fallback below passes the raw url, which
        // openInBrowser normalises itself.
        bundle.putString("b_url", normalizeUrl(url));
        bundle.putString("title", "");
        Intent intent = new Intent();
        intent.setClassName(context, "org.fenmero.mauritania.ui.activities.MyWebViewActivity");
        intent.putExtra("i_bundle", bundle);
        // Starting an activity from a non-activity context needs NEW_TASK, else startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Started directly rather than through startSafely, because a failure here must fall back
        // to the browser instead of being swallowed.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            openInBrowser(context, url);
        }
    }

    /** Opens the YouTube video in the YouTube app, or its watch page when the app is missing. */
    public static void openYoutubeVideo(Context context, String videoId, int mode) {
        // vnd.youtube: is the scheme the YouTube app handles; the id is appended unchecked.
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first so the browser fallback runs when no app resolves; startSafely alone would
        // just do nothing.
        if (canHandleIntent(app, context)) {
            startSafely(context, app);
        } else {
            openInBrowser(context, "https://www.youtube.com/watch?v=" + videoId);
        }
    }

    /** Adds the video id to the watch history kept under "watch_history" and opens it. */
    public static void addToHistory(Context context, String videoId, int mode) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Copied into a new set because the set returned by getStringSet must not be modified, and
        // changes to it are not reliably saved.
        Set<String> history = new HashSet<>(prefs.getStringSet("watch_history", new HashSet<String>()));
        history.add(videoId);
        // apply() saves in the background; a HashSet keeps no order, so a repeat view adds nothing
        // and nothing records when a video was seen.
        prefs.edit().putStringSet("watch_history", history).apply();
        // The video opens after saving, also when its id was already in the history.
        openYoutubeVideo(context, videoId, mode);
    }

    /** Downloads the url with the system download manager into the Downloads folder. */
    public static void startDownload(Context context, String url) {
        if (isBlankUrl(url)) {
            return;
        }
        try {
            // Uri.parse does not validate, and the DownloadManager.Request constructor throws for
            // non-http(s) urls, which sends the url to the browser below.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The file name is guessed from the url and the MIME type its extension implies, e.g.
            // a url ending in .pdf gives a name ending in .pdf.
            String name = URLUtil.guessFileName(url, null, resolveMimeType(url, null));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // A null manager skips the download without any browser fallback.
            if (manager != null) {
                manager.enqueue(request);
            }
        } catch (Exception e) {
            // Any exception while building or enqueuing the request opens the url in the browser
            // instead.
            openInBrowser(context, url);
        }
    }

    /** Downloads the bundle's "url" (see {@link #startDownload(Context, String)}). */
    public static void startDownload(Context context, Bundle bundle) {
        if (bundle != null) {
            // Reads the url under the key url; a missing key gives null, which the String overload
            // treats as blank and ignores.
            startDownload(context, bundle.getString("url"));
        }
    }

    /** The given MIME type, else the one the url's extension names, else "application/octet-stream". */
    public static String resolveMimeType(String url, String mimeType) {
        // application/octet-stream counts as unknown, so a generic server type is replaced by the
        // extension's type when one is known.
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equals(mimeType)) {
            return mimeType;
        }
        // getFileExtensionFromUrl gives an empty string when no extension is found, which skips
        // the lookup.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String guessed = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return guessed != null ? guessed : "application/octet-stream";
    }

    /** True for null, empty and "about:blank". */
    public static boolean isBlankUrl(String url) {
        // The url is trimmed only for the about:blank comparison.
        return TextUtils.isEmpty(url) || "about:blank".equals(url.trim());
    }

    /** The url trimmed, with "https:" added to scheme-relative urls and "https://" to bare hosts. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String value = url.trim();
        // A scheme-relative value starting with // gets https: in front.
        if (value.startsWith("//")) {
            return "https:" + value;
        }
        if (!value.isEmpty() && !value.contains("://") && !value.startsWith("about:")
                && !value.startsWith("mailto:") && !value.startsWith("intent:")) {
            return "https://" + value;
        }
        return value;
    }

    /** True for YouTube watch, short, embed and youtu.be links. */
    public static boolean isYoutubeUrl(String url) {
        // find() accepts the link pattern anywhere in the text, including inside a longer string.
        return !TextUtils.isEmpty(url) && YOUTUBE_ID.matcher(url).find();
    }

    /** True for an 11-character YouTube video id. */
    public static boolean isYoutubeId(String id) {
        // Only the shape is checked, so any 11 characters from the id alphabet pass, whether or
        // not such a video exists.
        return !TextUtils.isEmpty(id) && YOUTUBE_ID_ONLY.matcher(id).matches();
    }

    /** The video id of a YouTube link, or null. */
    public static String extractVideoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // Returns group 1 of the first match, so with several links in the text the earliest one
        // wins.
        return matcher.find() ? matcher.group(1) : null;
    }

    /** True for media the in-app player takes: not YouTube, with an http(s) url. */
    public static boolean isInAppPlayable(String url) {
        // URLUtil.isNetworkUrl accepts only http and https urls, so other schemes and YouTube
        // links are left to other handlers.
        return !TextUtils.isEmpty(url) && !isYoutubeUrl(url) && URLUtil.isNetworkUrl(url);
    }

    // ---- search urls ----

    /** The feed's search url with "{query}" (or "%s") replaced by the encoded query. */
    public static String buildObjectSearchUrl(String query, Feed feed) {
        // feed must not be null; its feedUrl serves as the search url template.
        return buildSearchUrl(query, feed.feedUrl);
    }

    /** Same as {@link #buildObjectSearchUrl(String, Feed)}. */
    public static String buildArraySearchUrl(String query, Feed feed) {
        // Uses the same template logic as buildObjectSearchUrl.
        return buildSearchUrl(query, feed.feedUrl);
    }

    private static String buildSearchUrl(String query, String template) {
        String encoded;
        try {
            // URLEncoder uses form encoding, so a space becomes + and & becomes %26; a null query
            // is encoded as an empty string.
            encoded = URLEncoder.encode(query == null ? "" : query, "UTF-8");
        } catch (Exception e) {
            encoded = "";
        }
        if (template == null) {
            return "";
        }
        // {query} takes precedence over %s, and every occurrence of the chosen marker is replaced,
        // e.g. a template ending in q={query} with the query cat food ends in q=cat+food.
        if (template.contains("{query}")) {
            return template.replace("{query}", encoded);
        }
        if (template.contains("%s")) {
            return template.replace("%s", encoded);
        }
        // With no marker, the encoded query is appended to the end of the template.
        return template + encoded;
    }

    // ---- streams and assets ----

    /** The asset file's text, or an empty string when it cannot be read. */
    public static String readAsset(Context context, String name) {
        // try-with-resources closes the asset stream; any IOException, including a missing asset,
        // gives an empty string.
        try (InputStream in = context.getAssets().open(name)) {
            return readStream(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The stream's bytes as UTF-8 text; the stream is read to its end but not closed. */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1; decoding once at the end keeps multi-byte
        // UTF-8 characters split across chunks intact.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The source's remaining bytes as UTF-8 text. */
    public static String parseBody(okio.BufferedSource source) throws IOException {
        // readUtf8 consumes everything left in the source; the source is not closed here.
        return source.readUtf8();
    }

    /** The bitmap as a drawable for the given resources. */
    public static Drawable wrapBitmap(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    /** The bitmap resource as a drawable resource (null for a null resource). */
    public static resources.ResourceHandle<BitmapDrawable> wrapBitmap(Resources res,
            resources.ResourceHandle<Bitmap> bitmap) {
        // The lambda implements the handle's single method, so each call builds a new
        // BitmapDrawable around the current bitmap rather than caching one.
        return bitmap == null ? null : () -> new BitmapDrawable(res, bitmap.get());
    }

    /**
     * The comma-separated ids in groups of at most size, each group comma-separated again: "1,2,3"
     * in groups of 2 gives "1,2" and "3".
     */
    public static List<String> idGroups(String ids, int size) {
        // TextUtils.split keeps empty pieces, so 1,,2 yields an empty id between the commas, while
        // an empty string gives no groups.
        String[] all = TextUtils.split(ids, ",");
        List<String> groups = new ArrayList<>();
        // size must be positive; each pass copies at most size ids and the last group takes what
        // remains, e.g. 5 ids in groups of 2 give groups of 2, 2 and 1.
        for (int start = 0; start < all.length; start += size) {
            groups.add(TextUtils.join(",", java.util.Arrays.copyOfRange(all, start, Math.min(start + size, all.length))));
        }
        return groups;
    }

    /** Whether the element is, or contains, an image or embedded player. */
    public static boolean hasEmbeddedMedia(app.htmlnodes.HtmlElement element) {
        return !element.select("img, iframe, video, audio, embed, object").isEmpty();
    }

    private static void startSafely(Context context, Intent intent) {
        // Non-activity contexts such as the application context need NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A missing handler or a refused start is swallowed, so callers are not told that
            // nothing opened.
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
    }
}
