/*
 * Fetches one page of posts for a module in the background and writes them to the feed cache table
 * through the repository's database. doWork reads the module id, category id and load-more flag
 * from the input data and looks up the module's sort order. It takes the Blogger path when both
 * blog link and blog id are configured, otherwise the WordPress path. Paging state is kept per
 * module in AppPrefs: a Blogger next-page token or a WordPress page number, read before the
 * request and updated after a non-empty page. Each path hands its posts to saveVideoItems or
 * savePostItems, which map them to ScoredItem rows, and every return clears the module's
 * page-loading flag.
 */
package org.fenmero.mauritania.service.modules.mub;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.blogger.BloggerApi;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import app.model2.ScoredItem;

import config.AppConfig;

import app.html.ContentParser2;

import app.data.database.MultiHolder;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import network.ApiCall;
import network.ApiResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.network.RetrofitProvider;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.htmlparser.HtmlParser;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.model.post.WpPost;

/**
 * Background worker that loads a page of MUB posts, either from the
 * Blogger API or, when no blog is configured, from the WordPress API,
 * and stores them in the {@link ScoredItem} cache.
 */
public class MubPostWorker extends Worker {

    public MubPostWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Returns Failure carrying is_has_failed=true when the request is not sent, fails or throws,
     * and Success otherwise, including when a successful response holds no posts.
     */
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // A missing module_id yields -1, which is still used for the playlist lookup and as the
        // AppPrefs key.
        int moduleId = getInputData().getInt("module_id", -1);

        // The failure output is built before the try block so every failure exit returns the same
        // Data.
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("is_has_failed", true);
        Data errData = new Data(errorMap);
        Data.toByteArrayInternal(errData);

        try {
            // The application context must be a MyApplication; any other type throws
            // ClassCastException, which the catch below turns into Failure.
            MultiHolder holder = ((MyApplication) context).getRepository();

            String categoryId = getInputData().getString("cat_id");
            boolean isLoadMore = getInputData()
                    .getBoolean("is_load_more", false);

            // If no playlist row matches the module id, reading orderBy throws and the catch
            // reports Failure.
            String orderBy = ((AppDatabase) holder.value).getPlaylistDao()
                    .findByModuleId(moduleId).orderBy;

            // Resolve Blogger config
            String blogLink = "";
            // These empty defaults stand when no config exists, which sends the worker down the
            // WordPress path with 15 items per load.
            String blogId = "";
            String apiKey = "";
            String wpSiteUrl = "";
            int itemPerLoad = 15;

            AppConfig appConfig = AppUtils.getMubAppConfig(context);
            if (appConfig != null) {
                blogLink = appConfig.url;
                blogId = appConfig.googleBlogId;
                apiKey = app.ads2.AppConfig.getBloggerMubApiKey();
                itemPerLoad = appConfig.postPerPage;
                // The config's exclude value becomes the second argument of fetchPostsByCategory
                // on the WordPress path.
                wpSiteUrl = appConfig.exclude;

                // Page size has a floor of 15: a configured 10 becomes 15, while 25 stays 25.
                if (itemPerLoad < 15) {
                    itemPerLoad = 15;
                }
            }

            // Both values must be non-blank after trimming, so a link of only spaces counts as
            // missing.
            boolean isUseBlogger = (!TextUtils.isEmpty(blogLink.trim()) &&
                    !TextUtils.isEmpty(blogId.trim()));

            if (isUseBlogger) {
                // ── Blogger REST API path ──
                String nextPageToken = AppPrefs.getBloggerMubNextPageToken(context, moduleId);
                ApiResponse<BloggerFeed> response = null;

                // A load-more request goes out only when a token is saved, and a first load only
                // when none is saved. In the other two cases response stays null and the else
                // branch below returns Failure.
                if (isLoadMore) {
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        ApiCall<BloggerFeed> apiCall = BloggerApi.getInstance()
                                .getPostsPage(blogId, categoryId, orderBy,
                                        nextPageToken, itemPerLoad, apiKey);
                        response = apiCall.execute();
                    }
                } else {
                    if (TextUtils.isEmpty(nextPageToken)) {
                        ApiCall<BloggerFeed> apiCall = BloggerApi.getInstance()
                                .getPosts(blogId, categoryId, orderBy,
                                        itemPerLoad, apiKey);
                        response = apiCall.execute();
                    }
                }

                // A successful response with a null feed or no items still ends in Success without
                // touching the token.
                if (response != null && response.isSuccessful()) {
                    BloggerFeed feed = response.body;
                    if (feed != null) {
                        List<BloggerPost> postList = feed.items;
                        if (postList != null && !postList.isEmpty()) {
                            String pageToken = feed.nextPageToken;
                            String savedPageToken = AppPrefs
                                    .getBloggerMubNextPageToken(context, moduleId);
                            // A missing token from the feed is stored as "", which marks the last
                            // page; later load-more runs then send no request.
                            if (TextUtils.isEmpty(pageToken)) {
                                pageToken = "";
                                AppPrefs.setBloggerMubNextPageToken(context, moduleId, pageToken);
                            } else if (!savedPageToken.equalsIgnoreCase(pageToken)) {
                                AppPrefs.setBloggerMubNextPageToken(context, moduleId, pageToken);
                            }

                            // The token is stored before the rows are written, so if insertAll
                            // throws, the token has already moved on and the worker returns
                            // Failure.
                            saveVideoItems(holder, feed.items, moduleId);
                        }
                    }
                } else {
                    AppPrefs.setCurrentMubPageLoading(context, moduleId, false);
                    return new Worker.Result.Failure(errData);
                }
            } else {
                // ── WordPress REST API fallback ──
                int page = 1;
                // A first load always asks for page 1 and leaves the stored number alone. A
                // load-more asks for the saved number plus one, for example saved 3 requests page
                // 4.
                if (isLoadMore) {
                    page = AppPrefs.getWpMubPageNumber(context, moduleId);
                    ++page;
                }
                ApiCall<List<WpPost>> apiCall = RetrofitProvider
                        .createService(context)
                        .fetchPostsByCategory(categoryId, wpSiteUrl, orderBy, page, itemPerLoad);

                // execute runs the call synchronously on the worker's thread.
                ApiResponse<List<WpPost>> response = apiCall.execute();

                if (response.isSuccessful()) {
                    List<WpPost> postList = response.body;
                    if (postList != null && !postList.isEmpty()) {
                        if (isLoadMore) {
                            // The page number is saved only after a non-empty load-more page, so
                            // an empty page 4 leaves 3 stored and the next load-more asks for page
                            // 4 again.
                            AppPrefs.setWpMubPageNumber(context, moduleId, page);
                        }
                        savePostItems(holder, postList, moduleId);
                    }
                } else {
                    AppPrefs.setCurrentMubPageLoading(context, moduleId, false);
                    return new Worker.Result.Failure(errData);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the save methods' insertAll also end up here.
            AppPrefs.setCurrentMubPageLoading(context, moduleId, false);
            return new Worker.Result.Failure(errData);
        }

        // Clearing the flag here as well means each return path, success or failure, resets it.
        AppPrefs.setCurrentMubPageLoading(context, moduleId, false);
        return new Worker.Result.Success();
    }

    /**
     * Persist WordPress posts into the feed cache.
     */
    public final void savePostItems(MultiHolder holder, List<WpPost> postList, int moduleId) {
        // Each post maps to one ScoredItem. A post that throws, for example when its title or
        // content object is null, is skipped and the rest are still saved.
        List<ScoredItem> itemList = new ArrayList<>();

        for (WpPost post : postList) {
            try {
                ScoredItem item = new ScoredItem();
                String title = post.title.rendered;
                long timestamp = DateUtils2.parseDate(post.date, false);
                // The HTML and the media JSON both come from the rendered content, and the
                // thumbnail is the first image in that HTML.
                String html = ContentParser2.contentHtml(post.content.rendered);
                String fields = ContentParser2.mediaJson(post.content.rendered);
                String image = ContentParser2.firstImage(html);

                // The featured media URL is used only when no inline image was found and it
                // contains a common image extension in any letter case, so ".../Photo.JPG?w=300"
                // matches.
                if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String lower = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (lower.contains(".jpg") || lower.contains(".jpeg") ||
                            lower.contains(".png") || lower.contains(".gif")) {
                        image = post.featuredMediaUrl;
                    }
                }

                String url = "";
                String urlHd = "";
                String urlAlt = "";
                String duration = "";
                int isWebVideo = 0;
                int needsApiHandle = 0;

                // If the JSON fails to parse, the error is swallowed and the post is saved with
                // the empty defaults above.
                if (!TextUtils.isEmpty(fields)) {
                    try {
                        media.VideoItem videoItem = new com.google.gson.Gson()
                                .fromJson(fields, media.VideoItem.class);
                        if (videoItem != null) {
                            // The post's own title wins; the payload title only fills a blank one.
                            if (TextUtils.isEmpty(title) &&
                                    !TextUtils.isEmpty(videoItem.title)) {
                                title = videoItem.title;
                            }
                            url = TextUtils.isEmpty(videoItem.url) ? "" : videoItem.url;
                            duration = TextUtils.isEmpty(videoItem.duration) ? "" : videoItem.duration;

                            if (videoItem.details != null) {
                                media.VideoDetails dets = videoItem.details;
                                if (!TextUtils.isEmpty(dets.urlHd)) {
                                    urlHd = dets.urlHd;
                                }
                                if (TextUtils.isEmpty(image) &&
                                        !TextUtils.isEmpty(dets.image)) {
                                    image = dets.image;
                                }
                                isWebVideo = dets.isWebVideo ? 1 : 0;
                                // A non-empty alternate URL sets the iframe flag and later
                                // replaces url as the stored videoUrl.
                                if (!TextUtils.isEmpty(dets.urlAlt)) {
                                    needsApiHandle = 1;
                                    urlAlt = dets.urlAlt;
                                }
                                // Drop empty block elements from the body and
                                // keep the cleaned HTML when it is not empty.
                                if (dets.body != null) {
                                    String body = dets.body;
                                    if (!TextUtils.isEmpty(body)) {
                                        h0_2 parserSettings = h0_2.l();
                                        HtmlParser htmlParser = parserSettings.s;
                                        HtmlDocument document = htmlParser.parse(
                                                new StringReader(body), "", parserSettings);
                                        for (HtmlElement element : document.select("*")) {
                                            if (element != null && element.tag.isBlock
                                                    && !element.hasText()
                                                    && !AppUtils.hasEmbeddedMedia(element)) {
                                                element.remove();
                                            }
                                        }
                                        // The cleaned body replaces only the stored content. The
                                        // thumbnail was already taken from the earlier HTML, so it
                                        // does not change.
                                        String converted = document.body().html();
                                        if (!TextUtils.isEmpty(converted)) {
                                            html = converted;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // When no HD URL was found, posta falls back to the thumbnail; when both are empty
                // it stays "".
                if (TextUtils.isEmpty(urlHd) && !TextUtils.isEmpty(image)) {
                    urlHd = image;
                }

                String categories = "";
                // Lists are joined with commas via their elements' string forms, so ids 4 and 9
                // become "4,9"; null or empty lists give "".
                if (post.categories != null && !post.categories.isEmpty()) {
                    categories = TextUtils.join(",", post.categories);
                }
                String tags = "";
                if (post.tags != null && !post.tags.isEmpty()) {
                    tags = TextUtils.join(",", post.tags);
                }

                item.postId = String.valueOf(post.postId);
                item.moduleId = moduleId;
                item.title = title;
                item.date = post.date;
                item.dateMillis = timestamp;
                item.content = html;
                item.format = post.format;
                // videoUrl prefers the alternate URL over the payload URL.
                item.videoUrl = TextUtils.isEmpty(urlAlt) ? url : urlAlt;
                item.posta = urlHd;
                item.thumb = image;
                item.thumbFull = image;
                item.duration = duration;
                // The raw JSON is kept even when parsing it failed.
                item.streamData = fields;
                item.url = post.link;
                item.categories = categories;
                item.tags = tags;
                item.isWeb = isWebVideo;
                item.isIFrame = needsApiHandle;
                // timestamp records when the row was built, while dateMillis holds the parsed
                // publish date.
                item.timestamp = System.currentTimeMillis();

                itemList.add(item);
            } catch (Exception ignored) {
            }
        }

        // Nothing is written for an empty batch. An exception from insertAll is not caught here
        // and reaches doWork's catch.
        if (!itemList.isEmpty()) {
            ((AppDatabase) holder.value).getFeedCacheDao().insertAll(itemList);
        }
    }

    /**
     * Parse a list of Blogger posts, extract the embedded player data,
     * and persist the rows in the feed cache.
     * <p>
     * Per-post parsing is wrapped in its own try/catch so a single
     * malformed entry does not abort the rest of the page.
     */
    public final void saveVideoItems(MultiHolder holder, List<BloggerPost> postList, int moduleId) {
        // This follows the same mapping as savePostItems with these differences: the date comes
        // from published, format is fixed, tags are empty, categories come from labels, and there
        // is no featured-media fallback for the thumbnail.
        List<ScoredItem> itemList = new ArrayList<>();

        for (BloggerPost post : postList) {
            try {
                ScoredItem item = new ScoredItem();

                // ── 1. Basics from the Blogger API response ──
                String title = post.title;
                // The published string is kept as-is in date, and its parsed value goes into
                // dateMillis.
                long timestamp = DateUtils2.parseDate(post.published, false);

                // ── 2. Embedded player payload ──
                String rawContent = post.content;
                String postHtml = ContentParser2.contentHtml(rawContent);
                String fields = ContentParser2.mediaJson(rawContent);
                String image = ContentParser2.firstImage(postHtml);

                String url = "";
                String urlHd = "";
                String urlAlt = "";
                String duration = "";
                int isWebVideo = 0;
                int needsApiHandle = 0;

                // A payload that fails to parse leaves url, duration and the flags at their
                // defaults, and the post is still stored.
                if (!TextUtils.isEmpty(fields)) {
                    try {
                        media.VideoItem videoItem = new com.google.gson.Gson()
                                .fromJson(fields, media.VideoItem.class);
                        if (videoItem != null) {
                            if (TextUtils.isEmpty(title) &&
                                    !TextUtils.isEmpty(videoItem.title)) {
                                title = videoItem.title;
                            }
                            url = TextUtils.isEmpty(videoItem.url) ? "" : videoItem.url;
                            duration = TextUtils.isEmpty(videoItem.duration) ? "" : videoItem.duration;

                            if (videoItem.details != null) {
                                media.VideoDetails dets = videoItem.details;
                                if (!TextUtils.isEmpty(dets.urlHd)) {
                                    urlHd = dets.urlHd;
                                }
                                if (TextUtils.isEmpty(image) &&
                                        !TextUtils.isEmpty(dets.image)) {
                                    image = dets.image;
                                }
                                isWebVideo = dets.isWebVideo ? 1 : 0;
                                // As with WordPress posts, an alternate URL switches on the iframe
                                // flag and takes precedence as videoUrl.
                                if (!TextUtils.isEmpty(dets.urlAlt)) {
                                    needsApiHandle = 1;
                                    urlAlt = dets.urlAlt;
                                }
                                // Drop empty block elements from the body and
                                // keep the cleaned HTML when it is not empty.
                                if (dets.body != null) {
                                    String body = dets.body;
                                    if (!TextUtils.isEmpty(body)) {
                                        h0_2 parserSettings = h0_2.l();
                                        HtmlParser htmlParser = parserSettings.s;
                                        HtmlDocument document = htmlParser.parse(
                                                new StringReader(body), "", parserSettings);
                                        for (HtmlElement element : document.select("*")) {
                                            if (element != null && element.tag.isBlock
                                                    && !element.hasText()
                                                    && !AppUtils.hasEmbeddedMedia(element)) {
                                                element.remove();
                                            }
                                        }
                                        String converted = document.body().html();
                                        if (!TextUtils.isEmpty(converted)) {
                                            // Only the stored content changes here; image was
                                            // taken from the pre-cleaning HTML.
                                            postHtml = converted;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Use the thumbnail when there is no HD URL
                if (TextUtils.isEmpty(urlHd) && !TextUtils.isEmpty(image)) {
                    urlHd = image;
                }

                // ── 3. Categories ──
                String categories = "";
                // Blogger labels are the only category source, joined with commas, so "News" and
                // "Clips" become "News,Clips".
                if (post.labels != null && !post.labels.isEmpty()) {
                    categories = TextUtils.join(",", post.labels);
                }

                // ── 4. Assemble the entity ──
                item.postId = post.id;
                item.moduleId = moduleId;
                item.title = title;
                item.date = post.published;
                item.dateMillis = timestamp;
                item.content = postHtml;
                // Every Blogger row is tagged "video" whatever the post contains.
                item.format = "video";
                item.videoUrl = TextUtils.isEmpty(urlAlt) ? url : urlAlt;
                item.posta = urlHd;
                item.thumb = image;
                item.thumbFull = image;
                item.duration = duration;
                item.streamData = fields;
                item.url = post.url;
                item.categories = categories;
                // Tags are always empty because this path reads only labels.
                item.tags = "";
                item.isWeb = isWebVideo;
                item.isIFrame = needsApiHandle;
                item.timestamp = System.currentTimeMillis();
                itemList.add(item);
            } catch (Exception ignored) {
            }
        }

        // An empty batch writes nothing; an insert failure propagates to doWork, which has already
        // saved the new page token.
        if (!itemList.isEmpty()) {
            ((AppDatabase) holder.value).getFeedCacheDao().insertAll(itemList);

        }
    }
}
