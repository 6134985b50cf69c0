/*
 * Fetches a page of posts related to one post, from either a Blogger blog or a WordPress API
 * depending on the video module config, and stores them as related-video rows. doWork reads the
 * input data, picks the backend, and on a first load clears the stored related videos before
 * fetching. On a load-more it resumes from a cursor kept in default shared preferences: a page
 * token for Blogger, a page number for WordPress. Each successful, non-empty page is turned into
 * ClickTargetTwo rows by saveBloggerVideos or saveWordPressVideos and inserted in one batch. Every
 * failure path returns a failure result carrying the data built under the key is_has_failed.
 */
package org.fenmero.mauritania.service.modules.video;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import network.ApiCall;
import network.ApiResponse;

import app.network.blogger.BloggerApi;

import com.google.gson.Gson;

import config.model.VideoModuleConfig;

import app.html.ContentParser2;

import app.data.database.MultiHolder;

import app.video.model.ClickTargetTwo;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import media.MediaDetails;
import media.MediaItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;


import app.model.post.WpPost;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.net.api.ApiClient;

import app.collect.WorkDataFactory;

/**
 * Worker runs doWork synchronously on a WorkManager background thread, so the network call and the
 * database insert both finish before the result is returned.
 */
public class VideoPostRelatedWorker extends Worker {
    public VideoPostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        HashMap<String, Object> map = new HashMap<>();
        // Built before the try so that the early returns and the catch all report the same failure
        // data.
        Data has_failed = WorkDataFactory.createInputData(map, "is_has_failed", true, map).data;
        try {
            // The cast needs the application context to be MyApplication; if it is not, the
            // ClassCastException is caught below and the work fails.
            MultiHolder multiHolder = ((MyApplication) context).getRepository();
            // Absent string keys come back as null; TextUtils.isEmpty treats null as empty in the
            // checks below.
            String is_post_id = getInputData().getString("post_id");
            String is_post_categories = getInputData().getString("is_post_categories");
            String is_post_tags = getInputData().getString("is_post_tags");
            boolean is_load_more = getInputData().getBoolean("is_load_more", false);
            // These defaults only take effect when there is no video module config, and in that
            // case the blog URL stays empty, so the WordPress branch runs.
            String ORDER = "date";
            int PP = 10;
            VideoModuleConfig videoModuleConfig = AppUtils.getVideoModuleConfig(context);
            String BLOGGER_BLOG_URL = "", BLOGGER_BLOG_ID = "", BLOGGER_API_KEY = "";
            String is_categories = "";
            if (videoModuleConfig != null) {
                BLOGGER_BLOG_URL = videoModuleConfig.url;
                BLOGGER_BLOG_ID = videoModuleConfig.googleBlogId;
                BLOGGER_API_KEY = AppConfig.getBloggerVideoApiKey();
                is_categories = app.collect.CategoryIds.ofConfigs(videoModuleConfig.categories);
                // Configured categories are only used when the post has no tags
                if (TextUtils.isEmpty(is_categories) || !TextUtils.isEmpty(is_post_tags)) {
                    is_categories = "";
                }
                ORDER = videoModuleConfig.searchOrderBy;
                PP = videoModuleConfig.postPerPage;
                // Enforces a floor of 10 posts per page: a configured 5 or 0 becomes 10, while 25
                // stays 25.
                if (PP < 10) {
                    PP = 10;
                }
            }
            // The Blogger backend needs both a blog URL and a blog ID. A null value from the
            // config throws on trim, and the catch turns that into Failure.
            boolean isFinalBlogger = !TextUtils.isEmpty(BLOGGER_BLOG_URL.trim())
                    && !TextUtils.isEmpty(BLOGGER_BLOG_ID.trim());
            if (isFinalBlogger) {
                ApiResponse response = null;
                if (is_load_more) {
                    String nextPageToken = PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("blogger_video_next_page_token_related", "");
                    // With no stored token, response stays null and the check below returns
                    // Failure. An empty token therefore means no further Blogger pages.
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        // The Blogger requests use only the post's categories; the post ID, tags
                        // and configured categories play no part in this branch.
                        final ApiCall<BloggerFeed> call_related = BloggerApi.getInstance().getPostsPage(
                                BLOGGER_BLOG_ID, is_post_categories, ORDER, nextPageToken,
                                PP, BLOGGER_API_KEY);
                        response = call_related.execute();
                    }
                } else {
                    // The clear happens before the request, so a failed first load leaves the
                    // related list empty rather than showing the old entries.
                    multiHolder.clearRelatedVideos();
                    final ApiCall<BloggerFeed> call = BloggerApi.getInstance().getPosts(
                            BLOGGER_BLOG_ID, is_post_categories, ORDER,
                            PP, BLOGGER_API_KEY);
                    response = call.execute();
                }
                // A null response covers the load-more case where no request was made.
                if (response == null || !response.isSuccessful()) {
                    return new Result.Failure(has_failed);
                }
                BloggerFeed modelPreparation = (BloggerFeed) response.body;
                List<BloggerPost> items;
                if (modelPreparation == null || (items = modelPreparation.items) == null || items.isEmpty()) {
                    return new Result.Failure(has_failed);
                }
                // A returned token is written only when it differs from the stored one, ignoring
                // case. A missing token writes an empty string, which ends paging: stored "A" and
                // returned "B" stores "B", while a null returned token stores "".
                String PNT = modelPreparation.nextPageToken;
                String nextPageToken = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("blogger_video_next_page_token_related", "");
                if (!TextUtils.isEmpty(PNT)) {
                    if (!nextPageToken.equalsIgnoreCase(PNT)) {
                        AppPrefs.setBloggerVideoRelatedNextPageToken(context, PNT);
                    }
                } else {
                    AppPrefs.setBloggerVideoRelatedNextPageToken(context, "");
                }
                // Save in database
                saveBloggerVideos(multiHolder, modelPreparation.items);
            } else {
                // A first load asks for page 1. A load-more asks for the stored page plus one, for
                // example stored 3 requests 4. With nothing stored the default of 1 makes it
                // request page 2.
                int page = 1;
                if (is_load_more) {
                    page = PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt("wp_video_page_number_related", 1) + 1;
                } else {
                    multiHolder.clearRelatedVideos();
                }
                // Two tests pick one of four service calls: whether the post has tags, and whether
                // configured categories survived the filter above. Every call receives the post
                // ID, the post's categories, the order, the page and the page size.
                final ApiCall<List<WpPost>> call = !TextUtils.isEmpty(is_post_tags) ?
                        !TextUtils.isEmpty(is_categories) ?
                                ApiClient.getApiService(context).fetchPosts(
                                        is_post_tags, is_post_id, is_post_categories,
                                        is_categories, ORDER, page, PP) :
                                ApiClient.getApiService(context).fetchPostsByTag(
                                        is_post_tags, is_post_id, is_post_categories, ORDER, page, PP) :
                        !TextUtils.isEmpty(is_categories) ?
                                ApiClient.getApiService(context).fetchPostsExcludingCategory(
                                        is_post_id, is_post_categories, is_categories, ORDER, page, PP) :
                                ApiClient.getApiService(context).fetchPostsExcluding(
                                        is_post_id, is_post_categories, ORDER, page, PP);
                // Unlike the Blogger branch, a request is always made here, so response is not
                // null-checked.
                ApiResponse response = call.execute();
                if (!response.isSuccessful()) {
                    return new Result.Failure(has_failed);
                }
                // Unchecked cast of the response body. A body of another type would only fail
                // later, inside the try.
                List<WpPost> posts = (List<WpPost>) response.body;
                if (posts == null || posts.isEmpty()) {
                    return new Result.Failure(has_failed);
                }
                // The page number is stored only after a non-empty page, so a failed or empty page
                // is asked for again next time.
                AppPrefs.setWpVideoRelatedPageNumber(context, page);
                // save posts
                saveWordPressVideos(multiHolder, posts);
            }
        } catch (Exception e) {
            // Catches network, parsing and database errors alike. Any clear already done above is
            // not undone.
            return new Result.Failure(has_failed);
        }
        return new Result.Success();
    }

    /**
     * Builds one row per Blogger post; a post that throws anywhere is skipped, and the rest are
     * kept. Rows are inserted in one call only if at least one was built. Blogger labels become
     * the row's categories and tags is left empty.
     */
    public final void saveBloggerVideos(MultiHolder multiHolder, List<BloggerPost> items) {
        ArrayList<ClickTargetTwo> clickTargetTwoList = new ArrayList<>();
        for (BloggerPost result : items) {
            try {
                ClickTargetTwo clickTargetTwo = new ClickTargetTwo();
                String clickTargetTwoTitle_ = result.title;
                long clickTargetTwoPubDate = DateUtils2.parseDate(result.published, false);
                // Content HTML and the media JSON are both extracted from the same raw post
                // content. The first image is then taken from the extracted HTML, not from the raw
                // content.
                String ok_copy = ContentParser2.contentHtml(result.content);
                String ok_copy_media = ContentParser2.mediaJson(result.content);
                String ok_copy_image = ContentParser2.firstImage(ok_copy);
                // Starting from empty strings keeps these fields non-null in the row even when
                // there is no media block.
                String videoDuration = "", videoThumbnail = "", videoUrl = "";
                boolean isPlaylist = false;
                boolean is_copy_available = false;
                if (!TextUtils.isEmpty(ok_copy_media)) {
                    // A failure while reading the media block keeps the values read so far
                    try {
                        MediaItem mediaItem = new Gson().fromJson(ok_copy_media, MediaItem.class);
                        if (mediaItem != null) {
                            // The media title is only a fallback, used when the post itself has no
                            // title.
                            if (TextUtils.isEmpty(clickTargetTwoTitle_) && !TextUtils.isEmpty(mediaItem.title)) {
                                clickTargetTwoTitle_ = mediaItem.title;
                            }
                            if (!TextUtils.isEmpty(mediaItem.duration)) {
                                videoDuration = mediaItem.duration;
                            }
                            MediaDetails mediaDetails = mediaItem.xData;
                            if (mediaDetails != null) {
                                if (!TextUtils.isEmpty(mediaDetails.poster)) {
                                    videoThumbnail = mediaDetails.poster;
                                }
                                // The media thumb replaces the image only when the content had
                                // none, so a content image wins.
                                if (TextUtils.isEmpty(ok_copy_image) && !TextUtils.isEmpty(mediaDetails.thumb)) {
                                    ok_copy_image = mediaDetails.thumb;
                                }
                                // Stored later as isWeb, with 1 for true and 0 for false.
                                isPlaylist = mediaDetails.isWeb;
                                if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                    is_copy_available = true;
                                    videoUrl = mediaDetails.iframeSrc;
                                }
                                // A non-empty media description replaces the content HTML, but
                                // only if something is left after the empty blocks are removed.
                                String html = mediaDetails.description;
                                if (!TextUtils.isEmpty(html)) {
                                    h0_2 parserHolder = h0_2.l();
                                    HtmlDocument htmlDocument = parserHolder.s
                                            .parse(new StringReader(html), "", parserHolder);
                                    // Drop empty block elements
                                    for (HtmlElement element : htmlDocument.select("*")) {
                                        // Only block elements that have neither text nor embedded
                                        // media are removed, so an empty div holding an iframe
                                        // stays.
                                        if (element != null && element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                            element.remove();
                                        }
                                    }
                                    // Only the body's inner HTML is kept, which drops the wrapper
                                    // that the parser adds.
                                    html = htmlDocument.body().html();
                                    if (!TextUtils.isEmpty(html)) {
                                        ok_copy = html;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The thumbnail order is the media poster first, then the content image, then the
                // media thumb, since ok_copy_image may already hold the thumb. With no poster and
                // no content image, the thumb is used.
                if (TextUtils.isEmpty(videoThumbnail) && !TextUtils.isEmpty(ok_copy_image)) {
                    videoThumbnail = ok_copy_image;
                }
                List<String> bloggerCategories = result.labels;
                String tags = "";
                if (bloggerCategories != null && !bloggerCategories.isEmpty()) {
                    // Labels are joined with commas, for example "news,sport"; no labels gives "".
                    tags = TextUtils.join(",", bloggerCategories);
                }
                clickTargetTwo.postId = result.id;
                clickTargetTwo.title = clickTargetTwoTitle_;
                clickTargetTwo.date = result.published;
                clickTargetTwo.dateMillis = clickTargetTwoPubDate;
                clickTargetTwo.content = ok_copy;
                // Blogger posts are always stored with the format "video", while WordPress rows
                // take the post's own format.
                clickTargetTwo.format = "video";
                clickTargetTwo.duration = videoDuration;
                clickTargetTwo.posta = videoThumbnail;
                clickTargetTwo.thumb = ok_copy_image;
                // Both thumbnail fields hold the same image and may be empty, unlike posta, which
                // prefers the media poster.
                clickTargetTwo.thumbFull = ok_copy_image;
                clickTargetTwo.videoUrl = videoUrl;
                clickTargetTwo.streamData = ok_copy_media;
                clickTargetTwo.url = result.url;
                clickTargetTwo.categories = tags;
                clickTargetTwo.tags = "";
                clickTargetTwo.isWeb = isPlaylist ? 1 : 0;
                clickTargetTwo.isIFrame = is_copy_available ? 1 : 0;
                // Each row is stamped when it is built, so rows in one batch carry close but not
                // identical times.
                clickTargetTwo.timestamp = System.currentTimeMillis();
                clickTargetTwoList.add(clickTargetTwo);
            } catch (Exception ignored) {
            }
        }
        // Skipping the insert when every post failed avoids an empty insertAll call.
        if (!clickTargetTwoList.isEmpty()) {
            ((AppDatabase) multiHolder.database).relatedVideoDao().insertAll(clickTargetTwoList);
        }
    }

    /**
     * Builds one row per WordPress post in the same way as saveBloggerVideos. The differences are
     * the featured-image fallback, numeric post IDs, the post's own format, and separate category
     * and tag ID lists.
     */
    public final void saveWordPressVideos(MultiHolder multiHolder, List<WpPost> items) {
        ArrayList<ClickTargetTwo> clickTargetTwoList = new ArrayList<>();
        for (WpPost result : items) {
            try {
                ClickTargetTwo clickTargetTwo = new ClickTargetTwo();
                // A post with a null title or content object throws here, and the outer catch
                // skips that post.
                String clickTargetTwoTitle_ = result.title.rendered;
                long clickTargetTwoPubDate = DateUtils2.parseDate(result.date, false);
                String ok_copy = ContentParser2.contentHtml(result.content.rendered);
                String ok_copy_media = ContentParser2.mediaJson(result.content.rendered);
                String ok_copy_image = ContentParser2.firstImage(ok_copy);
                // The featured media URL is used only when the content has no image and the
                // lowercased URL contains a common image extension. For example, "A.JPG?x=1" is
                // accepted, while a ".webp" URL is rejected.
                if (TextUtils.isEmpty(ok_copy_image) && !TextUtils.isEmpty(result.featuredMediaUrl)) {
                    String lowerUrl = result.featuredMediaUrl.toLowerCase(Locale.US);
                    if (lowerUrl.contains(".jpg") || lowerUrl.contains(".jpeg") || lowerUrl.contains(".png") || lowerUrl.contains(".gif")) {
                        ok_copy_image = result.featuredMediaUrl;
                    }
                }
                String videoDuration = "", videoThumbnail = "", videoUrl = "";
                boolean isPlaylist = false;
                boolean is_copy_available = false;
                if (!TextUtils.isEmpty(ok_copy_media)) {
                    // A failure while reading the media block keeps the values read so far
                    try {
                        MediaItem mediaItem = new Gson().fromJson(ok_copy_media, MediaItem.class);
                        if (mediaItem != null) {
                            if (TextUtils.isEmpty(clickTargetTwoTitle_) && !TextUtils.isEmpty(mediaItem.title)) {
                                clickTargetTwoTitle_ = mediaItem.title;
                            }
                            if (!TextUtils.isEmpty(mediaItem.duration)) {
                                videoDuration = mediaItem.duration;
                            }
                            MediaDetails mediaDetails = mediaItem.xData;
                            if (mediaDetails != null) {
                                if (!TextUtils.isEmpty(mediaDetails.poster)) {
                                    videoThumbnail = mediaDetails.poster;
                                }
                                if (TextUtils.isEmpty(ok_copy_image) && !TextUtils.isEmpty(mediaDetails.thumb)) {
                                    ok_copy_image = mediaDetails.thumb;
                                }
                                isPlaylist = mediaDetails.isWeb;
                                if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                    is_copy_available = true;
                                    videoUrl = mediaDetails.iframeSrc;
                                }
                                String html = mediaDetails.description;
                                if (!TextUtils.isEmpty(html)) {
                                    h0_2 parserHolder = h0_2.l();
                                    HtmlDocument htmlDocument = parserHolder.s
                                            .parse(new StringReader(html), "", parserHolder);
                                    // Drop empty block elements
                                    for (HtmlElement element : htmlDocument.select("*")) {
                                        if (element != null && element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                            element.remove();
                                        }
                                    }
                                    html = htmlDocument.body().html();
                                    if (!TextUtils.isEmpty(html)) {
                                        ok_copy = html;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (TextUtils.isEmpty(videoThumbnail) && !TextUtils.isEmpty(ok_copy_image)) {
                    videoThumbnail = ok_copy_image;
                }
                // The ID lists are stored comma-joined, for example categories 3 and 7 give "3,7".
                // A null or empty list gives "".
                List<Integer> categoryIDs = result.categories, tagIDs = result.tags;
                String categories = "", tags = "";
                if (categoryIDs != null && !categoryIDs.isEmpty()) {
                    categories = TextUtils.join(",", categoryIDs);
                }
                if (tagIDs != null && !tagIDs.isEmpty()) {
                    tags = TextUtils.join(",", tagIDs);
                }
                // The numeric post ID is stored as text so that it shares a column with Blogger's
                // string IDs.
                clickTargetTwo.postId = String.valueOf(result.postId);
                clickTargetTwo.title = clickTargetTwoTitle_;
                clickTargetTwo.date = result.date;
                clickTargetTwo.dateMillis = clickTargetTwoPubDate;
                clickTargetTwo.content = ok_copy;
                clickTargetTwo.format = result.format;
                clickTargetTwo.duration = videoDuration;
                clickTargetTwo.posta = videoThumbnail;
                clickTargetTwo.thumb = ok_copy_image;
                clickTargetTwo.thumbFull = ok_copy_image;
                clickTargetTwo.videoUrl = videoUrl;
                clickTargetTwo.streamData = ok_copy_media;
                clickTargetTwo.url = result.link;
                clickTargetTwo.categories = categories;
                clickTargetTwo.tags = tags;
                clickTargetTwo.isWeb = isPlaylist ? 1 : 0;
                clickTargetTwo.isIFrame = is_copy_available ? 1 : 0;
                clickTargetTwo.timestamp = System.currentTimeMillis();
                clickTargetTwoList.add(clickTargetTwo);
            } catch (Exception ignored) {
            }
        }
        // The same batch rule as the Blogger path applies: nothing is inserted when every post was
        // skipped.
        if (!clickTargetTwoList.isEmpty()) {
            ((AppDatabase) multiHolder.database).relatedVideoDao().insertAll(clickTargetTwoList);
        }
    }
}
