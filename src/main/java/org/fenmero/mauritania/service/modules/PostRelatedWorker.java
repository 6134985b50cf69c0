/*
 * Runs as a background WorkManager job that fetches posts related to one post and stores them in
 * the local database. doWork reads the post id, category terms, tag terms and a load-more flag
 * from the input data. It then picks a source by comparing the saved module_api_base_url against
 * the video, Mub and Muv module URLs; a matching config supplies base URL, blog id, API key,
 * include labels and page size. With both URL and blog id set, it pages the Blogger API with a
 * next-page token kept in shared preferences; otherwise it pages a WordPress-style client with a
 * stored page number. Fetched posts pass to saveBloggerPosts or saveWordpressPosts, which map each
 * to a PostText row and insert the batch through the category DAO.
 */
package org.fenmero.mauritania.service.modules;

import network.ApiCall;
import network.ApiResponse;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api.ApiClient;
import app.data.database.MultiHolder;
import app.feed.model.PostText;
import app.html.ContentParser2;
import app.model.post.WpPost;

import com.google.gson.Gson;

import config.model.VideoModuleConfig;
import mubmodule.MubModuleConfig;
import muvmodule.MuvModuleConfig;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;


import app.network.blogger.BloggerApi;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import media.MediaItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.collect.WorkDataFactory;

public class PostRelatedWorker extends Worker {

    public PostRelatedWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        final Context context = getApplicationContext();

        HashMap<String, Object> map = new HashMap<>();
        // Built once, before the try, from the key is_has_failed with Boolean.TRUE, so every
        // failure return below, including the catch, hands back the same output data.
        Data failureData = WorkDataFactory.createInputData(map, "is_has_failed", Boolean.TRUE, map).data;

        try {

            // The application context must be MyApplication; if the cast or any later step throws,
            // the catch turns it into a Failure rather than a crash.
            MultiHolder multiHolder = ((MyApplication) context).getRepository();

            String postId = getInputData().getString("post_id");

            String categoryTerms = getInputData().getString("is_post_categories");

            // A non-empty tagTerms suppresses the config include labels below and selects the
            // tag-based WordPress requests.
            String tagTerms = getInputData().getString("is_post_tags");

            boolean loadMore = getInputData().getBoolean("is_load_more", false);

            // Default page size; the module configs below can only raise it, never lower it.
            int maxResults = 10;

            final String currentApiBaseUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("module_api_base_url", "");

            String apiBaseUrl = "";
            String blogId = "";
            String apiKey = "";
            String labels = "";

            // The three module checks are separate ifs, not else-ifs, so if several URLs match,
            // the later block overwrites base URL, blog id and key while labels accumulate.
            if (currentApiBaseUrl.equals(AppPrefs.getBloggerVideoApiBaseUrl(context)) || currentApiBaseUrl.equals(AppPrefs.getWpVideoApiBaseUrl(context))) {

                VideoModuleConfig videoModuleConfig = AppUtils.getVideoModuleConfig(context);

                if (videoModuleConfig != null) {
                    apiBaseUrl = videoModuleConfig.url;
                    blogId = videoModuleConfig.googleBlogId;
                    apiKey = AppConfig.getBloggerVideoApiKey();
                    labels = videoModuleConfig.include;

                    // Example: include "news" with empty tagTerms keeps labels as "news"; the same
                    // include with tagTerms "7" clears labels, so tag filtering wins over config
                    // labels.
                    if (TextUtils.isEmpty(labels) || !TextUtils.isEmpty(tagTerms)) {
                        labels = "";
                    }

                    int relatedPostMaxResults = videoModuleConfig.relatedPerPage;
                    // Example: relatedPerPage 8 leaves maxResults at 10, while 25 raises it to 25.
                    if (relatedPostMaxResults >= 10) {
                        maxResults = relatedPostMaxResults;
                    }
                }

            }

            if (currentApiBaseUrl.equals(AppPrefs.getBloggerMubApiBaseUrl(context)) || currentApiBaseUrl.equals(AppPrefs.getWpMubApiBaseUrl(context))) {
                MubModuleConfig appConfig = AppUtils.getMubModuleConfig(context);
                if (appConfig != null) {
                    apiBaseUrl = appConfig.url;
                    blogId = appConfig.googleBlogId;
                    apiKey = AppConfig.getBloggerMubApiKey();
                    String muLabels = appConfig.include;
                    // Example: labels already "news" from the video block and include "sport" here
                    // gives "news,sport"; with tagTerms set, nothing is appended.
                    if (!TextUtils.isEmpty(muLabels) && TextUtils.isEmpty(tagTerms)) {
                        if (TextUtils.isEmpty(labels)) {
                            labels = muLabels;
                        } else {
                            labels = labels + "," + muLabels;
                        }
                    }

                    int relatedPostMaxResults = appConfig.relatedPerPage;
                    // Compared against the current maxResults, so a value below 10 or below what
                    // the video block set is ignored.
                    if (relatedPostMaxResults >= maxResults) {
                        maxResults = relatedPostMaxResults;
                    }
                }
            }

            if (currentApiBaseUrl.equals(AppPrefs.getBloggerMuvApiBaseUrl(context)) || currentApiBaseUrl.equals(AppPrefs.getWpMuvApiBaseUrl(context))) {
                MuvModuleConfig appConfig = AppUtils.getMuvModuleConfig(context);
                if (appConfig != null) {
                    apiBaseUrl = appConfig.url;
                    blogId = appConfig.googleBlogId;
                    apiKey = AppConfig.getBloggerMuvApiKey();
                    String muLabels = appConfig.include;
                    // Same merge as the Mub block, appending this config's include to any labels
                    // already gathered.
                    if (!TextUtils.isEmpty(muLabels) && TextUtils.isEmpty(tagTerms)) {
                        if (TextUtils.isEmpty(labels)) {
                            labels = muLabels;
                        } else {
                            labels = labels + "," + muLabels;
                        }
                    }

                    int relatedPostMaxResults = appConfig.relatedPerPage;
                    if (relatedPostMaxResults >= maxResults) {
                        maxResults = relatedPostMaxResults;
                    }
                }
            }

            // Both values must be non-blank after trimming; if no config matched, both stay empty
            // and the WordPress path runs.
            if (!TextUtils.isEmpty(apiBaseUrl.trim()) && !TextUtils.isEmpty(blogId.trim())) {

                BloggerFeed bloggerFeed = null;

                // Load-more continues from the token saved by the previous successful Blogger
                // fetch; an empty token leaves bloggerFeed null, which ends in Failure.
                if (loadMore) {
                    String nextPageToken = PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_next_page_token_related", "");
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        // The Blogger requests filter by categoryTerms; the merged labels are used
                        // only on the WordPress path.
                        ApiCall<BloggerFeed> apiCall = BloggerApi.getInstance().getPostsPage(blogId, categoryTerms, "published", nextPageToken, maxResults, apiKey);
                        ApiResponse<BloggerFeed> apiResponse = apiCall.execute();
                        if (apiResponse != null && apiResponse.isSuccessful()) {
                            bloggerFeed = apiResponse.body;
                        }
                    }
                } else {
                    // The repository index is reset only on a first-page load, so load-more pages
                    // add to the existing sequence.
                    multiHolder.resetIndex();
                    ApiCall<BloggerFeed> apiCall = BloggerApi.getInstance().getPosts(blogId, categoryTerms, "published", maxResults, apiKey);
                    ApiResponse<BloggerFeed> apiResponse = apiCall.execute();
                    if (apiResponse != null && apiResponse.isSuccessful()) {
                        bloggerFeed = apiResponse.body;
                    }
                }


                if (bloggerFeed != null) {

                    if (bloggerFeed.items != null && !bloggerFeed.items.isEmpty()) {

                        // Example: a response carrying token "B" replaces a stored "A"; a response
                        // with no token stores "", so the next load-more finds no token and
                        // returns Failure.
                        String nextPageToken = bloggerFeed.nextPageToken;

                        String existingNextPageToken = PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_next_page_token_related", "");

                        if (!TextUtils.isEmpty(nextPageToken)) {
                            if (!existingNextPageToken.equalsIgnoreCase(nextPageToken)) {
                                AppPrefs.setBloggerRelatedNextPageToken(context, nextPageToken);
                            }
                        } else {
                            AppPrefs.setBloggerRelatedNextPageToken(context, "");
                        }

                        // Posts are saved only after the token is stored, and only when the feed
                        // has at least one item.
                        saveBloggerPosts(multiHolder, bloggerFeed.items);

                    } else {
                        // An empty page returns Failure and leaves the stored token as it was.
                        return new ListenableWorker.Result.Failure(failureData);
                    }

                } else {
                    return new ListenableWorker.Result.Failure(failureData);
                }

            } else {

                // Blogger pages by token, but this path pages by number: a first load asks for
                // page 1, and a load-more asks for the stored page plus one.
                int startIndex = 1;

                if (loadMore) {
                    int pageNumber = PreferenceManager.getDefaultSharedPreferences(context).getInt("wordpress_page_number_related", 1);
                    startIndex = pageNumber + 1;
                }

                // Clears the static instance field before the getInstance(context) calls below.
                ApiClient.instance = null;

                ApiCall<List<WpPost>> apiCall = null;

                // Four request shapes: tags with labels, tags only, labels only, or neither; each
                // passes postId, categoryTerms, date ordering, the page and maxResults.
                if (!TextUtils.isEmpty(tagTerms)) {
                    if (!TextUtils.isEmpty(labels)) {
                        apiCall = ApiClient.getInstance(context).fetchPosts(tagTerms, postId, categoryTerms, labels, "date", startIndex, maxResults);
                    } else {
                        apiCall = ApiClient.getInstance(context).fetchPostsByTag(tagTerms, postId, categoryTerms, "date", startIndex, maxResults);
                    }
                } else {
                    if (!TextUtils.isEmpty(labels)) {
                        apiCall = ApiClient.getInstance(context).fetchPostsExcludingCategory(postId, categoryTerms, labels, "date", startIndex, maxResults);
                    } else {
                        //label null toh hou sakta h
                        apiCall = ApiClient.getInstance(context).fetchPostsExcluding(postId, categoryTerms, "date", startIndex, maxResults);
                    }
                }

                ApiResponse<List<WpPost>> apiResponse = apiCall.execute();

                // A non-successful response and an empty or null body both end in Failure without
                // changing the stored page number.
                if (apiResponse.isSuccessful()) {

                    List<WpPost> wordpressFeedPosts = apiResponse.body;

                    if (wordpressFeedPosts != null && !wordpressFeedPosts.isEmpty()) {

                        // The page number is saved for requests that return posts, so a first-page
                        // load stores page 1 and the next load-more asks for page 2.
                        AppPrefs.setWordpressPageNumberRelated(context, startIndex);

                        saveWordpressPosts(multiHolder, wordpressFeedPosts);

                    } else {
                        return new ListenableWorker.Result.Failure(failureData);
                    }

                } else {
                    return new ListenableWorker.Result.Failure(failureData);
                }

            }

            return new ListenableWorker.Result.Success();

        } catch (Exception e) {
            return new ListenableWorker.Result.Failure(failureData);
        }
    }

    /**
     * Converts each Blogger post into a PostText row with format "video", taking title, duration,
     * images, iframe source and cleaned description from the embedded media JSON where present,
     * then inserts all converted rows in one call.
     */
    public final void saveBloggerPosts(MultiHolder multiHolder, List<BloggerPost> bloggerFeedPosts) {

        List<PostText> videoFeedPosts = new ArrayList<>();

        for (BloggerPost bloggerFeedPost : bloggerFeedPosts) {

            // Each post is converted inside its own try, so a post that throws is dropped and the
            // rest of the batch is still saved.
            try {

                PostText videoFeedPost = new PostText();

                String id = bloggerFeedPost.id;
                String title = bloggerFeedPost.title;
                // The post url is stored as the row url, and published as both the raw date string
                // and, parsed, dateMillis.
                String author = bloggerFeedPost.url;
                String time = bloggerFeedPost.published;
                long timeStamp = DateUtils2.parseDate(time, false);
                String content = ContentParser2.contentHtml(bloggerFeedPost.content);
                // Media JSON taken from the raw post content; when empty, the row keeps the plain
                // content and the defaults below.
                String videos = ContentParser2.mediaJson(bloggerFeedPost.content);
                String image1 = ContentParser2.firstImage(content);

                String move = "";
                String image2 = "";
                String mediaData = "";
                String tags = "";
                int commentEnable = 0;
                int avEnable = 0;

                if (!TextUtils.isEmpty(videos)) {
                    try {
                        Gson gson = new Gson();
                        MediaItem mediaItem = gson.fromJson(videos, MediaItem.class);
                        if (mediaItem != null) {
                            // The media title is used only when the post title is empty.
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                                title = mediaItem.title;
                            }
                            move = !TextUtils.isEmpty(mediaItem.duration) ? mediaItem.duration : "";
                            if (mediaItem.xData != null) {
                                if (!TextUtils.isEmpty(mediaItem.xData.poster)) {
                                    image2 = mediaItem.xData.poster;
                                }
                                // The first image found in the content takes priority; the media
                                // thumb is used only when the content had none.
                                if (TextUtils.isEmpty(image1) && !TextUtils.isEmpty(mediaItem.xData.thumb)) {
                                    image1 = mediaItem.xData.thumb;
                                }
                                // isWeb and iframe presence are stored as 1 or 0 because the row
                                // fields are ints.
                                commentEnable = mediaItem.xData.isWeb ? 1 : 0;
                                if (!TextUtils.isEmpty(mediaItem.xData.iframeSrc)) {
                                    avEnable = 1;
                                    mediaData = mediaItem.xData.iframeSrc;
                                }
                                String newContent = mediaItem.xData.description;
                                if (!TextUtils.isEmpty(newContent)) {
                                    try {
                                        h0_2 parser = h0_2.l();
                                        HtmlDocument doc = parser.s.parse(new StringReader(newContent), "", parser);
                                        // drop block elements that carry no text
                                        for (HtmlElement element : doc.select("*")) {
                                            if (element != null) {
                                                if (element.tag.isBlock) {
                                                    if (!element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                                        element.remove();
                                                    }
                                                }
                                            }
                                        }
                                        // If cleaning leaves an empty body, the content from
                                        // ContentParser2 is kept; a parse failure also keeps it
                                        // through the empty catch.
                                        String cleanContent = doc.body().html();
                                        if (!TextUtils.isEmpty(cleanContent)) {
                                            content = cleanContent;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Example: with no poster but a content image, posta and thumb hold the same URL.
                if (TextUtils.isEmpty(image2) && !TextUtils.isEmpty(image1)) {
                    image2 = image1;
                }

                // Blogger labels go into the categories column joined with commas; the tags column
                // is always empty for Blogger rows.
                if (bloggerFeedPost.labels != null && !bloggerFeedPost.labels.isEmpty()) {
                    tags = TextUtils.join(",", bloggerFeedPost.labels);
                }

                videoFeedPost.postId = id;
                videoFeedPost.title = title;
                videoFeedPost.date = time;
                videoFeedPost.dateMillis = timeStamp;
                videoFeedPost.content = content;
                videoFeedPost.format = "video";
                videoFeedPost.duration = move;
                videoFeedPost.posta = image2;
                videoFeedPost.thumb = image1;
                videoFeedPost.thumbFull = image1;
                videoFeedPost.videoUrl = mediaData;
                videoFeedPost.streamData = videos;
                videoFeedPost.url = author;
                videoFeedPost.categories = tags;
                videoFeedPost.tags = "";
                videoFeedPost.isWeb = commentEnable;
                videoFeedPost.isIFrame = avEnable;
                // The row timestamp records when it was stored, separate from the post's own date
                // in dateMillis.
                videoFeedPost.timestamp = System.currentTimeMillis();

                videoFeedPosts.add(videoFeedPost);

            } catch (Exception e) {
            }
        }

        // An empty batch skips the insert, so a feed whose posts all failed to convert writes
        // nothing, although doWork still returns Success.
        if (!videoFeedPosts.isEmpty()) {
            ((AppDatabase) multiHolder.database).getCategoryDao().insertAll(videoFeedPosts);
        }

    }

    /**
     * Converts each WordPress post into a PostText row the same way as saveBloggerPosts, but takes
     * format from the post, uses the featured media URL as an image fallback, and fills both
     * categories and tags.
     */
    public final void saveWordpressPosts(MultiHolder multiHolder, List<WpPost> wordpressFeedPosts) {

        List<PostText> videoFeedPosts = new ArrayList<>();

        for (WpPost wordpressFeedPost : wordpressFeedPosts) {

            try {


                PostText videoFeedPost = new PostText();

                String id = String.valueOf(wordpressFeedPost.postId);
                // A post whose title or content object is null throws here and is skipped by the
                // surrounding catch.
                String title = wordpressFeedPost.title.rendered;
                String rawContent = wordpressFeedPost.content.rendered;
                String author = wordpressFeedPost.link;
                String time = wordpressFeedPost.date;
                long timeStamp = DateUtils2.parseDate(time, false);
                String content = ContentParser2.contentHtml(rawContent);
                String videos = ContentParser2.mediaJson(rawContent);
                String image1 = ContentParser2.firstImage(content);
                // The featured media URL is used only when the content had no image and the URL
                // contains a common image extension.
                if (TextUtils.isEmpty(image1)) {
                    if (!TextUtils.isEmpty(wordpressFeedPost.featuredMediaUrl)) {
                        // Lower-cased with Locale.US so the check is case-insensitive; e.g.
                        // "…/Photo.JPG?x=1" matches ".jpg", while a ".webp" URL is not used.
                        String ext = wordpressFeedPost.featuredMediaUrl.toLowerCase(Locale.US);
                        if (ext.contains(".jpg") || ext.contains(".jpeg") || ext.contains(".png") || ext.contains(".gif")) {
                            image1 = wordpressFeedPost.featuredMediaUrl;
                        }
                    }
                }

                String move = "";
                String image2 = "";
                String mediaData = "";
                String categories = "";
                String tags = "";
                int commentEnable = 0;
                int avEnable = 0;

                // Same media-JSON handling as saveBloggerPosts: title fallback, duration, poster,
                // thumb fallback, flags, iframe source and cleaned description.
                if (!TextUtils.isEmpty(videos)) {
                    try {
                        Gson gson = new Gson();
                        MediaItem mediaItem = gson.fromJson(videos, MediaItem.class);
                        if (mediaItem != null) {
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                                title = mediaItem.title;
                            }
                            move = !TextUtils.isEmpty(mediaItem.duration) ? mediaItem.duration : "";
                            if (mediaItem.xData != null) {
                                if (!TextUtils.isEmpty(mediaItem.xData.poster)) {
                                    image2 = mediaItem.xData.poster;
                                }
                                if (TextUtils.isEmpty(image1) && !TextUtils.isEmpty(mediaItem.xData.thumb)) {
                                    image1 = mediaItem.xData.thumb;
                                }
                                commentEnable = mediaItem.xData.isWeb ? 1 : 0;
                                if (!TextUtils.isEmpty(mediaItem.xData.iframeSrc)) {
                                    avEnable = 1;
                                    mediaData = mediaItem.xData.iframeSrc;
                                }
                                String newContent = mediaItem.xData.description;
                                if (!TextUtils.isEmpty(newContent)) {
                                    try {
                                        h0_2 parser = h0_2.l();
                                        HtmlDocument doc = parser.s.parse(new StringReader(newContent), "", parser);
                                        // drop block elements that carry no text
                                        for (HtmlElement element : doc.select("*")) {
                                            if (element != null) {
                                                if (element.tag.isBlock) {
                                                    if (!element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                                        element.remove();
                                                    }
                                                }
                                            }
                                        }
                                        String cleanContent = doc.body().html();
                                        if (!TextUtils.isEmpty(cleanContent)) {
                                            content = cleanContent;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (TextUtils.isEmpty(image2) && !TextUtils.isEmpty(image1)) {
                    image2 = image1;
                }

                // Category and tag lists are each joined with commas; a null or empty list leaves
                // the column as an empty string.
                if (wordpressFeedPost.categories != null && !wordpressFeedPost.categories.isEmpty()) {
                    categories = TextUtils.join(",", wordpressFeedPost.categories);
                }

                if (wordpressFeedPost.tags != null && !wordpressFeedPost.tags.isEmpty()) {
                    tags = TextUtils.join(",", wordpressFeedPost.tags);
                }

                videoFeedPost.postId = id;
                videoFeedPost.title = title;
                videoFeedPost.date = time;
                videoFeedPost.dateMillis = timeStamp;
                videoFeedPost.content = content;
                // Unlike Blogger rows, the format comes from the post instead of being fixed to
                // "video".
                videoFeedPost.format = wordpressFeedPost.format;
                videoFeedPost.duration = move;
                videoFeedPost.posta = image2;
                videoFeedPost.thumb = image1;
                videoFeedPost.thumbFull = image1;
                videoFeedPost.videoUrl = mediaData;
                videoFeedPost.streamData = videos;
                videoFeedPost.url = author;
                videoFeedPost.categories = categories;
                videoFeedPost.tags = tags;
                videoFeedPost.isWeb = commentEnable;
                videoFeedPost.isIFrame = avEnable;
                videoFeedPost.timestamp = System.currentTimeMillis();

                videoFeedPosts.add(videoFeedPost);

            } catch (Exception e) {
            }
        }

        // Rows for the whole page are inserted together, and only when at least one post
        // converted.
        if (!videoFeedPosts.isEmpty()) {
            ((AppDatabase) multiHolder.database).getCategoryDao().insertAll(videoFeedPosts);
        }

    }

}
