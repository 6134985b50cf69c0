/*
 * Gives static access to keyed app settings: ad unit ids, feature flags, JSON strings and API keys
 * are each looked up by a fixed key through xc.b_2.c(), and the class keeps no field or cache of
 * its own. Every ad unit id getter swaps an empty result for a fixed placeholder string, and the
 * four native-ad checks also consult AppPrefs.isSubscribed so that subscribers get false.
 * initRemoteConfig sets a fetch interval and XML defaults on that object and hands it a
 * ScreenDataObserver on a new thread pool. reloadFeeds replaces the feed rows in the database from
 * JSON, resets per-feed and per-category state in AppPrefs, and flips its global refresh flag.
 */
package app.ads2;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.data.database.MultiHolder;
import app.model.Entry;
import app.model.Feed;
import app.mub.grid.ScreenDataObserver;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import app.html.ContentParser;

public class AppConfig {
    // Applies a 20 minute minimum fetch interval and the XML defaults, then fetches and activates.
    public static void initRemoteConfig(final Context context) {
        // Any exception raised during setup, including the IllegalArgumentException below, is
        // caught and dropped, so the caller gets no sign that the setup failed.
        try {
            // The object is fetched again here rather than kept in a field; every getter below
            // does the same with its own call to xc.b_2.c().
            xc.b_2 remoteConfig = xc.b_2.c();

            // TimeUnit turns 20 minutes into 20 × 60 = 1200 seconds; the check below rejects a
            // negative interval before it is stored in the builder.
            long minFetchIntervalSeconds = TimeUnit.MINUTES.toSeconds(20);
            xc.g_2.b_2 settingsBuilder = new xc.g_2.b_2();
            if (minFetchIntervalSeconds < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + minFetchIntervalSeconds + " is an invalid argument");
            } else {
                settingsBuilder.a = minFetchIntervalSeconds;
                xc.g_2 settings = new xc.g_2(settingsBuilder, null);
                y9.l_2.c(remoteConfig.c, new xc.a_2(remoteConfig, settings));
                remoteConfig.f(R.xml.remote_config_defaults);
                // A new pool of three threads is created on each call and passed, together with a
                // ScreenDataObserver built from the caller's context, to the chained call.
                ExecutorService executor = Executors.newFixedThreadPool(3);
                remoteConfig.a().c(executor, new ScreenDataObserver(context));
            }
        } catch (Exception ignored) {
        }
    }

    // Rebuilds the feeds from the given JSON (or the bundled asset) and resets per-feed and per-category state.
    public static void reloadFeeds(final Context context, String str) {
        // The cast only works when the given context is the MyApplication object itself; any other
        // Context makes it throw ClassCastException. repository.value is cast to AppDatabase again
        // at each use below.
        final MultiHolder repository = ((MyApplication) context).getRepository();
        ((AppDatabase) repository.value).getSourceDao().deleteAll();
        ((AppDatabase) repository.value).getSettingsDao().deleteAll();
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the bundled
        // asset module_feeds.json. A string made only of spaces does not fall back and is parsed
        // as given.
        if (TextUtils.isEmpty(str)) {
            str = AppUtils.readAsset(context, "module_feeds.json");
        }

        // Parsing and the insert run after both tables have been emptied, and none of these steps
        // is inside a try. An exception here therefore reaches the caller, and the tables stay
        // cleared.
        List<Feed> feeds = ContentParser.parseCategoryItems(context, (AppDatabase) repository.value, str);
        ((AppDatabase) repository.value).getSettingsDao().insertAll(feeds);

        try {
            // Each reset loop has its own try, so a failure while listing or resetting feeds does
            // not skip the category reset below. Example: a feed with id 7 gets
            // is_feed_refreshed_7 set to false and current_list_position_feed7 set to 0.
            List<Feed> records = repository.listRecords();
            if (records != null && !records.isEmpty()) {
                for (Feed feed : records) {
                    int feedId = feed.id;
                    AppPrefs.setFeedRefreshed(context, feedId, false);
                    AppPrefs.setCurrentListPositionFeed(context, feedId, 0);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            // Categories are keyed by Entry.code. An entry with code 3 gets
            // is_category_refreshed_3 set to false and current_list_position_cat3 set to 0; a null
            // or empty list leaves these keys untouched.
            List<Entry> entries = repository.listEntries();
            if (entries != null && !entries.isEmpty()) {
                for (Entry entry : entries) {
                    int categoryId = entry.code;
                    AppPrefs.setCategoryRefreshed(context, categoryId, false);
                    AppPrefs.setCurrentListPositionCat(context, categoryId, 0);
                }
            }
        } catch (Exception ignored) {
        }
        // This runs last, after every per-item flag has been reset, so listeners registered
        // through AppPrefs.registerPrefsListener only see global_refresh change once the new state
        // is in place.
        AppPrefs.toggleGlobalRefresh(context);
    }

    public static String getFacebookBannerIdFullscreen() {
        String value = xc.b_2.c().e("facebook_banner_id_fullscreen");
        // Only a null or empty result falls back to the placeholder here. A value made only of
        // spaces is returned unchanged, unlike the getters that test the trimmed value.
        return TextUtils.isEmpty(value) ? "YOUR_FACEBOOK_BANNER_ID_FULLSCREEN" : value;
    }

    public static String getFacebookBannerIdPostDetail() {
        String value = xc.b_2.c().e("facebook_banner_id_post_detail");
        // The value is trimmed only for the emptiness test, so "  " gives the placeholder, while "
        // abc " is returned with its spaces kept.
        return TextUtils.isEmpty(value.trim()) ? "YOUR_FACEBOOK_BANNER_ID_POST_DETAIL" : value;
    }

    public static String getFacebookBannerIdWebview() {
        String value = xc.b_2.c().e("facebook_banner_id_webview");
        return TextUtils.isEmpty(value) ? "YOUR_FACEBOOK_BANNER_ID_WEBVIEW" : value;
    }

    public static String getFacebookInterstitialIdEntryDetail() {
        String value = xc.b_2.c().e("facebook_interstitial_id_entry_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_FACEBOOK_INTERSTITIAL_ID_ENTRY_DETAIL" : value;
    }

    public static String getFacebookBannerIdRectanglePostDetail() {
        String value = xc.b_2.c().e("facebook_banner_id_rectangle_post_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_FACEBOOK_BANNER_ID_RECTANGLE_POST_DETAIL" : value;
    }

    public static String getFrameSrcContainsJson() {
        // The string is returned exactly as looked up, with no placeholder fallback and no JSON
        // parsing in this class.
        return xc.b_2.c().e("frame_src_contains_json");
    }

    public static String getImageSrcContainsJson() {
        return xc.b_2.c().e("image_src_contains_json");
    }

    public static String getImageSrcEndsWithJson() {
        return xc.b_2.c().e("image_src_ends_with_json");
    }

    public static boolean isSingleEntryDetailLayout() {
        // Boolean flags have no local fallback; the result of b() for the key is returned
        // directly.
        return xc.b_2.c().b("is_single_entry_detail_layout");
    }

    public static String getLegalDocsUrl() {
        return xc.b_2.c().e("legal_docs_url");
    }

    public static String getMopubBannerIdFullscreen() {
        String value = xc.b_2.c().e("mopub_banner_id_fullscreen");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_MOPUB_BANNER_ID_FULLSCREEN" : value;
    }

    public static String getMopubBannerIdPostDetail() {
        String value = xc.b_2.c().e("mopub_banner_id_post_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_MOPUB_BANNER_ID_POST_DETAIL" : value;
    }

    public static String getMopubBannerIdRectanglePostDetail() {
        String value = xc.b_2.c().e("mopub_banner_id_rectangle_post_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_MOPUB_BANNER_ID_RECTANGLE_POST_DETAIL" : value;
    }

    public static String getMopubBannerIdWebview() {
        String value = xc.b_2.c().e("mopub_banner_id_webview");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_MOPUB_BANNER_ID_WEBVIEW" : value;
    }

    public static String getMopubInterstitialIdEntryDetail() {
        String value = xc.b_2.c().e("mopub_interstitial_id_entry_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_MOPUB_INTERSTITIAL_ID_ENTRY_DETAIL" : value;
    }

    public static String getMopubNativeIdEntryList() {
        String value = xc.b_2.c().e("mopub_native_id_entry_list");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_MOPUB_NATIVE_ID_ENTRY_LIST" : value;
    }

    public static String getMopubNativeIdPostDetail() {
        String value = xc.b_2.c().e("mopub_native_id_post_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_MOPUB_NATIVE_ID_POST_DETAIL" : value;
    }

    public static String getMopubNativeIdPostList() {
        String value = xc.b_2.c().e("mopub_native_id_post_list");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_MOPUB_NATIVE_ID_POST_LIST" : value;
    }

    public static String getStreamUrlDecryptJson() {
        return xc.b_2.c().e("stream_url_decrypt_json");
    }

    public static boolean isReduceVpDragSensitivity() {
        return xc.b_2.c().b("is_reduce_vp_drag_sensitivity");
    }

    public static boolean isShowDateModules() {
        return xc.b_2.c().b("is_show_date_modules");
    }

    public static boolean isShowFeedTitle() {
        return xc.b_2.c().b("is_show_feed_title");
    }

    public static boolean isShowFullscreenBanner() {
        return xc.b_2.c().b("is_show_fullscreen_banner");
    }

    public static boolean isShowFullscreenButton() {
        return xc.b_2.c().b("is_show_fullscreen_button");
    }

    public static boolean isShowInterstitialMainActivity() {
        return xc.b_2.c().b("show_interstitial_main_activity");
    }

    public static String getAdmobBannerIdFullscreen() {
        String value = xc.b_2.c().e("admob_banner_id_fullscreen");
        // Like the other untrimmed checks, this returns a blank value as it is and uses the
        // placeholder only for null or "".
        return TextUtils.isEmpty(value) ? "YOUR_ADMOB_BANNER_ID_FULLSCREEN" : value;
    }

    public static boolean isShowInterstitialOnceMainActivity() {
        return xc.b_2.c().b("show_interstitial_once_main_activity");
    }

    public static String getAdmobBannerIdPostDetail() {
        String value = xc.b_2.c().e("admob_banner_id_post_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_ADMOB_BANNER_ID_POST_DETAIL" : value;
    }

    public static boolean isShowMuvTitle() {
        return xc.b_2.c().b("is_show_muv_title");
    }

    public static String getAdmobBannerIdWebview() {
        String value = xc.b_2.c().e("admob_banner_id_webview");
        return TextUtils.isEmpty(value) ? "YOUR_ADMOB_BANNER_ID_WEBVIEW" : value;
    }

    public static boolean shouldShowNativeEntryList(Context context) {
        // Subscribers always get false. Because && stops early, the flag is not looked up at all
        // when isSubscribed is true.
        return !AppPrefs.isSubscribed(context) && xc.b_2.c().b("show_native_entry_list");
    }

    public static String getAdmobInterstitialIdEntryDetail() {
        String value = xc.b_2.c().e("admob_interstitial_id_entry_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_ADMOB_INTERSTITIAL_ID_ENTRY_DETAIL" : value;
    }

    public static boolean shouldShowNativePostDetail(Context context) {
        // This uses the same subscriber gate as the entry list check, applied to the post detail
        // flag.
        return !AppPrefs.isSubscribed(context) && xc.b_2.c().b("show_native_post_detail");
    }

    public static String getAdmobBannerIdRectanglePostDetail() {
        String value = xc.b_2.c().e("admob_banner_id_rectangle_post_detail");
        return TextUtils.isEmpty(value.trim()) ? "YOUR_ADMOB_BANNER_ID_RECTANGLE_POST_DETAIL" : value;
    }

    public static boolean shouldShowNativePostDetailYt(Context context) {
        return !AppPrefs.isSubscribed(context) && xc.b_2.c().b("show_native_post_detail_yt");
    }

    public static String getApiAndroidDeveloperKey() {
        return xc.b_2.c().e("api_android_developer_key");
    }

    public static boolean shouldShowNativePostList(Context context) {
        return !AppPrefs.isSubscribed(context) && xc.b_2.c().b("show_native_post_list");
    }

    public static String getAppContactEmail() {
        return xc.b_2.c().e("app_contact_email");
    }

    public static boolean isShowPlayButton() {
        return xc.b_2.c().b("is_show_play_button");
    }

    public static String getAppContactEmailMuv() {
        return xc.b_2.c().e("app_contact_email_muv");
    }

    public static boolean isUseCustomWebview() {
        return xc.b_2.c().b("is_use_custom_webview");
    }

    public static String getAppDynamicLinkDomain() {
        return xc.b_2.c().e("app_dynamic_link_domain");
    }

    public static long getAppFooterDelayMillis() {
        long delay = xc.b_2.c().d("app_footer_delay_millis");
        // Negative values are clamped to zero: -500 gives 0, while 1500 is returned as it is.
        return delay < 0 ? 0L : delay;
    }

    public static String getAppPackageName() {
        String value = xc.b_2.c().e("app_package_name");
        // A blank or empty result falls back to the application's own package name string; any
        // other value is returned untrimmed.
        return TextUtils.isEmpty(value.trim()) ? "org.fenmero.mauritania" : value;
    }

    public static String getAppPremiumDialogJson() {
        return xc.b_2.c().e("app_premium_dialog_json");
    }

    public static String getAppUnsafeWordsJson() {
        return xc.b_2.c().e("app_unsafe_words_json");
    }

    public static String getBloggerJsonApiVersion() {
        String value = xc.b_2.c().e("blogger_json_api_version");
        // A blank or empty result gives "v3"; any other string is returned with its spaces kept.
        return TextUtils.isEmpty(value.trim()) ? "v3" : value;
    }

    public static String getBloggerMubApiKey() {
        return xc.b_2.c().e("blogger_mub_api_key");
    }

    public static String getBloggerMuvApiKey() {
        return xc.b_2.c().e("blogger_muv_api_key");
    }

    public static String getBloggerVideoApiKey() {
        return xc.b_2.c().e("blogger_video_api_key");
    }

    public static String getDefaultBannerAdsPostDetail() {
        return xc.b_2.c().e("default_banner_ads_post_detail");
    }

    public static String getDefaultBannerAdsPostDetailYt() {
        return xc.b_2.c().e("default_banner_ads_post_detail_yt");
    }

    public static String getDefaultBannerAdsRectanglePostDetail() {
        return xc.b_2.c().e("default_banner_ads_rectangle_post_detail");
    }

    public static String getDefaultBannerAdsRectanglePostDetailYt() {
        return xc.b_2.c().e("default_banner_ads_rectangle_post_detail_yt");
    }

    public static String getDefaultInterstitialAdsEntryDetail() {
        return xc.b_2.c().e("default_interstitial_ads_entry_detail");
    }

    public static String getDefaultInterstitialAdsMainActivity() {
        return xc.b_2.c().e("default_interstitial_ads_main_activity");
    }

    public static String getDefaultInterstitialAdsWebview() {
        return xc.b_2.c().e("default_interstitial_ads_webview");
    }

    public static String getExploreCountryThumbUrl() {
        return xc.b_2.c().e("explore_country_thumb_url");
    }

    public static String getExploreLocalesJson() {
        return xc.b_2.c().e("explore_locales_json");
    }

    /** The explore countries JSON ("explore_countries_json"); empty when not set. */
    public static String getExploreCountries() {
        return xc.b_2.c().e("explore_countries_json");
    }

    /** The words of the "app_unsafe_words_json" array; empty when it is not set or not valid. */
    public static List<String> filterWords() {
        // A new list is built on each call, so a caller can modify the result without affecting
        // later calls.
        List<String> words = new java.util.ArrayList<>();
        try {
            org.json.JSONArray array = new org.json.JSONArray(getAppUnsafeWordsJson());
            for (int i = 0; i < array.length(); i++) {
                // optString adds items that are not strings, such as numbers, as their text form
                // instead of skipping them.
                words.add(array.optString(i));
            }
        } catch (Exception ignored) {
        }
        return words;
    }
}
