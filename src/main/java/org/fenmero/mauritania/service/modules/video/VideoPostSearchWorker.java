/*
 * Runs a background video search against either a Blogger blog or a WordPress site, chosen from
 * the video module config, and stores the matching posts in the local video search table. doWork
 * reads the search_query and is_load_more inputs and hands off to fetchBloggerPosts or
 * fetchWpPosts. Those page through results with a token or page number kept in default shared
 * preferences, so a load-more run depends on what an earlier run stored. They then pass the posts
 * to saveBloggerPosts or saveWpPosts, which turn each post into a VideoEntity. The outcome reaches
 * the caller only as output Data: is_has_failed, or no_results_found when a page comes back empty.
 */
package org.fenmero.mauritania.service.modules.video;

import network.ApiResponse;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.h0_2;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.data.database.MultiHolder;
import app.html.ContentParser2;
import app.model.post.WpPost;
import app.net.api.ApiClient;

import com.google.gson.Gson;

import config.model.VideoModuleConfig;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import app.htmlparser.HtmlParser;

import app.network.blogger.BloggerApi;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import app.video.model.VideoEntity;

import media.MediaDetails;
import media.MediaItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * WorkManager worker whose whole job runs synchronously inside doWork on the worker's background
 * thread.
 */
public class VideoPostSearchWorker extends Worker {

    public VideoPostSearchWorker(@NonNull Context context,
                                 @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Builds the query settings from config defaults, picks the backend, and turns the helper's
     * answer into a Result: a non-null helper result is returned as is, a null one means success,
     * and any thrown exception becomes a failure with is_has_failed set to true.
     */
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            Context context = getApplicationContext();
            // The cast requires the application object to be MyApplication; any other type throws
            // here and ends up in the catch below.
            MultiHolder repository = ((MyApplication) context).getRepository();
            // searchQuery is null when the input has no search_query key, and it is passed on
            // unchanged to both backends.
            String searchQuery = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            VideoModuleConfig config = AppUtils.getVideoModuleConfig(context);

            // With no config these defaults stay: empty blog strings force the WordPress path,
            // ordering is relevance and 15 posts are requested per page.
            String blogUrl = "";
            String googleBlogId = "";
            String bloggerApiKey = "";
            String include = "";
            String order = "relevance";
            int postPerPage = 15;

            if (config != null) {
                blogUrl = config.url;
                googleBlogId = config.googleBlogId;
                // The Blogger key comes from AppConfig, not from the module config.
                bloggerApiKey = AppConfig.getBloggerVideoApiKey();
                include = config.include;
                // TextUtils.isEmpty also covers null, so a missing include value becomes an empty
                // string before it reaches the request builders.
                if (TextUtils.isEmpty(include)) include = "";
                order = config.searchOrderBy;
                postPerPage = config.postPerPage;
                // Page size is floored at 15: a configured 10 becomes 15, while 20 stays 20.
                if (postPerPage < 15) postPerPage = 15;
            }

            // Blogger is used only when both the blog URL and the blog id are non-blank after
            // trimming. A null url or blog id from config makes trim throw, and the outer catch
            // turns that into a failure result.
            boolean haveBloggerUrls =
                    !TextUtils.isEmpty(blogUrl.trim()) &&
                            !TextUtils.isEmpty(googleBlogId.trim());

            // Both helpers return null when posts were saved and a ready Result otherwise, so one
            // variable covers both paths.
            ListenableWorker.Result failure;
            if (haveBloggerUrls) {
                failure = fetchBloggerPosts(
                        context, repository, searchQuery, isLoadMore,
                        googleBlogId, bloggerApiKey,
                        include, order, postPerPage
                );
            } else {
                failure = fetchWpPosts(
                        context, repository, searchQuery, isLoadMore,
                        order, include, postPerPage
                );
            }
            if (failure != null) {
                return failure;
            }
        } catch (Exception e) {
            // Network, parsing or database errors thrown by the helpers all end here as a failure
            // with is_has_failed true.
            return new Result.Failure(buildResultData(true));
        }
        return new Result.Success(buildResultData(false));
    }

    // Returns the failure result to report, or null once the posts were saved
    @Nullable
    private ListenableWorker.Result fetchBloggerPosts(@NonNull Context context,
                                                      @NonNull MultiHolder repository,
                                                      @Nullable String searchQuery,
                                                      boolean isLoadMore,
                                                      @NonNull String googleBlogId,
                                                      @NonNull String bloggerApiKey,
                                                      @NonNull String include,
                                                      @Nullable String orderBy,
                                                      int maxResults) throws Exception {
        // Token left by the previous successful Blogger search page, or empty when none is stored.
        String pageToken = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("blogger_video_next_page_token_search", "");
        ApiResponse<BloggerFeed> response = null;

        // A load-more call fetches the next page only when a token is stored. A first search
        // fetches only while no token is stored. In every other case response stays null and the
        // check below reports a failure.
        if (isLoadMore) {
            if (!TextUtils.isEmpty(pageToken)) {
                response = BloggerApi.getInstance()
                        .searchPostsPage(googleBlogId, searchQuery, include, orderBy,
                                pageToken, maxResults, bloggerApiKey)
                        .execute();
            }
        } else if (TextUtils.isEmpty(pageToken)) {
            response = BloggerApi.getInstance()
                    .searchPosts(googleBlogId, searchQuery, include, orderBy,
                            maxResults, bloggerApiKey)
                    .execute();
        }
        // Covers both the skipped request and a non-success HTTP status.
        if (response == null || !response.isSuccessful()) {
            return new Result.Failure(buildResultData(true));
        }

        // An empty page is reported as a failure carrying only no_results_found, without the
        // is_has_failed key that buildResultData adds.
        if (response.body == null ||
                response.body.items == null ||
                response.body.items.isEmpty()) {
            Map<String, Object> result = new HashMap<>();
            result.put("no_results_found", Boolean.TRUE);
            Data data = new Data(result);
            Data.toByteArrayInternal(data);
            return new Result.Failure(data);
        }

        // Save pagination token
        String nextPageToken = response.body.nextPageToken;
        // Re-read so the preference is written only when the token has actually changed.
        String currentNextToken = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("blogger_video_next_page_token_search", "");
        // A missing nextPageToken clears the stored token. A later load-more run then sends no
        // request and fails, which ends paging after the last page.
        if (!TextUtils.isEmpty(nextPageToken)) {
            if (!currentNextToken.equalsIgnoreCase(nextPageToken)) {
                AppPrefs.setBloggerVideoSearchNextPageToken(context, nextPageToken);
            }
        }
        else AppPrefs.setBloggerVideoSearchNextPageToken(context, "");

        // Posts are saved only after the token is updated; a database error here still leaves the
        // new token in preferences.
        saveBloggerPosts(repository, response.body.items);
        return null;
    }

    /**
     * Converts each Blogger post into a VideoEntity and inserts them in one batch. A post that
     * throws during conversion is skipped, so the others are still saved.
     */
    public final void saveBloggerPosts(@NonNull MultiHolder repository,
                                       @NonNull List<BloggerPost> posts) {
        List<VideoEntity> entities = new ArrayList<>();

        for (BloggerPost post : posts) {
            try {
                VideoEntity entity = new VideoEntity();
                String title = post.title;

                // dateMillis holds the parsed publish time, while timestamp further down records
                // when the row was built.
                long timestamp = DateUtils2.parseDate(post.published, false);
                // Both the cleaned HTML and the embedded media JSON are extracted from the same
                // raw post content.
                String cleanedContent = ContentParser2.contentHtml(post.content);
                String json = ContentParser2.mediaJson(post.content);
                String iframe = "";
                String description = cleanedContent;
                String poster = "";
                // The first image in the cleaned content is the preferred thumbnail; the media
                // JSON thumb is used only when this is empty.
                String thumb = ContentParser2.firstImage(cleanedContent);
                String duration = "";
                boolean isHls = false;
                boolean isLive = false;

                // Without media JSON the entity keeps the post title, the cleaned content as
                // description and empty media fields.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        MediaItem mediaItem = gson.fromJson(json, MediaItem.class);
                        if (mediaItem != null) {
                            // The media JSON title is only a fallback for posts whose own title is
                            // empty.
                            if (TextUtils.isEmpty(title) &&
                                    !TextUtils.isEmpty(mediaItem.title)) {
                                title = mediaItem.title;
                            }
                            duration = !TextUtils.isEmpty(mediaItem.duration) ?
                                    mediaItem.duration : "";

                            MediaDetails mediaDetails = mediaItem.xData;
                            if (mediaDetails != null) {
                                if (!TextUtils.isEmpty(mediaDetails.poster)) {
                                    poster = mediaDetails.poster;
                                }
                                if (TextUtils.isEmpty(thumb) &&
                                        !TextUtils.isEmpty(mediaDetails.thumb)) {
                                    thumb = mediaDetails.thumb;
                                }
                                // The isHls local takes mediaDetails.isWeb and is stored as 1 or 0
                                // in entity.isWeb.
                                isHls = mediaDetails.isWeb;
                                // A non-empty iframeSrc becomes videoUrl and sets the isLive
                                // local, which is stored as entity.isIFrame.
                                if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                    iframe = mediaDetails.iframeSrc;
                                    isLive = true;
                                }
                                // A media description replaces the cleaned post content as the
                                // entity's content after empty blocks are stripped.
                                if (!TextUtils.isEmpty(mediaDetails.description)) {
                                    try {
                                        h0_2 context = h0_2.l();
                                        HtmlParser parser = context.s;
                                        Reader reader = new StringReader(mediaDetails.description);
                                        HtmlDocument document = parser.parse(reader, "", context);
                                        // Drop block elements that carry no text
                                        for (HtmlElement element : document.select("*")) {
                                            if (element == null) {
                                                continue;
                                            }
                                            if (element.tag.isBlock) {
                                                if (!element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                                    element.remove();
                                                }
                                            }
                                        }
                                        description = document.body().html();
                                        // If stripping leaves an empty body, the cleaned post
                                        // content is used instead.
                                        if (TextUtils.isEmpty(description)) {
                                            description = cleanedContent;
                                        }
                                    } catch (Exception e) {
                                        // keep the cleaned post content as description
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // malformed media JSON, keep the defaults
                    }
                }
                // Poster falls back to the thumbnail when the media JSON gave none, so both are
                // empty only when no image was found anywhere.
                if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(thumb)) {
                    poster = thumb;
                }
                String categories = "";
                if (post.labels != null && !post.labels.isEmpty()) {
                    // Labels become one comma-joined string, for example News and Sport give
                    // "News,Sport".
                    categories = TextUtils.join(",", post.labels);
                }
                // Blogger posts are stored with an empty tags string; only the WordPress path
                // fills tags.
                String tags = "";
                entity.postId = post.id;
                entity.title = title;
                entity.date = post.published;
                entity.dateMillis = timestamp;
                entity.content = description;
                // Every Blogger row gets the fixed format "video", unlike WordPress rows, which
                // copy the post's own format.
                entity.format = "video";
                entity.duration = duration;
                entity.posta = poster;
                entity.thumb = thumb;
                entity.thumbFull = thumb;
                entity.videoUrl = iframe;
                entity.streamData = json;
                entity.url = post.url;
                entity.categories = categories;
                entity.tags = tags;
                entity.isWeb = isHls ? 1 : 0;
                entity.isIFrame = isLive ? 1 : 0;
                entity.timestamp = System.currentTimeMillis();
                entities.add(entity);
            } catch (Exception e) {
                // skip posts that cannot be converted
            }
        }
        // The DAO is skipped when every post failed conversion.
        if (!entities.isEmpty()) {
            ((AppDatabase) repository.database).videoSearchDao().insertAll(entities);
        }
    }

    // Returns the failure result to report, or null once the posts were saved
    @Nullable
    private ListenableWorker.Result fetchWpPosts(@NonNull Context context,
                                                 @NonNull MultiHolder repository,
                                                 @Nullable String postSearch,
                                                 boolean isLoadMore,
                                                 @Nullable String orderBy,
                                                 @NonNull String include,
                                                 int postPerPage) throws Exception {
        // A first search always asks for page 1.
        int pageNumber = 1;

        if (isLoadMore) {
            // A load-more run asks for the stored page plus one: with nothing stored the default 1
            // gives page 2, and a stored 3 gives page 4.
            pageNumber = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("wp_video_page_number_search", 1) + 1;
        }

        ApiResponse<List<WpPost>> apiResponse = ApiClient.getApiService(context)
                .searchPosts(postSearch, orderBy, include,
                        pageNumber, postPerPage)
                .execute();

        // Unlike the Blogger path, a request is always made, so the response here is never null.
        if (!apiResponse.isSuccessful()) {
            return new Result.Failure(buildResultData(true));
        }

        // An empty list ends paging with no_results_found and leaves the stored page number
        // unchanged.
        if (apiResponse.body == null || apiResponse.body.isEmpty()) {
            Map<String, Object> result = new HashMap<>();
            result.put("no_results_found", Boolean.TRUE);
            Data data = new Data(result);
            Data.toByteArrayInternal(data);
            return new Result.Failure(data);
        }

        // The page number is stored only for load-more pages that returned posts. This method
        // never resets it on a first search.
        if (isLoadMore) {
            AppPrefs.setWpVideoSearchPageNumber(context, pageNumber);
        }

        saveWpPosts(repository, apiResponse.body);
        return null;
    }

    public final void saveWpPosts(@NonNull MultiHolder repository,
                                  @NonNull List<WpPost> posts) {
        List<VideoEntity> entities = new ArrayList<>();

        for (WpPost post : posts) {
            try {
                VideoEntity entity = new VideoEntity();
                // A post without a title or content object throws here, and the catch below skips
                // just that post.
                String title = post.title.rendered;
                long timestamp = DateUtils2.parseDate(post.date, false);
                String cleanedContent = ContentParser2.contentHtml(post.content.rendered);
                String json = ContentParser2.mediaJson(post.content.rendered);
                String iframe = "";
                String description = cleanedContent;
                String thumb = ContentParser2.firstImage(cleanedContent);
                String categories = "";
                String tags = "";
                String duration = "";
                String poster = "";
                boolean isHls = false;
                boolean isLive = false;
                // The featured media URL is a thumbnail fallback only when the content had no
                // image and the URL contains a common image extension, checked in lower case so
                // "photo.PNG" qualifies.
                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String image = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (image.contains(".jpg") || image.contains(".jpeg") ||
                            image.contains(".png") || image.contains(".gif")) {
                        thumb = post.featuredMediaUrl;
                    }
                }
                // Media JSON handling, the description cleanup and the poster fallback below
                // follow the same steps as in saveBloggerPosts.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        MediaItem mediaItem = gson.fromJson(json, MediaItem.class);
                        if (mediaItem != null) {
                            if (TextUtils.isEmpty(title) &&
                                    !TextUtils.isEmpty(mediaItem.title)) {
                                title = mediaItem.title;
                            }
                            duration = !TextUtils.isEmpty(mediaItem.duration) ?
                                    mediaItem.duration : "";

                            MediaDetails mediaDetails = mediaItem.xData;
                            if (mediaDetails != null) {
                                if (!TextUtils.isEmpty(mediaDetails.poster)) {
                                    poster = mediaDetails.poster;
                                }
                                if (TextUtils.isEmpty(thumb) &&
                                        !TextUtils.isEmpty(mediaDetails.thumb)) {
                                    thumb = mediaDetails.thumb;
                                }
                                isHls = mediaDetails.isWeb;
                                if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                    iframe = mediaDetails.iframeSrc;
                                    isLive = true;
                                }
                                if (!TextUtils.isEmpty(mediaDetails.description)) {
                                    try {
                                        h0_2 context = h0_2.l();
                                        HtmlParser parser = context.s;
                                        Reader reader = new StringReader(mediaDetails.description);
                                        HtmlDocument document = parser.parse(reader, "", context);
                                        // Drop block elements that carry no text
                                        for (HtmlElement element : document.select("*")) {
                                            if (element == null) {
                                                continue;
                                            }
                                            if (element.tag.isBlock) {
                                                if (!element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                                    element.remove();
                                                }
                                            }
                                        }
                                        description = document.body().html();
                                        if (TextUtils.isEmpty(description)) {
                                            description = cleanedContent;
                                        }
                                    } catch (Exception e) {
                                        // keep the cleaned post content as description
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // malformed media JSON, keep the defaults
                    }
                }
                if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(thumb)) {
                    poster = thumb;
                }
                // Category and tag lists are comma-joined, for example 4 and 9 give "4,9"; an
                // absent or empty list leaves an empty string.
                if (post.categories != null && !post.categories.isEmpty()) {
                    categories = TextUtils.join(",", post.categories);
                }
                if (post.tags != null && !post.tags.isEmpty()) {
                    tags = TextUtils.join(",", post.tags);
                }
                // The post id is stored as a string, matching the string ids stored from Blogger
                // posts.
                entity.postId = String.valueOf(post.postId);
                entity.title = title;
                entity.date = post.date;
                entity.dateMillis = timestamp;
                entity.content = description;
                // The row keeps the format reported by the WordPress post, not a fixed value.
                entity.format = post.format;
                entity.duration = duration;
                entity.posta = poster;
                entity.thumb = thumb;
                entity.thumbFull = thumb;
                entity.videoUrl = iframe;
                entity.streamData = json;
                entity.url = post.link;
                entity.categories = categories;
                entity.tags = tags;
                entity.isWeb = isHls ? 1 : 0;
                entity.isIFrame = isLive ? 1 : 0;
                entity.timestamp = System.currentTimeMillis();
                entities.add(entity);
            } catch (Exception e) {
                // skip posts that cannot be converted
            }
        }
        if (!entities.isEmpty()) {
            ((AppDatabase) repository.database).videoSearchDao().insertAll(entities);
        }
    }

    /**
     * Builds output Data with the single is_has_failed key, used for success, request failures and
     * exceptions; empty-result failures build their own Data instead.
     */
    public final Data buildResultData(boolean isFailed) {
        Map<String, Object> result = new HashMap<>();
        result.put("is_has_failed", isFailed);
        Data data = new Data(result);
        Data.toByteArrayInternal(data);
        return data;
    }
}
