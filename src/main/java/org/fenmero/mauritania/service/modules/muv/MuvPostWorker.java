/*
 * Background job that loads one page of posts for a module, either from a Blogger feed or from a
 * WordPress-style REST endpoint, turns each post into a NumberedEntry row and bulk-inserts the
 * rows. doWork picks the source from the app config and reads the paging state kept per module in
 * AppPrefs: a next-page token for Blogger, a page number for WordPress. It then hands the page to
 * saveVideoPosts or saveFeedPosts and updates that state. Both save methods extract the same way:
 * cleaned content HTML, an embedded media JSON blob parsed with Gson, and a cleaned media
 * description. Every return path of doWork clears the module's loading flag, and each failure
 * returns data with "is_has_failed" set to true.
 */
package org.fenmero.mauritania.service.modules.muv;

import network.ApiResponse;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import app.html.ContentParser2;

import app.htmlparser.HtmlTreeBuilder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import media.MediaDetails;
import media.MediaItem;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;


import app.network.blogger.BloggerApi;
import app.api2.ApiClient;
import app.model3.NumberedEntry;
import app.model.post.WpPost;
import app.data.database.MultiHolder;

/**
 * Stateless apart from WorkManager's input data; all paging state lives in AppPrefs, keyed by
 * module id.
 */
public class MuvPostWorker extends Worker {

    public MuvPostWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Maps Blogger posts to entries and inserts them in one batch; posts that throw while mapping
     * are skipped, so one malformed post does not lose the rest of the page.
     */
    public final void saveVideoPosts(MultiHolder database, List<BloggerPost> items, int moduleId) {

        ArrayList<NumberedEntry> entities = new ArrayList<>();

        for (BloggerPost p : items) {

            // Per-post try: any exception drops only this post.
            try {

                NumberedEntry e = new NumberedEntry();

                String title = p.title;
                // Converted to epoch millis for dateMillis, while the raw published string is kept
                // separately in date.
                long timestamp = DateUtils2.parseDate(p.published, false);



                String cleanContent = ContentParser2.contentHtml(p.content);
                // Both values come from the same raw content: the cleaned HTML becomes the default
                // description and thumbnail source, and the media JSON drives every field below.
                String mediaBlob = ContentParser2.mediaJson(p.content);



                // The first image in the cleaned content wins; details.thumb is used only when
                // this is empty.
                String thumb = ContentParser2.firstImage(cleanContent);


                String embedUrl = "";
                String posterFromJson = "";
                // falls back to the extracted post content
                String description = cleanContent;

                String itemType = "";
                boolean isPremium = false;
                boolean hasEmbedUrl = false;

                // Without a media blob every media field keeps its default, so the entry ends up
                // with an empty videoUrl, isWeb 0 and isIFrame 0.
                if (!TextUtils.isEmpty(mediaBlob)) {
                    try {
                        Gson gson = new Gson();
                        MediaItem mediaData = gson.fromJson(mediaBlob, MediaItem.class);

                        if (mediaData != null) {

                            // fall back to the media title
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaData.title)) {
                                title = mediaData.title;
                            }

                            // The media duration is stored in the entry's duration column.
                            itemType = !TextUtils.isEmpty(mediaData.duration) ? mediaData.duration : "";

                            // Extract detailed media
                            if (mediaData.xData != null) {
                                MediaDetails details = mediaData.xData;

                                if (!TextUtils.isEmpty(details.poster)) {
                                    posterFromJson = details.poster;
                                }

                                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(details.thumb)) {
                                    thumb = details.thumb;
                                }

                                // Copied as-is and stored as 1 or 0 in isWeb.
                                isPremium = details.isWeb;

                                // A non-empty iframe source sets both videoUrl and the isIFrame
                                // flag, so the two always agree.
                                if (!TextUtils.isEmpty(details.iframeSrc)) {
                                    embedUrl = details.iframeSrc;
                                    hasEmbedUrl = true;
                                }



                                // The cleaned media description replaces the content-derived
                                // description only if cleaning leaves some HTML; a parse failure
                                // here is swallowed and keeps the content fallback.
                                if (!TextUtils.isEmpty(details.description)) {
                                    try {

                                        h0_2 htmlParser = h0_2.l();
                                        HtmlTreeBuilder treeBuilder = (HtmlTreeBuilder) htmlParser.s;
                                        HtmlDocument cleanDoc = treeBuilder
                                                .parse(new StringReader(details.description), "", htmlParser);


                                        // drop empty elements whose tag allows it
                                        for (HtmlElement el : cleanDoc.select("*")) {
                                            // Removes elements that are block-level, hold no text
                                            // and for which AppUtils.hasEmbeddedMedia is false, so
                                            // elements that only wrap an embed survive.
                                            if (el != null && el.tag.isBlock && !el.hasText() && !AppUtils.hasEmbeddedMedia(el)) {
                                                el.remove();
                                            }
                                        }


                                        // Only the body's inner HTML is kept, without the html and
                                        // head wrapper the parser adds.
                                        String cleanHtml = cleanDoc.body().html();
                                        if (!TextUtils.isEmpty(cleanHtml)) {
                                            description = cleanHtml;
                                        }


                                    } catch (Exception ignored) {
                                    }
                                }

                            }
                        }

                    } catch (Exception ignored) {
                        // Reached if Gson throws on a malformed blob; the duration is cleared,
                        // while values assigned before the failure stay.
                        itemType = "";
                    }
                }

                // Poster priority: the media JSON poster, then the thumbnail. For example, with no
                // poster and thumb set to a.jpg, posta becomes a.jpg.
                if (TextUtils.isEmpty(posterFromJson) && !TextUtils.isEmpty(thumb)) {
                    posterFromJson = thumb;
                }

                // Labels become a comma list; for example, labels [Drama, News] give "Drama,News",
                // and null or empty lists give "".
                String mediaCatsCsv = (p.labels != null && !p.labels.isEmpty()) ? TextUtils.join(",", p.labels) : "";



                // SETTING THE NEW ENTITY FIELDS
                e.postId = p.id;
                e.moduleId = moduleId;
                e.title = title;
                e.date = p.published;
                e.dateMillis = timestamp;
                e.content = description;
                // Every Blogger entry is marked as video regardless of its content, and tags stay
                // empty because labels go to categories.
                e.format = "video";

                e.duration = itemType;
                e.posta = posterFromJson;
                e.thumb = thumb;
                // No separate full-size image is extracted, so both thumbnail columns hold the
                // same URL.
                e.thumbFull = thumb;
                e.videoUrl = embedUrl;
                e.streamData = mediaBlob;
                e.url = p.url;
                e.categories = mediaCatsCsv;
                e.tags = "";
                e.isWeb = isPremium ? 1 : 0;
                e.isIFrame = hasEmbedUrl ? 1 : 0;
                // The insert time, not the post time, which is kept in dateMillis.
                e.timestamp = System.currentTimeMillis();
                entities.add(e);

            } catch (Exception ignored) {
            }

        }

        // An empty batch is never sent to the DAO.
        if (!entities.isEmpty()) {
            ((AppDatabase) database.value).getChannelDao().insertAll(entities);
        }
    }

    /**
     * WordPress counterpart of saveVideoPosts with the same extraction rules. The differences are
     * the rendered title and content fields, a featured-image fallback, the post's own format and
     * a tags column.
     */
    public final void saveFeedPosts(MultiHolder database, List<WpPost> items, int moduleId) {
        ArrayList<NumberedEntry> entities = new ArrayList<>();
        for (WpPost p : items) {
            try {
                NumberedEntry e = new NumberedEntry();

                // Dereferences title directly, so a post without a title object throws and is
                // skipped by the per-post catch.
                String title = p.title.rendered;

                long timestamp = DateUtils2.parseDate(p.date, false);


                String normalizedHtml = ContentParser2.contentHtml(p.content.rendered);
                String mediaBlob = ContentParser2.mediaJson(p.content.rendered);


                String thumb = ContentParser2.firstImage(normalizedHtml);

                // Thumbnail priority here: the first content image, then the featured media URL,
                // then details.thumb.
                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(p.featuredMediaUrl)) {

                    // Lowercased with Locale.US so the extension check is not affected by the
                    // device locale's case rules.
                    String links = p.featuredMediaUrl.toLowerCase(Locale.US);

                    // A substring test, not a suffix test: a featured URL such as Photo.PNG?w=300
                    // lowercases to photo.png?w=300 and is accepted.
                    if (links.contains(".jpg") ||links.contains(".jpeg") || links.contains(".png") ||links.contains(".gif")) {

                        thumb = p.featuredMediaUrl;

                    }

                }

                String embedUrl = "";
                String posterFromJson = "";
                // falls back to the extracted post content
                String description = normalizedHtml;
                String itemType = "";
                boolean isPremium = false;
                boolean hasEmbedUrl = false;


                if (!TextUtils.isEmpty(mediaBlob)) {
                    try {
                        Gson gson = new Gson();
                        MediaItem mediaData = gson.fromJson(mediaBlob, MediaItem.class);

                        if (mediaData != null) {

                            // fall back to the media title
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaData.title)) {
                                title = mediaData.title;
                            }

                            itemType = !TextUtils.isEmpty(mediaData.duration) ? mediaData.duration : "";

                            // Extract detailed media
                            if (mediaData.xData != null) {
                                MediaDetails details = mediaData.xData;

                                if (!TextUtils.isEmpty(details.poster)) {
                                    posterFromJson = details.poster;
                                }

                                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(details.thumb)) {
                                    thumb = details.thumb;
                                }

                                isPremium = details.isWeb;


                                if (!TextUtils.isEmpty(details.iframeSrc)) {
                                    embedUrl = details.iframeSrc;
                                    hasEmbedUrl = true;
                                }



                                if (!TextUtils.isEmpty(details.description)) {
                                    try {

                                        h0_2 htmlParser = h0_2.l();
                                        HtmlTreeBuilder treeBuilder = (HtmlTreeBuilder) htmlParser.s;
                                        HtmlDocument cleanDoc = treeBuilder
                                                .parse(new StringReader(details.description), "", htmlParser);


                                        // drop empty elements whose tag allows it
                                        for (HtmlElement el : cleanDoc.select("*")) {
                                            if (el != null && el.tag.isBlock && !el.hasText() && !AppUtils.hasEmbeddedMedia(el)) {
                                                el.remove();
                                            }
                                        }


                                        String cleanHtml = cleanDoc.body().html();
                                        if (!TextUtils.isEmpty(cleanHtml)) {
                                            description = cleanHtml;
                                        }


                                    } catch (Exception ignored) {
                                    }
                                }

                            }
                        }

                    } catch (Exception ignored) {
                        itemType = "";
                    }
                }

                if (TextUtils.isEmpty(posterFromJson) && !TextUtils.isEmpty(thumb)) {
                    posterFromJson = thumb;
                }

                // Category and tag values are joined with commas as they come in the response, for
                // example [3, 7] gives "3,7".
                String mediaCatsCsv = (p.categories != null && !p.categories.isEmpty()) ? TextUtils.join(",", p.categories) : "";
                String mediaTagsCsv = (p.tags != null && !p.tags.isEmpty()) ? TextUtils.join(",", p.tags) : "";


                // SETTING THE NEW ENTITY FIELDS
                e.postId = String.valueOf(p.postId);
                e.moduleId = moduleId;
                e.title = title;
                e.date = p.date;
                e.dateMillis = timestamp;
                e.content = description;
                // Unlike the Blogger path, the format comes from the post rather than being forced
                // to "video".
                e.format = p.format;
                e.duration = itemType;
                e.posta = posterFromJson;
                e.thumb = thumb;
                e.thumbFull = thumb;
                e.videoUrl = embedUrl;
                e.streamData = mediaBlob;
                e.url = p.link;
                e.categories = mediaCatsCsv;
                e.tags = mediaTagsCsv;
                e.isWeb = isPremium ? 1 : 0;
                e.isIFrame = hasEmbedUrl ? 1 : 0;
                e.timestamp = System.currentTimeMillis();
                entities.add(e);

            } catch (Exception ignored) {
            }

        }
        if (!entities.isEmpty()) {
            ((AppDatabase) database.value).getChannelDao().insertAll(entities);
        }
    }

    /**
     * Returns Success even when the page had no items, and Failure when the response is missing or
     * unsuccessful or any exception escapes.
     */
    @Override
    public ListenableWorker.Result doWork() {

        Context context = getApplicationContext();

        // Defaults to -1 when the caller passed no module id.
        final int moduleId = getInputData().getInt("module_id", -1);

        Map<String, Object> map = new HashMap<>();
        // Output data attached to every Failure result so observers can tell a failed run apart.
        map.put("is_has_failed", true);

        Data is_has_failed = new Data(map);

        Data.toByteArrayInternal(is_has_failed);


        try {


            MultiHolder database = ((MyApplication) context).getRepository();


            String categoryId = getInputData().getString("cat_id");

            // The sort order comes from the module's stored row; if no row exists for moduleId,
            // the exception is caught below and the run fails.
            String orderBy = ((AppDatabase) database.value).getVideoDao().getById(moduleId).orderBy;


            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // Minimum page size; a configured value below 15 is raised to 15, so a setting of 10
            // gives 15 and 20 stays 20.
            int postPerPage = 15;


            config.AppConfig dt = AppUtils.getAppConfig(context);


            ApiResponse<BloggerFeed> response = null;

            String domainUrl = "";
            String blogid = "";
            String blogApiKey = "";
            String exclude = "";

            boolean is_blogger = false;

            if (dt != null) {
                domainUrl = dt.url;
                blogid = dt.googleBlogId;
                blogApiKey = AppConfig.getBloggerMuvApiKey();
                exclude = dt.exclude;
                postPerPage = dt.postPerPage;
                postPerPage = (postPerPage < 15) ? 15 : postPerPage;
            }

            // The Blogger API is used only when both the site URL and the blog id are non-blank;
            // otherwise, including when no config is loaded, the WordPress endpoint is used.
            if (!TextUtils.isEmpty(domainUrl.trim()) && !TextUtils.isEmpty(blogid.trim()))
                is_blogger = true;


            if (is_blogger) {


                // The stored token for this module marks where the next Blogger page starts; an
                // empty token means no further page is known.
                String nextToken =  AppPrefs.getBloggerMuvNextPageToken(context, moduleId);

                // Load-more needs a stored token. Without one, no request is made, response stays
                // null, and the run takes the failure branch below.
                if (isLoadMore) {
                    if (!TextUtils.isEmpty(nextToken))
                        response = BloggerApi.getInstance().getPostsPage(blogid, categoryId, orderBy, nextToken, postPerPage, blogApiKey).execute();
                } else {
                    // A first-page request is issued only when no token is stored; with a token
                    // present, response stays null and the run also ends as a failure.
                    if (TextUtils.isEmpty(nextToken))
                        response = BloggerApi.getInstance().getPosts(blogid, categoryId, orderBy, postPerPage, blogApiKey).execute();
                }

                // The paging token is updated only when the page has items, so an empty page
                // leaves the paging state unchanged.
                if (response != null && response.isSuccessful()) {
                    BloggerFeed data = response.body;
                    if (data != null) {

                        List<BloggerPost> items = data.items;
                        if (items != null && !items.isEmpty()) {

                            String newNextToken = data.nextPageToken;

                            String nextTokenOldOne = AppPrefs.getBloggerMuvNextPageToken(context, moduleId);


                            // A new token is written only if it differs from the stored one
                            // (case-insensitive), and an absent token is stored as "" to mark the
                            // end of the feed.
                            if (!TextUtils.isEmpty(newNextToken)) {
                                if (!nextTokenOldOne.equalsIgnoreCase(newNextToken))
                                    AppPrefs.setBloggerMuvNextPageToken(context, moduleId, newNextToken);
                            } else {
                                AppPrefs.setBloggerMuvNextPageToken(context, moduleId, "");
                            }

                            // Saved after the token update, so the token already points past this
                            // page when the rows land.
                            saveVideoPosts(database, data.items, moduleId);
                        }
                    }
                } else {
                    // Clears the loading flag before failing so the module can start a new load.
                    AppPrefs.setCurrentMuvPageLoading(context, moduleId, false);
                    return new ListenableWorker.Result.Failure(is_has_failed);
                }
            } else {

                // A fresh load always asks for page 1; a load-more asks for the stored page plus
                // one, for example stored 2 gives a request for page 3.
                int currentPage = 1;

                if (isLoadMore)
                    currentPage = AppPrefs.getWpMuvPageNumber(context, moduleId) + 1;

                ApiResponse<List<WpPost>> r = ApiClient.getService(context)
                        .fetchPostsByCategory(categoryId, exclude, orderBy, currentPage, postPerPage)
                        .execute();

                // An HTTP failure returns before the stored page number is touched, so a retry
                // asks for the same page.
                if (!r.isSuccessful()) {
                    AppPrefs.setCurrentMuvPageLoading(context, moduleId, false);
                    return new ListenableWorker.Result.Failure(is_has_failed);
                }

                List<WpPost> items = r.body;

                if (items != null && !items.isEmpty()) {

                    // Only a load-more that returned items advances the stored page; a fresh load
                    // leaves it as it was.
                    if (isLoadMore) {
                        AppPrefs.setWpMuvPageNumber(context, moduleId, currentPage);
                    }


                    // Empty or null bodies insert nothing and still end in Success.
                    saveFeedPosts(database, items, moduleId);
                }
            }

        } catch (Exception e) {
            // Any exception from config, database or network access ends the run here, with the
            // loading flag cleared like on the other paths.
            AppPrefs.setCurrentMuvPageLoading(context, moduleId, false);
            return new ListenableWorker.Result.Failure(is_has_failed);
        }

        // Normal exit: the loading flag is cleared whether or not any rows were inserted.
        AppPrefs.setCurrentMuvPageLoading(context, moduleId, false);
        return new ListenableWorker.Result.Success();

    }
}
