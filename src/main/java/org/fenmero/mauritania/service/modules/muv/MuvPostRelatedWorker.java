/*
 * Fetches posts related to one post in the background and stores them locally as TagEntry rows.
 * doWork reads the post id, categories, tags and a load-more flag from the input data, then reads
 * the app config. If the config's url and googleBlogId are both non-blank it queries a Blogger
 * feed; otherwise it queries a WordPress-style post list. Paging state lives in the default
 * SharedPreferences: a next-page token for Blogger and a page number for the other source, written
 * through AppPrefs and read back on the next load-more run. Both save methods turn posts into
 * entries by the same media rules and insert them through the alert DAO.
 */
package org.fenmero.mauritania.service.modules.muv;

import network.ApiCall;
import network.ApiResponse;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import app.network.blogger.BloggerApi;

import com.google.gson.Gson;

import config.AppConfig;

import app.html.ContentParser2;

import app.data.database.MultiHolder;

import app.model3.TagEntry;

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

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.model.post.WpPost;

import app.collect.WorkDataFactory;

import app.api2.ApiClient;

/**
 * The worker holds no fields, so all state it uses comes from its input data, shared preferences,
 * the app config and the repository held by the application.
 */
public class MuvPostRelatedWorker extends Worker {

    public MuvPostRelatedWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Builds one TagEntry per WordPress post and inserts them all with a single insertAll call. A
     * post that throws while being converted is dropped by the per-item catch, so one bad post
     * does not lose the batch. If no post converts, nothing is written.
     */
    public final void saveWpPosts(@NonNull MultiHolder multiHolder, @NonNull List<WpPost> arrFeed) {
        TagEntry item;
        String postId, title, date, contentParsed, mediaDetails, duration, thumbnailUrl;
        String imageUrl, iframeSrc, feedPostCategories, feedPostTags;
        boolean hasIframe, isWeb;
        long dateInMillis;
        MediaItem media;
        List<TagEntry> listAlerts = new ArrayList<>();
        for (WpPost feedItem : arrFeed) {
            try {
                item = new TagEntry();
                title = feedItem.title.rendered;
                date = feedItem.date;
                hasIframe = false;
                isWeb = false;
                // Both the raw date string and its millisecond form are kept on the entry.
                dateInMillis = DateUtils2.parseDate(date, false);
                contentParsed = ContentParser2.contentHtml(feedItem.content.rendered);
                // The same rendered HTML is read twice: once for display content and once for an
                // embedded media JSON block. An empty JSON string sends the code to the plain
                // branch further down.
                mediaDetails = ContentParser2.mediaJson(feedItem.content.rendered);
                duration = "";
                // Thumbnail fallback order: the first image in the content, then the featured
                // media URL if it looks like an image, then the media block's thumb.
                thumbnailUrl = ContentParser2.firstImage(contentParsed);
                if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(feedItem.featuredMediaUrl)) {
                    String actualMediaUrl = feedItem.featuredMediaUrl;
                    // Lowercasing with Locale.US keeps the extension test independent of the
                    // device locale. The test is a substring match, so "photo.JPG?x=1" becomes
                    // "photo.jpg?x=1" and passes.
                    String imageUrlLowerCase = actualMediaUrl.toLowerCase(Locale.US);
                    //use the media url as thumbnail only if it is an image
                    if (imageUrlLowerCase.contains(".jpg") || imageUrlLowerCase.contains(".jpeg")
                            || imageUrlLowerCase.contains(".png") || imageUrlLowerCase.contains(".gif")) {
                        thumbnailUrl = actualMediaUrl;
                    }
                }
                if (!TextUtils.isEmpty(mediaDetails)) {
                    try {
                        // Malformed JSON yields a null media object, which is handled like having
                        // no media. The raw JSON string is still stored in streamData below.
                        media = new Gson().fromJson(mediaDetails, MediaItem.class);
                    } catch (Exception e) {
                        media = null;
                    }
                    if (media != null) {
                        // The media title is used only to fill an empty post title, never to
                        // replace one.
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(media.title)) {
                            title = media.title;
                        }
                        duration = !TextUtils.isEmpty(media.duration) ? media.duration : "";
                        MediaDetails mediaItem = media.xData;
                        if (mediaItem != null) {
                            // The poster is preferred as the large image; if it is empty, the
                            // thumbnail is used after the branches close.
                            imageUrl = !TextUtils.isEmpty(mediaItem.poster) ? mediaItem.poster : "";
                            if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(mediaItem.thumb)) {
                                thumbnailUrl = mediaItem.thumb;
                            }
                            isWeb = mediaItem.isWeb;
                            iframeSrc = "";
                            if (!TextUtils.isEmpty(mediaItem.iframeSrc)) {
                                // hasIframe turns true only when an iframe source is present; it
                                // is stored as 1 or 0.
                                hasIframe = true;
                                iframeSrc = mediaItem.iframeSrc;
                            }
                            String description = mediaItem.description;
                            //parse and get actual description
                            if (!TextUtils.isEmpty(description)) {
                                try {
                                    // The media description is parsed into an HtmlDocument so that
                                    // empty blocks can be pruned before it becomes the content.
                                    h0_2 parser = h0_2.l();
                                    HtmlDocument document = parser.s
                                            .parse(new StringReader(description), "", parser);
                                    //remove empty block elements
                                    for (HtmlElement element : document.select("*")) {
                                        // Block elements with no text and no embedded media are
                                        // removed. For "<p></p><p><iframe></iframe></p>", the
                                        // first p goes and the second stays because it holds
                                        // media.
                                        if (element != null && element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                            element.remove();
                                        }
                                    }
                                    // The pruned body replaces contentParsed only when non-empty.
                                    // A parse error is swallowed and leaves the content from
                                    // contentHtml.
                                    description = document.body().html();
                                    if (!TextUtils.isEmpty(description)) {
                                        contentParsed = description;
                                    }
                                } catch (Exception ignored) {}
                            }
                        } else {
                            // Each path without usable media details sets both fields to "", so
                            // they are definitely assigned before the fallback below reads them.
                            iframeSrc = "";
                            imageUrl = "";
                        }
                    } else {
                        iframeSrc = "";
                        imageUrl = "";
                    }
                } else {
                    iframeSrc = "";
                    imageUrl = "";
                }
                // The large image falls back to the thumbnail, so an entry with any thumbnail also
                // has an image.
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(thumbnailUrl)) {
                    imageUrl = thumbnailUrl;
                }
                //get all category ids as comma separated values
                List<Integer> arrPostCategories = feedItem.categories;
                if (arrPostCategories != null && !arrPostCategories.isEmpty()) {
                    // Ids are joined without spaces, e.g. [3, 17] becomes "3,17". A null or empty
                    // list is stored as "".
                    feedPostCategories = TextUtils.join(",", arrPostCategories);
                } else {
                    feedPostCategories = "";
                }
                //get all tag ids as comma separated values
                List<Integer> arrPostTags = feedItem.tags;
                if (arrPostTags != null && !arrPostTags.isEmpty()) {
                    feedPostTags = TextUtils.join(",", arrPostTags);
                } else {
                    feedPostTags = "";
                }
                // The numeric WordPress id is stored as a string in text, the field that holds
                // Blogger's string id in the other method.
                postId = String.valueOf(feedItem.postId);
                item.text = postId;
                item.title = title;
                item.date = date;
                item.dateMillis = dateInMillis;
                item.content = contentParsed;
                item.format = feedItem.format;
                item.duration = duration;
                // posta takes the resolved large image, while thumb and thumbFull both take the
                // same thumbnail URL.
                item.posta = imageUrl;
                item.thumb = thumbnailUrl;
                item.thumbFull = thumbnailUrl;
                item.videoUrl = iframeSrc;
                item.streamData = mediaDetails;
                item.url = feedItem.link;
                item.categories = feedPostCategories;
                item.tags = feedPostTags;
                item.isWeb = isWeb ? 1 : 0;
                item.isIFrame = hasIframe ? 1 : 0;
                // Each entry reads the clock on its own, so timestamps within one batch can differ
                // by a few milliseconds.
                item.timestamp = System.currentTimeMillis();
                listAlerts.add(item);
            } catch (Exception ignored) {}
        }
        // An empty batch, whether from an empty feed or from every post failing, skips the DAO
        // call.
        if (!listAlerts.isEmpty()) {
            ((AppDatabase) multiHolder.database).getAlertDao().insertAll(listAlerts);
        }
    }

    /**
     * Converts Blogger posts with the same media and description rules as the WordPress method.
     * The title, published date, content and labels come from the Blogger post, there is no
     * featured-media fallback, format is fixed to "video" and tags stay empty.
     */
    public final void saveBloggerPosts(@NonNull MultiHolder multiHolder, @NonNull List<BloggerPost> arrFeed) {
        TagEntry item;
        String title, date, contentParsed, mediaDetails, duration, thumbnailUrl;
        String imageUrl, iframeSrc, feedPostCategories;
        boolean hasIframe, isWeb;
        long dateInMillis;
        MediaItem media;
        List<TagEntry> listAlerts = new ArrayList<>();
        for (BloggerPost feedItem : arrFeed) {
            try {
                item = new TagEntry();
                title = feedItem.title;
                date = feedItem.published;
                hasIframe = false;
                isWeb = false;
                dateInMillis = DateUtils2.parseDate(date, false);
                contentParsed = ContentParser2.contentHtml(feedItem.content);
                mediaDetails = ContentParser2.mediaJson(feedItem.content);
                duration = "";
                // With no featured-media fallback, the thumbnail comes only from the content's
                // first image or the media block's thumb.
                thumbnailUrl = ContentParser2.firstImage(contentParsed);
                if (!TextUtils.isEmpty(mediaDetails)) {
                    try {
                        media = new Gson().fromJson(mediaDetails, MediaItem.class);
                    } catch (Exception e) {
                        media = null;
                    }
                    if (media != null) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(media.title)) {
                            title = media.title;
                        }
                        duration = !TextUtils.isEmpty(media.duration) ? media.duration : "";
                        MediaDetails mediaItem = media.xData;
                        if (mediaItem != null) {
                            imageUrl = !TextUtils.isEmpty(mediaItem.poster) ? mediaItem.poster : "";
                            if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(mediaItem.thumb)) {
                                thumbnailUrl = mediaItem.thumb;
                            }
                            isWeb = mediaItem.isWeb;
                            iframeSrc = "";
                            if (!TextUtils.isEmpty(mediaItem.iframeSrc)) {
                                hasIframe = true;
                                iframeSrc = mediaItem.iframeSrc;
                            }
                            String description = mediaItem.description;
                            //parse and get actual description
                            if (!TextUtils.isEmpty(description)) {
                                try {
                                    h0_2 parser = h0_2.l();
                                    HtmlDocument document = parser.s
                                            .parse(new StringReader(description), "", parser);
                                    //remove empty block elements
                                    for (HtmlElement element : document.select("*")) {
                                        if (element != null && element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                            element.remove();
                                        }
                                    }
                                    description = document.body().html();
                                    if (!TextUtils.isEmpty(description)) {
                                        contentParsed = description;
                                    }
                                } catch (Exception ignored) {}
                            }
                        } else {
                            iframeSrc = "";
                            imageUrl = "";
                        }
                    } else {
                        iframeSrc = "";
                        imageUrl = "";
                    }
                } else {
                    iframeSrc = "";
                    imageUrl = "";
                }
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(thumbnailUrl)) {
                    imageUrl = thumbnailUrl;
                }
                //get all labels as comma separated values
                List<String> arrPostCategories = feedItem.labels;
                // Labels are joined as text, e.g. ["News", "Sport"] becomes "News,Sport", and
                // stored in categories.
                if (arrPostCategories != null && !arrPostCategories.isEmpty()) {
                    feedPostCategories = TextUtils.join(",", arrPostCategories);
                } else {
                    feedPostCategories = "";
                }
                item.text = feedItem.id;
                item.title = title;
                item.date = feedItem.published;
                item.dateMillis = dateInMillis;
                item.content = contentParsed;
                // Every Blogger entry is tagged with the "video" format, whatever its content.
                item.format = "video";
                item.duration = duration;
                item.posta = imageUrl;
                item.thumb = thumbnailUrl;
                item.thumbFull = thumbnailUrl;
                item.videoUrl = iframeSrc;
                item.streamData = mediaDetails;
                item.url = feedItem.url;
                item.categories = feedPostCategories;
                // Blogger posts carry no tag ids, so tags is always empty.
                item.tags = "";
                item.isWeb = isWeb ? 1 : 0;
                item.isIFrame = hasIframe ? 1 : 0;
                item.timestamp = System.currentTimeMillis();
                listAlerts.add(item);
            } catch (Exception ignored) {}
        }
        if (!listAlerts.isEmpty()) {
            ((AppDatabase) multiHolder.database).getAlertDao().insertAll(listAlerts);
        }
    }

    /**
     * Returns Success only after posts are fetched and handed to a save method. An empty page, an
     * unsuccessful response, a missing load-more token or any exception returns Failure with the
     * same error data.
     */
    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        HashMap<String, Object> errorMap = new HashMap<>();
        // The error data is built once and shared by every Failure return below.
        Data errorData = WorkDataFactory.createInputData(errorMap,
                "is_has_failed", true, errorMap).data;
        MultiHolder multiHolder;
        try {
            // The application context must be MyApplication; a failed cast or repository lookup
            // falls into the outer catch and yields Failure.
            multiHolder = ((MyApplication) context).getRepository();
            String postId = getInputData().getString("post_id");
            String postCategories = getInputData().getString("is_post_categories");
            String postTags = getInputData().getString("is_post_tags");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            boolean isBloggerSite;
            String bloggerSiteDomain = "";
            String bloggerSiteApiKey = "";
            String bloggerSitePageToken = "";
            String bloggerSiteLabels = "";
            String bloggerSiteOrderBy = "date";
            // These defaults apply when no config is found: date ordering, 10 posts per page and
            // an empty domain, which sends the worker down the non-Blogger path.
            int maxPostsPerCategory = 10;
            //get app config
            AppConfig appConfig = AppUtils.getAppConfig(context);
            if (appConfig != null) {
                //blogger.com site settings
                bloggerSiteDomain = appConfig.url;
                bloggerSitePageToken = appConfig.googleBlogId;
                // The API key comes from a separate static config class, not from the loaded
                // config object.
                bloggerSiteApiKey = app.ads2.AppConfig.getBloggerMuvApiKey();
                //labels are not used when the post has tags
                bloggerSiteLabels = appConfig.include;
                // Labels also stay empty when the config gives none, so the label-filtered calls
                // below run only when labels are configured.
                if (TextUtils.isEmpty(bloggerSiteLabels) || !TextUtils.isEmpty(postTags)) {
                    bloggerSiteLabels = "";
                }
                bloggerSiteOrderBy = appConfig.relatedOrderBy;
                maxPostsPerCategory = appConfig.relatedPerPage;
                // Page size has a floor of 10: a configured 5 becomes 10, while 20 stays 20.
                if (maxPostsPerCategory < 10) {
                    maxPostsPerCategory = 10;
                }
            }

            //get posts from site
            isBloggerSite = !TextUtils.isEmpty(bloggerSiteDomain.trim())
                    && !TextUtils.isEmpty(bloggerSitePageToken.trim());
            // Trimming both values means whitespace-only settings still select the non-Blogger
            // path.
            if (isBloggerSite) {
                ApiCall<BloggerFeed> callApi;
                ApiResponse<BloggerFeed> response;
                if (isLoadMore) {
                    //get load more from blogger site
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // A load-more run with no stored token makes no request; the null response
                    // below turns into Failure.
                    String nextPageToken = prefs.getString("blogger_muv_next_page_token_related", "");
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        callApi = BloggerApi.getInstance().getPostsPage(bloggerSitePageToken,
                                postCategories, bloggerSiteOrderBy,
                                nextPageToken, maxPostsPerCategory, bloggerSiteApiKey);
                        response = callApi.execute();
                    } else {
                        response = null;
                    }
                } else {
                    //get posts from blogger site
                    multiHolder.closeSession();
                    // A first-page request starts from scratch and calls closeSession on the
                    // repository before fetching.
                    callApi = BloggerApi.getInstance().getPosts(bloggerSitePageToken,
                            postCategories, bloggerSiteOrderBy,
                            maxPostsPerCategory, bloggerSiteApiKey);
                    response = callApi.execute();
                }
                // A null response (no token) and an unsuccessful response both end as Failure
                // without saving.
                if (response != null && response.isSuccessful()) {
                    BloggerFeed bloggerFeed = response.body;
                    if (bloggerFeed != null && bloggerFeed.items != null && !bloggerFeed.items.isEmpty()) {
                        //get next page token
                        String nextPageToken = bloggerFeed.nextPageToken;
                        //save next page token in shared preferences
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        String prevPageToken = prefs.getString("blogger_muv_next_page_token_related", "");
                        if (!TextUtils.isEmpty(nextPageToken)) {
                            // The token is rewritten only when it changes. An absent token from
                            // the feed clears the stored one, so the next load-more finds no token
                            // and makes no request.
                            if (!prevPageToken.equalsIgnoreCase(nextPageToken)) {
                                AppPrefs.setBloggerMuvRelatedNextPageToken(context, nextPageToken);
                            }
                        } else {
                            AppPrefs.setBloggerMuvRelatedNextPageToken(context, "");
                        }
                        //insert posts to database in local
                        saveBloggerPosts(multiHolder, bloggerFeed.items);
                    } else {
                        // A successful response with no items is still a Failure, and the stored
                        // token is left unchanged.
                        return new ListenableWorker.Result.Failure(errorData);
                    }
                } else {
                    return new ListenableWorker.Result.Failure(errorData);
                }
                // The Blogger path returns here and never touches the WordPress page number.
                return new ListenableWorker.Result.Success();
            }

            //get posts from site
            //get next page number
            int pageNumber = 1;
            if (isLoadMore) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                //get previous page number - next page number is prev page number plus 1
                pageNumber = prefs.getInt("wp_muv_page_number_related", 1) + 1;
            }
            ApiCall<List<WpPost>> callApi;
            // One of four endpoints is chosen according to whether the post has tags and whether
            // labels survived the clearing above. Each call passes the post id along with the
            // categories, order and paging values.
            if (!TextUtils.isEmpty(postTags)) {
                if (!TextUtils.isEmpty(bloggerSiteLabels)) {
                    callApi = ApiClient.getService(context).fetchPosts(postTags,
                            postId, postCategories, bloggerSiteLabels, bloggerSiteOrderBy, pageNumber, maxPostsPerCategory);
                } else {
                    callApi = ApiClient.getService(context).fetchPostsByTag(postTags,
                            postId, postCategories, bloggerSiteOrderBy, pageNumber, maxPostsPerCategory);
                }
            } else {
                if (!TextUtils.isEmpty(bloggerSiteLabels)) {
                    callApi = ApiClient.getService(context).fetchPostsExcludingCategory(postId,
                            postCategories, bloggerSiteLabels, bloggerSiteOrderBy, pageNumber, maxPostsPerCategory);
                } else {
                    callApi = ApiClient.getService(context).fetchPostsExcluding(postId,
                            postCategories, bloggerSiteOrderBy, pageNumber, maxPostsPerCategory);
                }
            }
            // The call runs synchronously, which is allowed because doWork runs on a background
            // thread.
            ApiResponse<List<WpPost>> response = callApi.execute();
            if (response.isSuccessful()) {
                List<WpPost> listFeed = response.body;
                //check empty post data
                if (listFeed == null || listFeed.isEmpty()) {
                    // An empty page is a Failure, and the page number is not stored.
                    return new ListenableWorker.Result.Failure(errorData);
                }
                //save next page number for pagination - load more
                if (isLoadMore) {
                    // The page is stored only after it returned posts, so an empty or failed page
                    // is asked for again on the next load more. A first-page load stores page 1.
                    AppPrefs.setWpMuvRelatedPageNumber(context, pageNumber);
                } else {
                    // A fresh load resets paging, so the next load-more asks for page 2.
                    AppPrefs.setWpMuvRelatedPageNumber(context, 1);
                }
                //insert posts to database in local
                saveWpPosts(multiHolder, listFeed);
            } else {
                return new ListenableWorker.Result.Failure(errorData);
            }
        } catch (Exception ignored) {
            // Any exception, including a network error thrown by execute or a DAO error, becomes
            // Failure with the shared error data.
            return new ListenableWorker.Result.Failure(errorData);
        }
        // Reached only on the WordPress path after its posts were handed to saveWpPosts.
        return new ListenableWorker.Result.Success();
    }
}
