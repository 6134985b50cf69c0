/*
 * Runs as a background job that fetches one page of video posts for a module and stores them as
 * VideoPost rows. The source is a Blogger feed when the video config has both a base URL and a
 * blog id, and a WordPress-style category endpoint otherwise. doWork reads module_id, cat_id and
 * is_load_more from the input and takes the sort order from the module's tag row. Paging state is
 * kept in AppPrefs: a next-page token for Blogger, or a page number for WordPress. saveFeedVideos
 * and saveRemoteVideos map posts into rows and insert them as one batch, and every return from
 * doWork first clears the module's page-loading flag.
 */
package org.fenmero.mauritania.service.modules.video;

import network.ApiResponse;

import android.content.Context;
import android.text.TextUtils;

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


import app.network.blogger.BloggerApi;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import app.video.model.VideoPost;

import media.MediaItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Ends either as Success with no output data or as Failure carrying is_has_failed set to true, so
 * callers can only tell success from failure, not why a run failed.
 */
public class VideoPostWorker extends Worker {

    public VideoPostWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        Context ctx = getApplicationContext();

        // The -1 default is still used as the key for the tag lookup and for every AppPrefs read
        // and write below when module_id is absent.
        int moduleId = getInputData().getInt("module_id", -1);

        // The failure payload is built before the try block so that each of the failure returns
        // below hands back the same data.
        Map<String, Object> outputData = new HashMap<>();
        outputData.put("is_has_failed", true);
        Data data = new Data(outputData);
        Data.toByteArrayInternal(data);

        try {

            MultiHolder repository = ((MyApplication) ctx).getRepository();

            String category_id = getInputData().getString("cat_id");
            // If no row exists for moduleId, reading .orderBy throws and the catch below turns the
            // run into a failure.
            String orderBy = ((AppDatabase) repository.database).tagDao().getById(moduleId).orderBy;
            boolean isNeedToLoadMore = getInputData().getBoolean("is_load_more", false);

            VideoModuleConfig config = AppUtils.getVideoModuleConfig(ctx);

            // With no config every value is empty, so isUsingBlogger comes out false and the run
            // takes the WordPress path.
            String apiBaseUrl = config == null ? "" : config.url;
            String blogId = config == null ? "" : config.googleBlogId;
            String apiKey = config == null ? "" : AppConfig.getBloggerMubApiKey();
            String excludedCats = config == null ? "" : config.exclude;

            // Page size is the configured posts-per-page, with a floor of 15: a config of 10
            // requests 15, 25 requests 25, and no config requests 15.
            int done = config == null ? 15 : config.postPerPage;
            if (done < 15)
                done = 15;

            // Trimming makes a whitespace-only URL or blog id count as missing, which also selects
            // the WordPress path.
            boolean isUsingBlogger = !TextUtils.isEmpty(apiBaseUrl.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (isUsingBlogger) {

                String savedPageToken = AppPrefs.getBloggerVideoNextPageToken(ctx, moduleId);

                ApiResponse<BloggerFeed> response = null;

                // A request is sent in only two cases: a load-more when a token is saved, or a
                // first load when no token is saved. In the other two cases response stays null
                // and the check below fails the run, so a load-more after the feed's end (token
                // cleared to "") fails without any network call.
                if (isNeedToLoadMore) {

                    if (!TextUtils.isEmpty(savedPageToken))
                        response = BloggerApi.getInstance()
                                .getPostsPage(blogId, category_id, orderBy, savedPageToken, done, apiKey)
                                .execute();

                } else {

                    if (TextUtils.isEmpty(savedPageToken))
                        response = BloggerApi.getInstance()
                                .getPosts(blogId, category_id, orderBy, done, apiKey)
                                .execute();

                }

                // A response that was never sent and an unsuccessful HTTP response are handled the
                // same way: the loading flag is cleared and the run fails.
                if (response == null || !response.isSuccessful()) {

                    AppPrefs.setCurrentVideoPageLoading(ctx, moduleId, false);

                    return new ListenableWorker.Result.Failure(data);
                }

                BloggerFeed feed = response.body;

                // An empty or missing item list still counts as success; nothing is saved and the
                // stored token is left as it was.
                if (feed != null && feed.items != null && !feed.items.isEmpty()) {

                    String fromServerNxtPageToken = feed.nextPageToken;

                    String currentPageToken = AppPrefs.getBloggerVideoNextPageToken(ctx, moduleId);

                    if (!TextUtils.isEmpty(fromServerNxtPageToken)) {

                        // The token is rewritten only when it differs, ignoring case, from the
                        // stored one.
                        if (!currentPageToken.equalsIgnoreCase(fromServerNxtPageToken)) {

                            AppPrefs.setBloggerVideoNextPageToken(ctx, moduleId, fromServerNxtPageToken);

                        }

                    } else {

                        // An empty token records that the server reported no further page, so the
                        // next load-more sends no request and fails.
                        AppPrefs.setBloggerVideoNextPageToken(ctx, moduleId, "");

                    }

                    saveFeedVideos(repository, feed.items, moduleId);

                }

            } else {

                // WordPress pages start at 1. A load-more asks for the stored page plus one, so a
                // stored 2 requests page 3. A first load never resets the stored number.
                int pageForLoadMore = 1;

                if (isNeedToLoadMore) {

                    pageForLoadMore = AppPrefs.getWpVideoPageNumber(ctx, moduleId) + 1;

                }

                ApiResponse<List<WpPost>> response = ApiClient.getApiService(ctx).fetchPostsByCategory(category_id, excludedCats, orderBy, pageForLoadMore, done).execute();

                if (!response.isSuccessful()) {

                    AppPrefs.setCurrentVideoPageLoading(ctx, moduleId, false);

                    return new ListenableWorker.Result.Failure(data);
                }

                List<WpPost> posts = response.body;

                if (posts != null && !posts.isEmpty()) {

                    // The page number is saved only when that page returned posts, so an empty
                    // page leaves the counter unchanged and the next load-more requests the same
                    // page again.
                    if (isNeedToLoadMore) {

                        AppPrefs.setWpVideoPageNumber(ctx, moduleId, pageForLoadMore);
                    }

                    saveRemoteVideos(repository, posts, moduleId);
                }
            }

        } catch (Exception e) {

            AppPrefs.setCurrentVideoPageLoading(ctx, moduleId, false);

            return new ListenableWorker.Result.Failure(data);
        }

        AppPrefs.setCurrentVideoPageLoading(ctx, moduleId, false);

        return new ListenableWorker.Result.Success();
    }


    /**
     * Save items to internal database.
     *
     * @param loader Data repository instance.
     * @param posts  List of data objects to save.
     */
    public final void saveFeedVideos(MultiHolder loader, List<BloggerPost> posts, int key) {
        // Each post is mapped inside its own try block, so a post that throws while being mapped
        // is skipped and the rest of the batch is still saved.
        List<VideoPost> tmpList = new ArrayList<>();

        for (BloggerPost post : posts) {
            try {
                String postId2 = null;
                String title2 = null;
                String date2 = null;
                String link2 = null;
                long timestamp2 = 0;
                String content2 = null;
                String duration2 = "";
                String poster2 = "";
                String thumb2 = null;
                String streamId2 = "";
                String json2 = null;
                boolean isWeb2 = false;
                boolean streamFlag2 = false;

                VideoPost item = new VideoPost();

                postId2 = post.id;
                title2 = post.title;
                date2 = post.published;
                link2 = post.url;
                // dateMillis is parsed from the published string, while date keeps the raw text.
                timestamp2 = DateUtils2.parseDate(post.published, false);

                // The post HTML is split two ways: content2 holds the display HTML and json2 holds
                // any embedded media JSON. The first thumbnail candidate is the first image found
                // in the display HTML.
                content2 = ContentParser2.contentHtml(post.content);
                json2 = ContentParser2.mediaJson(post.content);

                thumb2 = ContentParser2.firstImage(content2);

                // Media JSON only adds to what the post gives. Its title is used only when the
                // post title is empty, and its thumb is used only when the content had no image.
                if (!TextUtils.isEmpty(json2)) {

                    try {

                        MediaItem mediaItem = new Gson().fromJson(json2, MediaItem.class);

                        if (mediaItem != null) {

                            if (TextUtils.isEmpty(title2)) {

                                if (!TextUtils.isEmpty(mediaItem.title))
                                    title2 = mediaItem.title;

                            }

                            duration2 = TextUtils.isEmpty(mediaItem.duration) ? "" : mediaItem.duration;

                            if (mediaItem.xData != null) {

                                poster2 = TextUtils.isEmpty(mediaItem.xData.poster) ? "" : mediaItem.xData.poster;

                                if (TextUtils.isEmpty(thumb2) && !TextUtils.isEmpty(mediaItem.xData.thumb))
                                    thumb2 = mediaItem.xData.thumb;

                                isWeb2 = mediaItem.xData.isWeb;

                                // The iframe flag and the iframe source URL are set together and only for a
                                // non-empty source.
                                if (!TextUtils.isEmpty(mediaItem.xData.iframeSrc)) {

                                    streamFlag2 = true;

                                    streamId2 = mediaItem.xData.iframeSrc;
                                }

                                // The media description replaces the post content, but only after
                                // empty block elements are removed and only if the cleaned body
                                // HTML is non-empty.
                                String content = mediaItem.xData.description;

                                if (!TextUtils.isEmpty(content)) {

                                    try {

                                        h0_2 context2 = h0_2.l();

                                        HtmlDocument doc = context2.s.parse(new StringReader(content), "", context2);

                                        // Drop block elements that hold no text
                                        for (HtmlElement e : doc.select("*")) {

                                            if (e != null && e.tag.isBlock) {

                                                if (!e.hasText() && !AppUtils.hasEmbeddedMedia(e)) {
                                                    e.remove();
                                                }
                                            }
                                        }

                                        String cleaned = doc.body().html();

                                        if (!TextUtils.isEmpty(cleaned))
                                            content2 = cleaned;

                                    } catch (Exception ignored) {
                                        // keep the post content
                                    }

                                }
                            }
                        }

                    } catch (Exception ex) {
                        // If reading or applying the JSON throws, the media fields go back to
                        // their defaults. A title already taken from the JSON is kept.
                        duration2 = "";
                        poster2 = "";
                        isWeb2 = false;
                        streamId2 = "";
                        streamFlag2 = false;
                    }
                }

                // Poster falls back to the thumbnail. For a post with no poster in its JSON but an
                // image in its content, both fields end up with that image URL.
                if (TextUtils.isEmpty(poster2) && !TextUtils.isEmpty(thumb2))
                    poster2 = thumb2;

                String categoryIds = "";
                // Labels are joined with commas, so ["News","Sport"] is stored as "News,Sport".
                // Blogger posts get no tags.
                if (post.labels != null && !post.labels.isEmpty())
                    categoryIds = TextUtils.join(",", post.labels);

                item.postId = postId2;
                item.videoModuleId = key;
                item.title = title2;
                item.date = date2;
                item.dateMillis = timestamp2;
                item.content = content2;
                // Blogger rows always get the format "video", while WordPress rows copy the post's
                // own format.
                item.format = "video";
                item.duration = duration2;
                item.posta = poster2;
                item.thumb = thumb2;
                // Both thumbnail fields get the same URL.
                item.thumbFull = thumb2;
                item.videoUrl = streamId2;
                item.streamData = json2;
                item.url = link2;
                item.categories = categoryIds;
                item.tags = "";
                item.isWeb = isWeb2 ? 1 : 0;
                item.isIFrame = streamFlag2 ? 1 : 0;
                // timestamp records when the row was built, which is separate from dateMillis, the
                // publication time.
                item.timestamp = System.currentTimeMillis();

                tmpList.add(item);

            } catch (Exception ignored) {
            }
        }

        // The database is touched only when at least one post was mapped.
        if (!tmpList.isEmpty())
            ((AppDatabase) loader.database).videoPostDao().insertAll(tmpList);
    }

    /**
     * Maps WordPress posts the same way saveFeedVideos maps Blogger posts, with these differences:
     * the numeric id is turned into a string, the rendered title and content are used, there is a
     * featured-media fallback for the thumbnail, category and tag lists are kept, and the format
     * comes from the post.
     */
    public final void saveRemoteVideos(MultiHolder loader, List<WpPost> posts, int key) {
        List<VideoPost> tmpList = new ArrayList<>();

        for (WpPost post : posts) {
            try {
                String postId2 = null;
                String title2 = null;
                String date2 = null;
                String link2 = null;
                long timestamp2 = 0;
                String content2 = null;
                String duration2 = "";
                String poster2 = "";
                String thumb2 = null;
                String streamId2 = "";
                String json2 = null;
                boolean isWeb2 = false;
                boolean streamFlag2 = false;

                VideoPost item = new VideoPost();

                postId2 = String.valueOf(post.postId);
                // A post whose title or content object is null throws here and is skipped by the
                // outer catch.
                title2 = post.title.rendered;
                date2 = post.date;
                link2 = post.link;
                timestamp2 = DateUtils2.parseDate(post.date, false);

                content2 = ContentParser2.contentHtml(post.content.rendered);
                json2 = ContentParser2.mediaJson(post.content.rendered);

                thumb2 = ContentParser2.firstImage(content2);

                // The featured media URL is used as the thumbnail only when the content had no
                // image and the URL contains an image extension anywhere, ignoring case. So
                // ".../a.JPG?x=1" is accepted and ".../clip.mp4" is not. Locale.US keeps the
                // lowercasing independent of the device language.
                if (TextUtils.isEmpty(thumb2) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String lower = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (lower.contains(".jpg") || lower.contains(".jpeg")
                            || lower.contains(".png") || lower.contains(".gif"))
                        thumb2 = post.featuredMediaUrl;
                }

                if (!TextUtils.isEmpty(json2)) {

                    try {

                        MediaItem mediaItem = new Gson().fromJson(json2, MediaItem.class);

                        if (mediaItem != null) {

                            if (TextUtils.isEmpty(title2)) {

                                if (!TextUtils.isEmpty(mediaItem.title))
                                    title2 = mediaItem.title;

                            }

                            // A missing duration is stored as an empty string rather than null.
                            duration2 = TextUtils.isEmpty(mediaItem.duration) ? "" : mediaItem.duration;

                            if (mediaItem.xData != null) {

                                poster2 = TextUtils.isEmpty(mediaItem.xData.poster) ? "" : mediaItem.xData.poster;

                                if (TextUtils.isEmpty(thumb2) && !TextUtils.isEmpty(mediaItem.xData.thumb))
                                    thumb2 = mediaItem.xData.thumb;

                                isWeb2 = mediaItem.xData.isWeb;

                                // As in saveFeedVideos, the iframe flag and videoUrl are set only
                                // together, for a non-empty source.
                                if (!TextUtils.isEmpty(mediaItem.xData.iframeSrc)) {

                                    streamFlag2 = true;

                                    streamId2 = mediaItem.xData.iframeSrc;
                                }

                                String content = mediaItem.xData.description;

                                if (!TextUtils.isEmpty(content)) {

                                    try {

                                        h0_2 context2 = h0_2.l();

                                        HtmlDocument doc = context2.s.parse(new StringReader(content), "", context2);

                                        // Drop block elements that hold no text
                                        for (HtmlElement e : doc.select("*")) {

                                            if (e != null && e.tag.isBlock) {

                                                if (!e.hasText() && !AppUtils.hasEmbeddedMedia(e)) {
                                                    e.remove();
                                                }
                                            }
                                        }

                                        String cleaned = doc.body().html();

                                        if (!TextUtils.isEmpty(cleaned))
                                            content2 = cleaned;

                                    } catch (Exception ignored) {
                                        // keep the post content
                                    }

                                }
                            }
                        }

                    } catch (Exception ex) {
                        // A JSON failure restores the same defaults as the Blogger path, keeping
                        // any title already taken from the JSON.
                        duration2 = "";
                        poster2 = "";
                        isWeb2 = false;
                        streamId2 = "";
                        streamFlag2 = false;
                    }
                }

                if (TextUtils.isEmpty(poster2) && !TextUtils.isEmpty(thumb2))
                    poster2 = thumb2;

                // Category and tag lists are each stored as comma-joined text, for example [3,7]
                // becomes "3,7", and an empty or missing list is stored as "".
                String categoryIds = "";
                if (post.categories != null && !post.categories.isEmpty())
                    categoryIds = TextUtils.join(",", post.categories);

                String wpTags = "";
                if (post.tags != null && !post.tags.isEmpty())
                    wpTags = TextUtils.join(",", post.tags);

                item.postId = postId2;
                item.videoModuleId = key;
                item.title = title2;
                item.date = date2;
                item.dateMillis = timestamp2;
                item.content = content2;
                item.format = post.format;
                item.duration = duration2;
                item.posta = poster2;
                item.thumb = thumb2;
                item.thumbFull = thumb2;
                item.videoUrl = streamId2;
                item.streamData = json2;
                item.url = link2;
                item.categories = categoryIds;
                item.tags = wpTags;
                item.isWeb = isWeb2 ? 1 : 0;
                item.isIFrame = streamFlag2 ? 1 : 0;
                item.timestamp = System.currentTimeMillis();

                tmpList.add(item);

            } catch (Exception ignored) {
            }
        }

        // The whole batch is inserted in one call, and only when it is non-empty.
        if (!tmpList.isEmpty())
            ((AppDatabase) loader.database).videoPostDao().insertAll(tmpList);
    }

}
