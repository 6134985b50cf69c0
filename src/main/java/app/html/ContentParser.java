/*
 * Turns remote JSON configuration into lists of source records and holds some byte-level helpers.
 * Each parser deserializes its string with Gson, keeps enabled entries and copies their fields
 * into new model objects. The Mub, Muv and video parsers also store the base url in default
 * SharedPreferences: under a blogger key when a Google blog id is set, and under a wp key
 * otherwise. parseSubModules first deletes tag rows per sub-module, and parseCategoryItems inserts
 * category rows whose ids the returned feeds reference. The rest scores equal-value runs in a byte
 * grid, checks ranges for cells equal to 1 and reads a PCR from a transport stream packet.
 */
package app.html;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ads.wrappers.ByteMatrix;

import app.ads2.AppPrefs;
import app.api2.ApiClient;
import app.feed.model.PostCounter;
import app.feed.model.PostStats;
import app.feed.model.PostSummary;
import app.feed.parser.TsReader;
import app.model.Entry;
import app.model.Feed;
import app.model.feed.FeedConfig;
import app.model.feed.FeedDefaults;
import app.model.feed.FeedGroup;
import app.network.RetrofitProvider;
import config.AppConfig;
import config.Category;
import config.model.CategoryConfig;
import config.model.KindConfig;
import config.model.ModuleConfig;
import config.model.RemoteConfig;
import config.model.VideoModuleConfig;
import config.model.YoutubeModuleConfig;
import mub.CategoryItem;
import mub.MubConfig;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;

public class ContentParser {
    /**
     * Scores each line of the grid (rows when horizontal is true, columns otherwise) by its runs
     * of identical values. A run of five or more cells adds 3 plus 1 per cell beyond five, and
     * shorter runs add nothing. Rows index first, so the grid is [height][width], and an empty
     * grid scores 0.
     */
    public static int countRunPenalty(ByteMatrix matrix, boolean horizontal) {
        int rows = horizontal ? matrix.height : matrix.width;
        int cols = horizontal ? matrix.width : matrix.height;
        byte[][] arr = (byte[][]) matrix.grid;
        int total = 0;
        for (int r = 0; r < rows; r++) {
            int runLen = 0;
            byte prevVal = -1;
            for (int c = 0; c < cols; c++) {
                byte curVal = horizontal ? arr[r][c] : arr[c][r];
                if (curVal == prevVal) {
                    runLen++;
                } else if (runLen >= 5) {
                    total += (runLen - 5) + 3;
                    runLen = 1;
                    prevVal = curVal;
                } else {
                    runLen = 1;
                    prevVal = curVal;
                }
            }
            // A run that reaches the end of the line is never closed inside the loop, so it is
            // scored here before the next line restarts the count.
            if (runLen >= 5) {
                total += (runLen - 5) + 3;
            }
        }
        return total;
    }

    /**
     * Builds one PostStats per enabled category of a JSON MubConfig, each carrying the shared url.
     * Any exception is swallowed, such as a parse failure or a null url or googleBlogId reaching
     * trim(). The entries gathered so far are then returned, so a failure before the loop gives an
     * empty list.
     */
    public static List<PostStats> parseMubSources(Context context, String jsonString) {
        ArrayList<PostStats> sources = new ArrayList<>();

        try {
            Gson gson = new Gson();
            MubConfig appConfig = gson.fromJson(jsonString, MubConfig.class);

            String blogApi = appConfig.url;
            String bId = appConfig.googleBlogId;
            // hasValidConfig needs both url and blog id to be non-blank after trimming. The block
            // below runs whenever the trimmed url is non-empty and categories is not empty; the
            // blog id only chooses the branch at the end.
            boolean hasValidConfig = !TextUtils.isEmpty(blogApi.trim()) && !TextUtils.isEmpty(bId.trim());
            if (((hasValidConfig) || (!TextUtils.isEmpty(blogApi.trim()))) && (!appConfig.categories.isEmpty())) {

                for (int index = 0; index < appConfig.categories.size(); index++) {
                    CategoryItem backendCategoryItem = appConfig.categories.get(index);
                    if (backendCategoryItem.isEnabled) {
                        PostStats poststat = new PostStats();

                        poststat.uniqueId = backendCategoryItem.categoryId;
                        poststat.title = backendCategoryItem.title;
                        poststat.url = blogApi;
                        poststat.orderBy = backendCategoryItem.orderBy;
                        poststat.orderNum = backendCategoryItem.order;
                        poststat.isLinear = backendCategoryItem.isFeatured ? 1 : 0;
                        sources.add(poststat);
                    }
                }

                // The preference is rewritten only when the url differs from what AppPrefs
                // currently returns.
                if (hasValidConfig) {
                    String existingBlogApi =
                            AppPrefs.getBloggerMubApiBaseUrl(context);

                    if (!blogApi.equals(existingBlogApi)) {
                        SharedPreferences prefs =
                                PreferenceManager.getDefaultSharedPreferences(context);

                        prefs.edit().putString("blogger_mub_api_base_url", blogApi).apply();
                    }
                } else {
                    String existingWpBlogApi =
                            AppPrefs.getWpMubApiBaseUrl(context);

                    if (!blogApi.equals(existingWpBlogApi)) {
                        // A changed wp url sets the static RetrofitProvider.retrofit to null
                        // before the url is stored; the blogger branch leaves that field alone.
                        RetrofitProvider.retrofit = null;
                        SharedPreferences prefs =
                                PreferenceManager.getDefaultSharedPreferences(context);

                        prefs.edit().putString("wp_mub_api_base_url", blogApi).apply();
                    }
                }
            }
        } catch (Exception e) {
        }

        return sources;
    }

    /**
     * Mirrors parseMubSources with AppConfig and Category items: it builds PostCounter entries
     * keyed by catId with no featured flag, writes the muv preference keys, and sets
     * ApiClient.retrofit to null on a wp url change. Failures are swallowed the same way.
     */
    public static List<PostCounter> parseMuvSources(Context context, String jsonString) {
        ArrayList<PostCounter> sources = new ArrayList<>();

        try {
            Gson gson = new Gson();
            AppConfig appConfig = gson.fromJson(jsonString, AppConfig.class);

            String blogApi = appConfig.url;
            String bId = appConfig.googleBlogId;
            boolean hasValidConfig = !TextUtils.isEmpty(blogApi.trim()) && !TextUtils.isEmpty(bId.trim());
            if (((hasValidConfig) || (!TextUtils.isEmpty(blogApi.trim()))) && (!appConfig.categories.isEmpty())) {

                for (int index = 0; index < appConfig.categories.size(); index++) {
                    Category backendCategoryItem = appConfig.categories.get(index);
                    if (backendCategoryItem.isEnabled) {
                        PostCounter poststat = new PostCounter();

                        poststat.uniqueId = backendCategoryItem.catId;
                        poststat.title = backendCategoryItem.title;
                        poststat.url = blogApi;
                        poststat.orderBy = backendCategoryItem.orderBy;
                        poststat.orderNum = backendCategoryItem.order;
                        sources.add(poststat);
                    }
                }

                if (hasValidConfig) {
                    String existingBlogApi =
                            AppPrefs.getBloggerMuvApiBaseUrl(context);

                    if (!blogApi.equals(existingBlogApi)) {
                        SharedPreferences prefs =
                                PreferenceManager.getDefaultSharedPreferences(context);

                        prefs.edit().putString("blogger_muv_api_base_url", blogApi).apply();
                    }
                } else {
                    String existingWpBlogApi =
                            AppPrefs.getWpMuvApiBaseUrl(context);
                    if (!blogApi.equals(existingWpBlogApi)) {
                        ApiClient.retrofit = null;
                        SharedPreferences prefs =
                                PreferenceManager.getDefaultSharedPreferences(context);

                        prefs.edit().putString("wp_muv_api_base_url", blogApi).apply();
                    }
                }
            }
        } catch (Exception e) {
        }

        return sources;
    }

    /**
     * Collects PostSummary tags for the video and youtube sub-modules, each stamped with its
     * sub-module id. The video block has its own try, so a failure there keeps the video tags
     * added so far and still lets the youtube block run. A failure in the youtube block, or a null
     * config, ends the method with whatever was collected.
     */
    public static List<PostSummary> parseSubModules(
            Context context,
            AppDatabase db,
            String jsonString) {

        ArrayList<PostSummary> sources = new ArrayList<>();

        try {
            Gson gson = new Gson();
            RemoteConfig config =
                    gson.fromJson(jsonString, RemoteConfig.class);

            ModuleConfig module = config.module;

            try {
                VideoModuleConfig videoModule = module.videoModule;
                if (videoModule != null) {
                    // Stored tags for the sub-module are deleted as soon as its config is present,
                    // before the url or categories are checked, so even an unusable config clears
                    // them.
                    db.getTagDao().deleteByModule("sub_module_video");
                    String videoApiUrl = videoModule.url;
                    String videoGoogleBlogId = videoModule.googleBlogId;

                    boolean hasValidConfig = !TextUtils.isEmpty(videoApiUrl.trim()) && !TextUtils.isEmpty(videoGoogleBlogId.trim());
                    if (((hasValidConfig) || (!TextUtils.isEmpty(videoApiUrl.trim()))) && (!videoModule.categories.isEmpty())) {

                        for (int i = 0; i < videoModule.categories.size(); i++) {
                            CategoryConfig category =
                                    videoModule.categories.get(i);

                            if (category.isEnabled) {
                                PostSummary tag = new PostSummary();
                                tag.subModuleId = "sub_module_video";
                                tag.uniqueId = category.categoryId;
                                tag.title = category.title;
                                tag.url = videoApiUrl;
                                tag.orderBy = category.orderBy;
                                tag.orderNum = category.order;
                                sources.add(tag);
                            }
                        }

                        if (hasValidConfig) {
                            String existingApi =
                                    AppPrefs.getBloggerVideoApiBaseUrl(context);

                            if (!videoApiUrl.equals(existingApi)) {
                                SharedPreferences prefs =
                                        PreferenceManager.getDefaultSharedPreferences(context);
                                prefs.edit().putString("blogger_video_api_base_url", videoApiUrl).apply();
                            }
                        } else {
                            String existingApi =
                                    AppPrefs.getWpVideoApiBaseUrl(context);
                            if (!videoApiUrl.equals(existingApi)) {
                                app.net.api.ApiClient.retrofit = null;
                                SharedPreferences prefs =
                                        PreferenceManager.getDefaultSharedPreferences(context);
                                prefs.edit().putString("wp_video_api_base_url", videoApiUrl).apply();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            YoutubeModuleConfig ytModule = module.youtubeModule;
            if (ytModule != null) {
                db.getTagDao().deleteByModule("sub_module_youtube");

                if (!ytModule.kinds.isEmpty()) {
                    for (int i = 0; i < ytModule.kinds.size(); i++) {
                        KindConfig kind =
                                ytModule.kinds.get(i);

                        if (kind.isEnabled) {
                            // Kind ids beginning with UC get isChannel 1 and all others get 0;
                            // youtube tags carry no url or orderBy.
                            boolean isChannel =
                                    kind.kindId.startsWith("UC");

                            PostSummary tag =
                                    new PostSummary();

                            tag.subModuleId = "sub_module_youtube";
                            tag.uniqueId = kind.kindId;
                            tag.title = kind.title;
                            tag.orderNum = kind.order;
                            tag.isChannel = isChannel ? 1 : 0;
                            sources.add(tag);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return sources;
    }


    // Reads the PCR of the packet at packetStart, or returns the unset time marker.
    public static long readPcrFromPacket(TsReader ts, int packetStart,
                                         int pcrPid) {
        // Reading restarts at packetStart; fewer than 5 bytes cannot hold the 4-byte header plus
        // the adaptation field length byte.
        ts.seek(packetStart);
        if (ts.remaining() < 5) return -9223372036854775807L;

        int syncByte = ts.readInt();
        // readInt puts the sync byte highest, so 0x800000 is the transport error indicator in the
        // second header byte; an errored packet yields no PCR.
        if ((syncByte & 0x800000) != 0) return -9223372036854775807L;

        // The 13-bit PID is the low five bits of the second byte plus all of the third; header
        // bytes 47 01 00 30 give pid 0x100, and their 0x30 also passes the 0x20 adaptation field
        // check below.
        int pid = (syncByte >> 8) & 0x1FFF;
        if (pid != pcrPid) return -9223372036854775807L;

        int adaptFieldCtrl = syncByte & 0x20;
        if (adaptFieldCtrl == 0) return -9223372036854775807L;

        int adaptLen = ts.readUnsignedByte();
        // The adaptation field must be at least 7 bytes long, and 7 bytes must remain, to hold the
        // flags byte and the 6-byte PCR; flag 0x10 marks that a PCR is present.
        if (adaptLen < 7 || ts.remaining() < 7) return -9223372036854775807L;

        int flags = ts.readUnsignedByte();
        if ((flags & 0x10) == 0) return -9223372036854775807L;

        byte[] pcrRaw = new byte[6];
        System.arraycopy(ts.data, ts.position, pcrRaw, 0, 6);
        ts.position += 6;

        // Only the 33-bit PCR base is assembled, from the first four bytes and the top bit of the
        // fifth. The 9-bit extension is dropped, so the value counts 90 kHz ticks.
        return (pcrRaw[0] & 0xFFL) << 25 | (pcrRaw[1] & 0xFFL) << 17 | (pcrRaw[2] & 0xFFL) << 9
                | (pcrRaw[3] & 0xFFL) << 1 | (pcrRaw[4] & 0xFFL) >> 7;
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Returns false at the first cell in [start, limit) equal to 1. Bounds are clamped to the row,
     * so an empty or inverted span such as start 5, limit 3 returns true. Any value other than 1
     * counts as clear.
     */
    public static boolean isRangeClear(byte[] row, int start, int limit) {
        int min = Math.max(start, 0);
        int max = Math.min(limit, row.length);
        for (int i = min; i < max; i++) {
            if (row[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same test down one column, clamping to the number of rows; colIndex is not
     * clamped and must fit every row read.
     */
    public static boolean isColumnRangeClear(byte[][] matrix, int colIndex, int start, int limit) {
        int min = Math.max(start, 0);
        int max = Math.min(limit, matrix.length);
        for (int i = min; i < max; i++) {
            if (matrix[i][colIndex] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts one Entry per group of the first defaultFeeds element of a JSON FeedDefaults and
     * returns that group's feeds. Each feed points at the inserted row id, narrowed to int. The
     * feeds are only returned, not inserted, and later defaultFeeds elements are ignored.
     */
    public static List<Feed> parseCategoryItems(
            Context context,
            AppDatabase db,
            String jsonString) {
        ArrayList<Feed> sources = new ArrayList<>();

        // Nothing is caught here: bad JSON, an empty defaultFeeds or a database error propagates,
        // and rows inserted before the failure remain.
        FeedDefaults defaultFeedConfig = new Gson().fromJson(jsonString, FeedDefaults.class);
        List<FeedGroup> sourceCategories = defaultFeedConfig.defaultFeeds.get(0).categories;
        for (int index = 0; index < sourceCategories.size(); index++) {
            FeedGroup sourceCategory = sourceCategories.get(index);
            String catTitle = sourceCategory.title;
            boolean catShowLatest = sourceCategory.expanded;
            int catId;
            int categoryId = index;
            // The first group always becomes the uncategorized one, taking the localized title and
            // id -1000000; any other group n keeps its title and gets id n. The id goes into size,
            // and the expanded flag goes into count as 1 or 0.
            if (index == 0) {
                catTitle = context.getString(R.string.title_uncategorized);
                catId = -1000000;
            } else {
                catId = categoryId;
            }

            Entry category = new Entry();
            category.title = catTitle;
            category.count = catShowLatest ? 1 : 0;
            category.size = catId;
            long sourceId =
                    db.getSourceDao().insert(category);
            // The uncategorized group also gets a DeepLink feed, with fixed urls, all flags 0 and
            // maxResults 0, placed ahead of its own feeds.
            if (index == 0) {
                Feed deepLinkSource = new Feed();
                deepLinkSource.categoryId = (int) (sourceId);
                deepLinkSource.title = "DeepLink";
                deepLinkSource.feedUrl = "https://deeplink.co2.fake";
                deepLinkSource.siteUrl = "https://deeplink.co2.fake";
                deepLinkSource.description = "";
                deepLinkSource.orderBy = "date";
                deepLinkSource.maxResults = 0;
                deepLinkSource.isJson = 0;
                deepLinkSource.isVisitWebsite = 0;
                deepLinkSource.isFetch = 0;
                deepLinkSource.isNotify = 0;
                deepLinkSource.isSearch = 0;
                deepLinkSource.isShowInHome = 0;
                sources.add(deepLinkSource);
            }
            List<FeedConfig> sourceData = sourceCategory.feeds;
            for (int i = 0; i < sourceData.size(); i++) {
                FeedConfig sourceData1 = sourceData.get(i);
                Feed feed = new Feed();
                feed.categoryId = (int) (sourceId);
                feed.title = sourceData1.name;
                feed.feedUrl = sourceData1.url;
                feed.siteUrl = sourceData1.web;
                feed.description = sourceData1.description;
                feed.googleBlogId = sourceData1.googleBlogId;
                feed.orderBy = sourceData1.orderBy;
                int maxResults = sourceData1.maxResults;
                // Values below 3 become 5, so 2 gives 5 while 3 and 10 are kept.
                if (maxResults < 3) {
                    maxResults = 5;
                }
                feed.maxResults = maxResults;
                feed.isJson = sourceData1.jsonEnabled ? 1 : 0;
                feed.isVisitWebsite = sourceData1.visitWeb ? 1 : 0;
                feed.isFetch = sourceData1.fetchEnabled ? 1 : 0;
                feed.isNotify = sourceData1.notifyEnabled ? 1 : 0;
                feed.isSearch = sourceData1.searchEnabled ? 1 : 0;
                feed.isShowInHome = sourceData1.showInHome ? 1 : 0;
                sources.add(feed);
            }
        }
        return sources;
    }
}
