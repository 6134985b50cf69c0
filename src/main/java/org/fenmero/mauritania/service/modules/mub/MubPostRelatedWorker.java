/*
 * Fetches one page of related posts from either a Blogger feed or a WordPress REST endpoint, turns
 * each post into a SubtitleItem row and inserts the batch into the app database. doWork reads the
 * post id, categories, tags and a load-more flag from the input data, and picks the backend from
 * the app config. Paging state lives in default shared preferences: a next-page token for Blogger
 * and a page number for WordPress, both written only after a non-empty page arrives. The two store
 * methods share the same media-JSON parsing and description cleanup, then call insertAll once per
 * batch. Every failure path, including any thrown exception, ends in a Failure carrying the same
 * output data.
 */
package org.fenmero.mauritania.service.modules.mub;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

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

import app.model2.SubtitleItem;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import media.MediaDetails;
import media.MediaItem;

import network.ApiCall;
import network.ApiResponse;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.htmlparser.HtmlParser;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.model.post.WpPost;

import app.collect.WorkDataFactory;

import app.network.RetrofitProvider;

/**
 * WorkManager calls doWork synchronously on a background thread, so the blocking network calls and
 * database writes below stay off the main thread.
 */
public class MubPostRelatedWorker extends Worker {

    /**
     * Constructor to initialize the Worker with context and parameters.
     *
     * @param context The application context.
     * @param params  The parameters for the worker.
     */
    public MubPostRelatedWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();

        boolean isFailed = true;

        HashMap<String, Object> objectMap = new HashMap<>();
        // Built once before the try block so that each early return and the final failure all
        // carry the same "is_has_failed" data.
        Data inputData = WorkDataFactory.createInputData(objectMap,
                "is_has_failed", true, objectMap).data;
        try {
            // DATABASE
            MyApplication myApplication = (MyApplication) context;
            // The cast needs the application context to be MyApplication; a ClassCastException
            // falls into the outer catch and the work ends as Failure.
            MultiHolder holder = myApplication.getRepository();

            // REQUEST DATA
            String postID = getInputData().getString("post_id");
            // Data.getString returns null for a missing key; TextUtils.isEmpty treats null and ""
            // alike, so an absent tags value behaves like empty tags.
            String postCategory = getInputData().getString("is_post_categories");
            String postTags = getInputData().getString("is_post_tags");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // APP CONFIG
            String blogID = "";
            String blogURL = "";
            String apiKey = "";
            String extraCategories = "";
            String extraOrderBy = "date";
            int bloggerPerPage = 10;

            // Without a config these defaults stand: empty blog id and URL select the WordPress
            // path, results are ordered by "date" and 10 are requested per page.
            AppConfig appConfig = AppUtils.getMubAppConfig(context);
            if (appConfig != null) {
                blogID = appConfig.googleBlogId;
                blogURL = appConfig.url;
                apiKey = app.ads2.AppConfig.getBloggerMubApiKey();

                extraCategories = app.collect.CategoryIds.of(appConfig.categories);
                // Normalises a null result from CategoryIds.of to "" so later emptiness checks and
                // query arguments see one form.
                if (TextUtils.isEmpty(extraCategories)) {
                    extraCategories = "";
                } else {
                    // DON'T USE CATEGORIES WHEN USES TAGS TO GET RELATED POSTS
                    if (!TextUtils.isEmpty(postTags)) {
                        extraCategories = "";
                    }
                }

                extraOrderBy = appConfig.relatedOrderBy;
                // Page size never drops below 10: a configured 6 becomes 10, while 25 stays 25.
                bloggerPerPage = appConfig.postPerPage <= 10 ? 10 : appConfig.postPerPage;
            }


            // Blogger is chosen only when both the blog id and the URL are non-blank; otherwise
            // the WordPress branch runs.
            boolean isBlogger = !TextUtils.isEmpty(blogID.trim()) && !TextUtils.isEmpty(blogURL.trim());
            if (isBlogger) {
                ApiCall<BloggerFeed> cb = null;

                // IF LOAD MORE DATA
                // GET THE NEXT PAGE TOKEN
                if (isLoadMore) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // An empty cached token leaves cb null, so a load-more request with no stored
                    // next page returns Failure at the null check below.
                    String savedToken = preferences.getString("blogger_mub_next_page_token_related", "");

                    if (!TextUtils.isEmpty(savedToken)) {
                        cb = BloggerApi.getInstance()
                                .getPostsPage(blogID, postCategory, extraOrderBy, savedToken, bloggerPerPage, apiKey);
                    }
                } else {
                    // DEFAULT LOAD DATA
                    holder.vacuumDatabase();

                    // A fresh load requests the first page and passes the post's category as the
                    // Blogger filter; the database call above runs only on this path, before the
                    // request.
                    cb = BloggerApi.getInstance()
                            .getPosts(blogID, postCategory, extraOrderBy, bloggerPerPage, apiKey);
                }

                if (cb == null) {
                    return new ListenableWorker.Result.Failure(inputData);
                }

                // EXECUTE CALL BACK SYNCHRONOUSLY
                ApiResponse<BloggerFeed> response = cb.execute();

                if (response == null || !response.isSuccessful()) {
                    return new ListenableWorker.Result.Failure(inputData);
                }
                BloggerFeed feed = response.body;
                // A missing body, a missing item list or an empty item list all count as failure,
                // so nothing is stored and the cached token is left unchanged.
                if (feed == null || feed.items == null || feed.items.isEmpty()) {
                    return new ListenableWorker.Result.Failure(inputData);
                }

                // GET NEXT PAGE TOKEN
                String NEXT_PAGE_TOKEN = feed.nextPageToken;

                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(context);

                // GET LAST SAVE TOKEN
                String lastToken = preferences.getString("blogger_mub_next_page_token_related", "");


                // CACHE NEW NEXT PAGE TOKEN OR RESET IT
                if (!TextUtils.isEmpty(NEXT_PAGE_TOKEN)) {
                    // Writes the token only when it differs from the cached one, compared without
                    // regard to case; an absent next token clears the cache through the else
                    // branch.
                    if (!lastToken.equalsIgnoreCase(NEXT_PAGE_TOKEN)) {
                        AppPrefs.setBloggerMubRelatedNextPageToken(context, NEXT_PAGE_TOKEN);
                    }
                } else {
                    AppPrefs.setBloggerMubRelatedNextPageToken(context, "");
                }

                List<BloggerPost> posts = feed.items;

                // STORE DATA IN DATABASE
                storeBloggerPosts(holder, posts);
            } else {

                // Page numbers start at 1. On load more the stored page is read and incremented,
                // e.g. stored 2 gives a request for page 3; without a stored value 1 is read and
                // page 2 is requested.
                int page = 1;

                if (isLoadMore) {
                    SharedPreferences preferences = PreferenceManager
                            .getDefaultSharedPreferences(context);
                    page = preferences.getInt("wp_mub_page_number_related", 1);

                    // INCREASE THE PAGE NUMBER BY 1
                    page += 1;
                }

                ApiCall<List<WpPost>> entries = null;

                // With tags, the tag-based calls run; without tags, configured category ids select
                // the excluding-category call, and otherwise the plain excluding call runs. The
                // current post id is passed to every call.
                if (!TextUtils.isEmpty(postTags)) {
                    if (!TextUtils.isEmpty(extraCategories)) {
                        entries = RetrofitProvider.createService(context)
                                .fetchPosts(postTags, postID, postCategory, extraCategories, extraOrderBy, page, bloggerPerPage);
                    } else {
                        entries = RetrofitProvider.createService(context)
                                .fetchPostsByTag(postTags, postID, postCategory, extraOrderBy, page, bloggerPerPage);
                    }
                } else if (!TextUtils.isEmpty(extraCategories)) {
                    entries = RetrofitProvider.createService(context)
                            .fetchPostsExcludingCategory(postID, postCategory, extraCategories, extraOrderBy, page, bloggerPerPage);
                } else {
                    entries = RetrofitProvider.createService(context)
                            .fetchPostsExcluding(postID, postCategory, extraOrderBy, page, bloggerPerPage);
                }

                // EXECUTE CALL BACK SYNCHRONOUSLY
                ApiResponse<List<WpPost>> response = entries.execute();
                if (response == null || !response.isSuccessful()) {
                    return new ListenableWorker.Result.Failure(inputData);
                }
                List<WpPost> posts = response.body;
                // An empty page fails before the page number is saved, so requesting past the last
                // page does not advance the stored number.
                if (posts == null || posts.isEmpty()) {
                    return new ListenableWorker.Result.Failure(inputData);
                }

                // SAVE PAGE NUMBER
                if (isLoadMore) {
                    // CACHE NEW PAGE NUMBER
                    AppPrefs.setWpMubRelatedPageNumber(context, page);
                } else {
                    // A fresh load resets the stored page to 1, so the next load more requests
                    // page 2.
                    AppPrefs.setWpMubRelatedPageNumber(context, 1);
                }

                // STORE DATA IN DATABASE
                storeWordpressPosts(holder, posts);
            }

            // NO EXCEPTION MEAN SUCCESS
            isFailed = false;
        } catch (Exception ignored) {
        }
        // isFailed turns false only when the whole try block completes; any exception swallowed
        // above leads to the Failure below.
        if (!isFailed) {
            return new ListenableWorker.Result.Success();
        }
        return new ListenableWorker.Result.Failure(inputData);
    }


    /**
     * Store Blogger Posts.
     *
     * @param holder Multi Holder
     * @param posts  Array List
     */
    public final void storeBloggerPosts(MultiHolder holder,
                                        List<BloggerPost> posts) {
        // Each post is converted inside its own try, so a post that throws is skipped and the
        // remaining posts are still inserted together.
        ArrayList<SubtitleItem> items = new ArrayList<>();
        for (BloggerPost post : posts) {
            try {
                SubtitleItem item = new SubtitleItem();

                String title = post.title;

                String content = post.content;
                // The processed content is the source for the first image, so a post whose images
                // are all removed during processing yields an empty imageUrl here.
                String plainContent = ContentParser2.contentHtml(content);
                String mediaJson = ContentParser2.mediaJson(content);
                String imageUrl = ContentParser2.firstImage(plainContent);

                // DEFAULT VALUES
                String duration = "";
                String posterUrl = "";
                boolean isWeb = false;
                String iframeSrc = "";

                // Without media JSON the item keeps its defaults: empty duration, poster and
                // iframe source, and isWeb false.
                if (!TextUtils.isEmpty(mediaJson)) {
                    // MALFORMED MEDIA JSON KEEPS THE DEFAULT VALUES
                    MediaItem input = null;
                    try {
                        Gson gson = new Gson();
                        input = gson.fromJson(mediaJson, MediaItem.class);
                    } catch (Exception ignored) {
                    }
                    if (input != null) {
                        // The media title is used only when the post itself has no title.
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(input.title)) {
                            title = input.title;
                        }
                        duration = input.duration;
                        if (duration == null || TextUtils.isEmpty(duration)) {
                            duration = "";
                        }
                        if (input.xData != null) {
                            MediaDetails details = input.xData;
                            posterUrl = details.poster;
                            if (posterUrl == null) {
                                posterUrl = "";
                            }

                            // The media thumb is a fallback, used only when the content gave no
                            // image.
                            if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(details.thumb)) {
                                imageUrl = details.thumb;
                            }

                            // IS WEB
                            isWeb = details.isWeb;

                            // IFRAME SOURCE
                            if (!TextUtils.isEmpty(details.iframeSrc)) {
                                iframeSrc = details.iframeSrc;
                            }

                            // UPDATED CONTENT: DESCRIPTION WITHOUT EMPTY BLOCK ELEMENTS
                            if (!TextUtils.isEmpty(details.description)) {
                                try {
                                    h0_2 htmlParser = h0_2.l();
                                    HtmlParser parser = htmlParser.s;
                                    // The description is parsed with an empty base URI, so
                                    // relative links in it are not resolved against any host.
                                    HtmlDocument doc = parser.parse(
                                            new StringReader(details.description),
                                            "",
                                            htmlParser
                                    );

                                    // Removes every block element that has no text and no embedded
                                    // media; for example an empty paragraph is dropped while a
                                    // block holding only an iframe is kept.
                                    for (HtmlElement element : doc.select("*")) {
                                        if (element == null) {
                                            continue;
                                        }

                                        if (element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                            element.remove();
                                        }
                                    }

                                    // The cleaned body replaces the processed post content only
                                    // when non-empty; a parse error or an all-empty description
                                    // keeps the earlier content.
                                    String cleaned = doc.body().html();

                                    if (!TextUtils.isEmpty(cleaned)) {
                                        plainContent = cleaned;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                // Poster falls back to the image URL, so an item has a poster whenever any image
                // was found.
                if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(imageUrl)) {
                    posterUrl = imageUrl;
                }

                List<String> labels = post.labels;
                String tagsTexts = "";

                if (labels != null && !labels.isEmpty()) {
                    // Labels are stored comma-joined, e.g. ["news","sport"] becomes "news,sport",
                    // in the categories column; Blogger rows get empty tags.
                    tagsTexts = TextUtils.join(",", labels);
                }

                item.value = post.id;
                item.title = title;
                item.date = post.published;

                // The raw published string is kept in date, and its parsed millisecond value is
                // kept alongside it for sorting or comparison.
                item.dateMillis = DateUtils2.parseDate(post.published, false);

                item.content = plainContent;
                // Every Blogger row is stored with the fixed format "video", whatever the post
                // holds.
                item.format = "video";

                item.duration = duration;
                item.posta = posterUrl;
                item.thumb = imageUrl;
                item.thumbFull = imageUrl;

                item.videoUrl = iframeSrc;
                item.streamData = mediaJson;
                item.url = post.url;
                item.categories = tagsTexts;
                item.tags = "";

                // Boolean flags are stored as 1 or 0; isIFrame is 1 only when an iframe source was
                // found in the media details.
                item.isWeb = isWeb ? 1 : 0;
                item.isIFrame = !TextUtils.isEmpty(iframeSrc) ? 1 : 0;
                // Every row in the batch is stamped with the time it was built, not the post's
                // publish time.
                item.timestamp = System.currentTimeMillis();

                items.add(item);
            } catch (Exception ignored) {
            }
        }

        // STORE ALL POSTS
        if (!items.isEmpty()) {
            ((AppDatabase) holder.value).getSubtitleDao().insertAll(items);
        }
    }

    /**
     * Store Wordpress Posts.
     *
     * @param holder Multi Holder
     * @param posts  List
     */
    public final void storeWordpressPosts(MultiHolder holder, List<WpPost> posts) {
        ArrayList<SubtitleItem> items = new ArrayList<>();
        for (WpPost post : posts) {
            try {
                SubtitleItem item = new SubtitleItem();

                // A post whose title or content object is null throws here, and the per-post catch
                // skips it.
                String title = post.title.rendered;

                String content = post.content.rendered;
                String plainContent = ContentParser2.contentHtml(content);
                String mediaJson = ContentParser2.mediaJson(content);
                String imageUrl = ContentParser2.firstImage(plainContent);

                // FALLBACK TO THE FEATURED MEDIA WHEN IT IS AN IMAGE
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String temp = post.featuredMediaUrl.toLowerCase(Locale.US);

                    if (temp.contains(".jpg") || temp.contains(".jpeg") ||
                            temp.contains(".png") || temp.contains(".gif")) {
                        imageUrl = post.featuredMediaUrl;
                    }
                }

                // DEFAULT VALUES
                String duration = "";
                String posterUrl = "";
                boolean isWeb = false;
                String iframeSrc = "";

                // Same media handling as the Blogger path: bad JSON leaves the defaults, and a
                // media title, thumb, poster, iframe source and cleaned description are used when
                // present.
                if (!TextUtils.isEmpty(mediaJson)) {
                    // MALFORMED MEDIA JSON KEEPS THE DEFAULT VALUES
                    MediaItem input = null;
                    try {
                        Gson gson = new Gson();
                        input = gson.fromJson(mediaJson, MediaItem.class);
                    } catch (Exception ignored) {
                    }
                    if (input != null) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(input.title)) {
                            title = input.title;
                        }
                        duration = input.duration;
                        if (duration == null || TextUtils.isEmpty(duration)) {
                            duration = "";
                        }
                        if (input.xData != null) {
                            MediaDetails details = input.xData;
                            posterUrl = details.poster;
                            if (posterUrl == null) {
                                posterUrl = "";
                            }

                            if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(details.thumb)) {
                                imageUrl = details.thumb;
                            }

                            // IS WEB
                            isWeb = details.isWeb;

                            // IFRAME SOURCE
                            if (!TextUtils.isEmpty(details.iframeSrc)) {
                                iframeSrc = details.iframeSrc;
                            }

                            // UPDATED CONTENT: DESCRIPTION WITHOUT EMPTY BLOCK ELEMENTS
                            if (!TextUtils.isEmpty(details.description)) {
                                try {

                                    // The description goes through the same parse-and-prune step
                                    // as on the Blogger path, and the whole step is wrapped so a
                                    // failure keeps the earlier content.
                                    h0_2 htmlParser = h0_2.l();
                                    HtmlParser parser = htmlParser.s;
                                    HtmlDocument doc = parser.parse(
                                            new StringReader(details.description),
                                            "",
                                            htmlParser
                                    );

                                    for (HtmlElement element : doc.select("*")) {
                                        if (element == null) {
                                            continue;
                                        }

                                        if (element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                            element.remove();
                                        }
                                    }

                                    String cleaned = doc.body().html();

                                    if (!TextUtils.isEmpty(cleaned)) {
                                        plainContent = cleaned;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                // Poster falls back to the resolved image, which may by now come from the content,
                // the featured media or the media thumb.
                if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(imageUrl)) {
                    posterUrl = imageUrl;
                }

                List<Integer> categories = post.categories;
                String categoryTexts = "";

                if (categories != null && !categories.isEmpty()) {
                    // Category ids are joined as text, e.g. [3, 7] becomes "3,7"; no ids gives "".
                    categoryTexts = TextUtils.join(",", categories);
                }

                List<Integer> tags = post.tags;
                String tagsTexts = "";

                if (tags != null && !tags.isEmpty()) {
                    // Tag ids use the same comma-joined form, and unlike Blogger rows they fill
                    // the tags column.
                    tagsTexts = TextUtils.join(",", tags);
                }

                // The numeric WordPress id is stored as a string in the same column the Blogger
                // path fills with its text id.
                item.value = String.valueOf(post.postId);
                item.title = title;
                item.date = post.date;

                item.dateMillis = DateUtils2.parseDate(post.date, false);

                item.content = plainContent;
                // Format comes from the post itself here, unlike the fixed "video" value on the
                // Blogger path.
                item.format = post.format;

                item.duration = duration;
                item.posta = posterUrl;
                item.thumb = imageUrl;
                item.thumbFull = imageUrl;

                item.videoUrl = iframeSrc;
                item.streamData = mediaJson;
                item.url = post.link;
                item.categories = categoryTexts;
                item.tags = tagsTexts;

                item.isWeb = isWeb ? 1 : 0;
                item.isIFrame = !TextUtils.isEmpty(iframeSrc) ? 1 : 0;
                // Rows get the build time as their timestamp, the same as on the Blogger path.
                item.timestamp = System.currentTimeMillis();

                items.add(item);
            } catch (Exception ignored) {
            }
        }

        // STORE ALL POSTS
        if (!items.isEmpty()) {
            ((AppDatabase) holder.value).getSubtitleDao().insertAll(items);
        }
    }
}
