/*
 * Wraps the app's default SharedPreferences in static getters and setters, and the class keeps no
 * state of its own. Settings tied to an item build their key by appending an int id to a fixed
 * prefix, so each feed, category or page source gets its own entry; a reader and its writer must
 * use the same prefix. Direct writes use apply(), which updates the in-memory values at once and
 * saves to disk in the background, so a read right after a write sees the new value. Some writes
 * go through StringPrefs or BooleanPrefs instead. AppConfig.reloadFeeds resets the refreshed flags
 * and list positions here and then flips global_refresh so registered listeners react.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.fenmero.mauritania.R;

public class AppPrefs {
    public static boolean isSubscribed(Context context) {
        // This is false when has_subscription has never been written. isPremium and the native-ad
        // checks in AppConfig both build on this value.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_subscription", false);
    }

    /**
     * static synchronized locks the AppPrefs class, so the synchronized setters exclude only one
     * another; the getters and the unsynchronized setters take no lock.
     */
    public static synchronized void setWpMubSearchPageNumber(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_mub_page_number_search", pageNumber).apply();
    }

    public static boolean isCategoryRefreshed(Context context, int id) {
        // The key is the prefix plus the id: id 12 reads is_category_refreshed_12, the same key
        // that setCategoryRefreshed writes. An unset key reads as false, so a category never seen
        // before counts as not refreshed.
        StringBuilder sb = new StringBuilder();
        sb.append("is_category_refreshed_");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sb.toString(), false);
    }

    public static synchronized void setWpMuvPageNumber(Context context, int id, int pageNumber) {
        // There is no separator between the prefix and the id: id 4 writes wp_muv_page_number4,
        // and getWpMuvPageNumber reads that key back with a default of 1.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_muv_page_number" + id, pageNumber).apply();
    }

    public static boolean isMubPageLoading(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        // This reads the key written by setCurrentMubPageLoading for the same id and gives false
        // when it was never set.
        sb.append("current_mub_page_loading");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sb.toString(), false);
    }

    public static synchronized void setWpMuvRelatedPageNumber(Context context, int pageNumber) {
        // The related and search keys end in a word, so they never collide with numbered per-id
        // keys such as wp_muv_page_number4.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_muv_page_number_related", pageNumber).apply();
    }

    public static boolean isMuvPageLoading(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("current_muv_page_loading");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sb.toString(), false);
    }

    public static synchronized void setWpMuvSearchPageNumber(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_muv_page_number_search", pageNumber).apply();
    }

    public static boolean isVideoPageLoading(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("current_video_page_loading");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sb.toString(), false);
    }

    public static synchronized void setWpVideoPageNumber(Context context, int id, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_video_page_number" + id, pageNumber).apply();
    }

    public static boolean areAppNotificationsEnabled(Context context) {
        // The default is true, so notifications count as enabled until false is stored under
        // app_notifications.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_notifications", true);
    }

    public static synchronized void setWpVideoRelatedPageNumber(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_video_page_number_related", pageNumber).apply();
    }

    public static boolean isMuvModuleEnabled(Context context) {
        // The module counts as off until enable_muv_module is stored as true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_muv_module", false);
    }

    public static synchronized void setWpVideoSearchPageNumber(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_video_page_number_search", pageNumber).apply();
    }

    public static boolean isFeedRefreshed(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("is_feed_refreshed_");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sb.toString(), false);
    }

    public static void setIndexedYoutubeNextPageToken(Context context, int id, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("youtube_next_page_token" + id, str).apply();
    }

    public static boolean isSafeCountry(Context context) {
        // Unlike most flags here, this one reads as true when is_safe_country has never been
        // written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_safe_country", true);
    }

    public static void setYoutubeNextPageToken(Context context, String str) {
        // The unindexed token is passed to StringPrefs under the bare key. The indexed setter
        // appends the id, so id 2 uses a key ending in 2, and the two never share a key.
        StringPrefs.putStringPreference(context, "youtube_next_page_token", str);
    }

    public static boolean isMuvTitleShown(Context context) {
        // A stored user choice wins. When the key is unset, the default comes from
        // AppConfig.isShowMuvTitle(), which Java evaluates as an argument on every call, even when
        // the key already exists.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_show_muv_title", AppConfig.isShowMuvTitle());
    }

    // Flips the stored flag so that change listeners are notified.
    public static void toggleToolbarClicked(Context context) {
        // An unset value counts as false, so the first call stores true, the second stores false,
        // and so on.
        boolean clicked = !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("toolbar_clicked", false);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("toolbar_clicked", clicked).apply();
    }

    public static boolean isTemporaryHideBanner(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_temporary_hide_banner", false);
    }

    /**
     * This must be given the same listener instance that was passed to registerPrefsListener. Any
     * exception from the call is swallowed, so the caller never learns whether removal failed.
     */
    public static void unregisterPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        } catch (Exception e) {
        }
    }

    public static boolean isYoutubeSearchingAt(Context context, int id) {
        // The key is the prefix plus the id, which keeps it apart from the unindexed key that
        // setYoutubeSearching passes to BooleanPrefs.
        StringBuilder sb = new StringBuilder();
        sb.append("is_youtube_searching");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sb.toString(), false);
    }

    /**
     * Any exception from registration is swallowed. The listener is notified for changes made
     * through the default preferences, such as the two toggles in this class.
     */
    public static void registerPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        } catch (Exception e) {
        }
    }

    public static void removePref(Context context, String str) {
        // After removal, later reads return each getter's default, for example 1 for a page
        // number, 0 for a list position or "" for a token.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(str).apply();
    }

    public static void setBloggerMubNextPageToken(Context context, int id, String str) {
        // Per-id page tokens are written straight to the default preferences. The matching getter
        // reads the same key back with "" as its default, so "" means no token is stored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("blogger_mub_next_page_token" + id, str).apply();
    }

    public static void setBloggerMubRelatedNextPageToken(Context context, String str) {
        // The related and search tokens go through StringPrefs under fixed keys rather than per-id
        // keys.
        StringPrefs.putStringPreference(context, "blogger_mub_next_page_token_related", str);
    }

    public static void setBloggerMubSearchNextPageToken(Context context, String str) {
        StringPrefs.putStringPreference(context, "blogger_mub_next_page_token_search", str);
    }

    public static void setBloggerMuvNextPageToken(Context context, int id, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("blogger_muv_next_page_token" + id, str).apply();
    }

    public static void setBloggerMuvRelatedNextPageToken(Context context, String str) {
        StringPrefs.putStringPreference(context, "blogger_muv_next_page_token_related", str);
    }

    public static void setBloggerMuvSearchNextPageToken(Context context, String str) {
        StringPrefs.putStringPreference(context, "blogger_muv_next_page_token_search", str);
    }

    public static void setBloggerRelatedNextPageToken(Context context, String str) {
        StringPrefs.putStringPreference(context, "blogger_next_page_token_related", str);
    }

    public static void setBloggerVideoNextPageToken(Context context, int id, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("blogger_video_next_page_token" + id, str).apply();
    }

    public static void setBloggerVideoRelatedNextPageToken(Context context, String str) {
        StringPrefs.putStringPreference(context, "blogger_video_next_page_token_related", str);
    }

    public static void setBloggerVideoSearchNextPageToken(Context context, String str) {
        StringPrefs.putStringPreference(context, "blogger_video_next_page_token_search", str);
    }

    public static synchronized void setCurrentListPositionCat(Context context, int id, int position) {
        // Positions are stored per category, for example current_list_position_cat3.
        // AppConfig.reloadFeeds writes 0 here for every category.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("current_list_position_cat" + id, position).apply();
    }

    public static synchronized void setCurrentListPositionFeed(Context context, int id, int position) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("current_list_position_feed" + id, position).apply();
    }

    public static String getAppTheme(Context context) {
        // The theme is stored as a string and reads as "LIGHT" until another value is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_app", "LIGHT");
    }

    public static void setCurrentMubPageLoading(Context context, int id, boolean loading) {
        // This pairs with isMubPageLoading, which reads the same prefix plus id with a default of
        // false.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("current_mub_page_loading" + id, loading).apply();
    }

    public static String getBloggerMubApiBaseUrl(Context context) {
        // Base URLs default to "", so an unset URL reads as empty rather than null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_mub_api_base_url", "");
    }

    public static synchronized void setWpMubPageNumber(Context context, int id, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_mub_page_number" + id, pageNumber).apply();
    }

    public static String getBloggerMubNextPageToken(Context context, int id) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_mub_next_page_token" + id, "");
    }

    public static void setCurrentMuvPageLoading(Context context, int id, boolean loading) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("current_muv_page_loading" + id, loading).apply();
    }

    public static String getBloggerMuvApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_muv_api_base_url", "");
    }

    public static void setCurrentVideoPageLoading(Context context, int id, boolean loading) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("current_video_page_loading" + id, loading).apply();
    }

    public static void setHasPremium(Context context, boolean value) {
        // This write goes through BooleanPrefs. isPremium reads has_premium from the default
        // preferences.
        BooleanPrefs.putBooleanPreference(context, "has_premium", value);
    }

    public static String getBloggerMuvNextPageToken(Context context, int id) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_muv_next_page_token" + id, "");
    }

    public static String getBloggerVideoApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_video_api_base_url", "");
    }

    public static void setCategoryRefreshed(Context context, int id, boolean refreshed) {
        // This pairs with isCategoryRefreshed. AppConfig.reloadFeeds passes false here for every
        // category when feeds are reloaded.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_category_refreshed_" + id, refreshed).apply();
    }

    public static String getBloggerVideoNextPageToken(Context context, int id) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_video_next_page_token" + id, "");
    }

    public static void setFeedRefreshed(Context context, int id, boolean refreshed) {
        // This pairs with isFeedRefreshed, which uses the same is_feed_refreshed_ prefix;
        // reloadFeeds resets it to false for each feed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_feed_refreshed_" + id, refreshed).apply();
    }

    public static int getCurrentListPositionCat(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("current_list_position_cat");
        sb.append(id);
        // An unset position reads as 0, the same value that reloadFeeds stores when it resets a
        // category.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(sb.toString(), 0);
    }

    public static void setRecentMubRefreshed(Context context, boolean value) {
        // The recent and saved refresh flags all go through BooleanPrefs under fixed keys, with no
        // id.
        BooleanPrefs.putBooleanPreference(context, "is_recent_mub_refreshed", value);
    }

    public static int getCurrentListPositionFeed(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("current_list_position_feed");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(sb.toString(), 0);
    }

    public static void setRecentMuvRefreshed(Context context, boolean value) {
        BooleanPrefs.putBooleanPreference(context, "is_recent_muv_refreshed", value);
    }

    public static String getEntryDetailFontSize(Context context) {
        // The font size is stored as a string, "2" by default, so a caller that needs a number has
        // to parse it.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("entry_detail_font_size", "2");
    }

    public static void setRecentVideoRefreshed(Context context, boolean value) {
        BooleanPrefs.putBooleanPreference(context, "is_recent_video_refreshed", value);
    }

    public static String getIpApiJson(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ip_api_json", "");
    }

    public static void setSavedMubRefreshed(Context context, boolean value) {
        BooleanPrefs.putBooleanPreference(context, "is_saved_mub_refreshed", value);
    }

    public static String getEntryLayoutType(Context context) {
        // The layout type is stored as a string, and layout_type_compact applies until
        // setEntryLayoutType stores another one.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("entry_layout_type", "layout_type_compact");
    }

    public static void setSavedMuvRefreshed(Context context, boolean value) {
        BooleanPrefs.putBooleanPreference(context, "is_saved_muv_refreshed", value);
    }

    public static String getMubJsonVersion(Context context) {
        // The stored module JSON versions read as "" until a version has been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("module_mub_json_version", "");
    }

    public static void setSavedVideoRefreshed(Context context, boolean value) {
        BooleanPrefs.putBooleanPreference(context, "is_saved_video_refreshed", value);
    }

    public static String getMuvJsonVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("module_muv_json_version", "");
    }

    public static void setIndexedYoutubeSearching(Context context, int id, boolean searching) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_youtube_searching" + id, searching).apply();
    }

    public static String getVideoJsonVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("module_video_json_version", "");
    }

    public static void setYoutubeSearching(Context context, boolean searching) {
        BooleanPrefs.putBooleanPreference(context, "is_youtube_searching", searching);
    }

    public static String getOnesignalAppId(Context context) {
        String str;
        try {
            // When the key is unset, the default is the bundled string resource. The catch falls
            // back to the same resource, so a non-string value stored under the key, which makes
            // getString throw ClassCastException, also yields that resource.
            str = PreferenceManager.getDefaultSharedPreferences(context).getString("onesignal_app_id_x", context.getString(R.string.onesignal_app_id));
        } catch (Exception ignored) {
            str = context.getString(R.string.onesignal_app_id);
        }
        return str;
    }

    public static void setEntryLayoutType(Context context, String str) {
        StringPrefs.putStringPreference(context, "entry_layout_type", str);
    }

    public static String getWpMubApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("wp_mub_api_base_url", "");
    }

    public static void setModuleApiBaseUrl(Context context, String str) {
        StringPrefs.putStringPreference(context, "module_api_base_url", str);
    }

    public static int getWpMubPageNumber(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("wp_mub_page_number");
        sb.append(id);
        // Page numbers start at 1 when unset: a source with id 9 and no stored wp_mub_page_number9
        // reads 1.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(sb.toString(), 1);
    }

    public static void setOnInterstitialAdClosed(Context context, String str) {
        StringPrefs.putStringPreference(context, "on_interstitial_ad_closed", str);
    }

    public static String getWpMuvApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("wp_muv_api_base_url", "");
    }

    public static void setOnInterstitialAdFailed(Context context, String str) {
        StringPrefs.putStringPreference(context, "on_interstitial_ad_failed", str);
    }

    public static int getWpMuvPageNumber(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("wp_muv_page_number");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(sb.toString(), 1);
    }

    public static void setOnInterstitialAdLoaded(Context context, String str) {
        StringPrefs.putStringPreference(context, "on_interstitial_ad_loaded", str);
    }

    public static String getWpVideoApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("wp_video_api_base_url", "");
    }

    public static void setOnInterstitialAdOpened(Context context, String str) {
        StringPrefs.putStringPreference(context, "on_interstitial_ad_opened", str);
    }

    public static int getWpVideoPageNumber(Context context, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("wp_video_page_number");
        sb.append(id);
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(sb.toString(), 1);
    }

    public static void setOnRewardedAdClosed(Context context, String str) {
        StringPrefs.putStringPreference(context, "on_rewarded_ad_closed", str);
    }

    public static String getYoutubeNextPageToken(Context context) {
        // This reads the unindexed key. The per-id tokens live under keys that end in the id, and
        // getIndexedYoutubeNextPageToken reads those.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("youtube_next_page_token", "");
    }

    public static void setOnRewardedAdOpened(Context context, String str) {
        StringPrefs.putStringPreference(context, "on_rewarded_ad_opened", str);
    }

    public static String getIndexedYoutubeNextPageToken(Context context, int id) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("youtube_next_page_token" + id, "");
    }

    public static void setTemporaryHideBanner(Context context, boolean value) {
        BooleanPrefs.putBooleanPreference(context, "is_temporary_hide_banner", value);
    }

    // Flips the stored flag so that change listeners are notified.
    public static void toggleGlobalRefresh(Context context) {
        // Starting from unset, which counts as false, the first reload stores true and the next
        // one stores false.
        boolean refresh = !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("global_refresh", false);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("global_refresh", refresh).apply();
    }

    public static synchronized void setWordpressPageNumberRelated(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wordpress_page_number_related", pageNumber).apply();
    }

    public static boolean isPremium(Context context) {
        // Either flag is enough for premium. A subscriber is premium even when has_premium is
        // false, and has_premium alone grants it without a subscription.
        return isSubscribed(context) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_premium", false);
    }

    public static synchronized void setWpMubRelatedPageNumber(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_mub_page_number_related", pageNumber).apply();
    }

    /** True when the "disable_filter" setting is on (default false): titles are then not filtered. */
    public static boolean isFilterDisabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("disable_filter", false);
    }
}
