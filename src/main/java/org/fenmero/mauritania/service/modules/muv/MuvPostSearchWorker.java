/*
 * Runs a background search for video posts against either a Blogger feed or a WordPress endpoint
 * and stores the hits as CommentEntry rows in the local database. The Blogger path is used when
 * the app config holds both a site URL and a blog ID; otherwise the WordPress path runs. doWork
 * reads the query and a load-more flag from input data and keeps paging state in default shared
 * preferences: a next-page token for Blogger, a page number for WordPress. It then hands the
 * returned list to saveBloggerPosts or saveWpPosts, which share the same HTML and media extraction
 * and bulk-insert the rows. Success carries is_has_failed=false; failure carries either
 * is_has_failed=true or no_results_found=true.
 */
package org.fenmero.mauritania.service.modules.muv;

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

import app.html.ContentParser2;
import app.data.database.MultiHolder;
import app.model3.CommentEntry;
import config.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.model.post.WpPost;
import app.api2.ApiClient;

import com.google.gson.Gson;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import app.htmlparser.HtmlParser;

import app.network.blogger.BloggerApi;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import media.MediaItem;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * WorkManager worker; all work happens synchronously inside doWork on the worker's background
 * thread.
 */
public class MuvPostSearchWorker extends Worker {
    public MuvPostSearchWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Any exception thrown anywhere in the try block, including network and database errors, is
     * caught and turned into a Failure carrying is_has_failed=true.
     */
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Context applicationContext = getApplicationContext();
        try {
            // The application context must be a MyApplication; otherwise the cast throws and the
            // outer catch reports failure.
            MultiHolder multiHolder = ((MyApplication) applicationContext).getRepository();
            // No default is supplied, so a missing search_query reaches the API calls as null.
            String search_query = getInputData().getString("search_query");
            boolean is_load_more = getInputData().getBoolean("is_load_more", false);
            AppConfig appConfig = AppUtils.getAppConfig(applicationContext);
            String blogger_url = "";
            String blogger_api_key = "";
            String blogger_id = "";
            String blogger_label_search = "";
            // These defaults apply only when no app config exists; with a config, every one of
            // them is overwritten from it.
            String blogger_order_by = "relevance";
            int blogger_max_results_search = 15;
            if (appConfig != null) {
                blogger_url = appConfig.url;
                blogger_id = appConfig.googleBlogId;
                // The API key comes from a static getter, not from the loaded config object.
                blogger_api_key = app.ads2.AppConfig.getBloggerMuvApiKey();
                blogger_label_search = appConfig.include;
                // TextUtils.isEmpty is also true for null, so a null include value becomes an
                // empty label filter.
                if (TextUtils.isEmpty(blogger_label_search)) {
                    blogger_label_search = "";
                }
                blogger_order_by = appConfig.relatedOrderBy;
                blogger_max_results_search = appConfig.postPerPage;
                // Page size has a floor of 15: a configured postPerPage of 10 becomes 15, while 20
                // stays 20.
                if (blogger_max_results_search < 15) {
                    blogger_max_results_search = 15;
                }
            }
            // A null url or googleBlogId from the config makes trim() throw here, which ends in
            // the failure result.
            boolean is_blogger_api_enabled = !TextUtils.isEmpty(blogger_url.trim()) &&
                    !TextUtils.isEmpty(blogger_id.trim());
            // Blogger API --------------------------------------------------------------------------------------------------
            if (is_blogger_api_enabled) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                // An empty string means no further Blogger page is known.
                String next_page_token = sharedPreferences.getString("blogger_muv_next_page_token_search", "");
                ApiResponse response = null;
                // A load-more request is sent only when a token is stored, and a first-page search
                // is sent only when none is stored; in both other cases response stays null and
                // the worker fails with is_has_failed=true.
                if (is_load_more) {
                    if (!TextUtils.isEmpty(next_page_token)) {
                        response = BloggerApi.getInstance().searchPostsPage(blogger_id, search_query, blogger_label_search, blogger_order_by, next_page_token, blogger_max_results_search, blogger_api_key).execute();
                    }
                } else {
                    if (TextUtils.isEmpty(next_page_token)) {
                        response = BloggerApi.getInstance().searchPosts(blogger_id, search_query, blogger_label_search, blogger_order_by, blogger_max_results_search, blogger_api_key).execute();
                    }
                }
                // An unsuccessful HTTP response is reported the same way as an exception, not as
                // an empty result.
                if (response == null || !response.isSuccessful()) {
                    Data outPutData = this.createOutputData(true);
                    return new ListenableWorker.Result.Failure(outPutData);
                }
                // The response body is cast to the Blogger feed type, so this path depends on
                // BloggerApi returning that model.
                BloggerFeed bloggerFeed = (BloggerFeed) response.body;
                // A successful call with no items yields a distinct no_results_found flag, so
                // callers can tell an empty search from an error.
                if (bloggerFeed == null || bloggerFeed.items == null || bloggerFeed.items.isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("no_results_found", true);
                    Data outputData = new Data(map);
                    Data.toByteArrayInternal(outputData);
                    return new ListenableWorker.Result.Failure(outputData);
                }
                // The stored token is updated only after a non-empty page has been received.
                String new_next_page_token = bloggerFeed.nextPageToken;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                String previous_next_page_token = defaultSharedPreferences.getString("blogger_muv_next_page_token_search", "");
                if (!TextUtils.isEmpty(new_next_page_token)) {
                    // The token is rewritten only when it differs from the stored one, compared
                    // case-insensitively.
                    if (!previous_next_page_token.equalsIgnoreCase(new_next_page_token)) {
                        AppPrefs.setBloggerMuvSearchNextPageToken(applicationContext, new_next_page_token);
                    }
                } else {
                    // A missing token clears the stored value, so a following load-more sends no
                    // request and ends in failure.
                    AppPrefs.setBloggerMuvSearchNextPageToken(applicationContext, "");
                }
                // Posts are saved only after the token has been updated; an exception while saving
                // still leaves the new token stored.
                saveBloggerPosts(multiHolder, bloggerFeed.items);
            } else {
                // WordPress API --------------------------------------------------------------------------------------------------------
                int wp_main_api_page_number_search = 1;
                if (is_load_more) {
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                    // Example: a stored value of 3 makes this request ask for page 4; with nothing
                    // stored, the default 1 gives page 2.
                    int previous_page_number = defaultSharedPreferences.getInt("wp_muv_page_number_search", 1);
                    wp_main_api_page_number_search = previous_page_number + 1;
                }
                List<WpPost> posts;
                // The order, label filter and page size computed for Blogger are reused here for
                // the WordPress search.
                ApiResponse response = ApiClient.getService(applicationContext).searchPosts(search_query, blogger_order_by, blogger_label_search, wp_main_api_page_number_search, blogger_max_results_search).execute();
                if (!response.isSuccessful()) {
                    Data outPutData = this.createOutputData(true);
                    return new ListenableWorker.Result.Failure(outPutData);
                }
                posts = (List<WpPost>) response.body;
                if (posts == null || posts.isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("no_results_found", true);
                    Data outputData = new Data(map);
                    Data.toByteArrayInternal(outputData);
                    return new ListenableWorker.Result.Failure(outputData);
                }
                // The page counter advances only on a load-more that returned posts, so a failed
                // or empty page leaves it unchanged and the same page is asked for next time.
                if (is_load_more) {
                    AppPrefs.setWpMuvSearchPageNumber(applicationContext, wp_main_api_page_number_search);
                }
                saveWpPosts(multiHolder, posts);
            }
        } catch (Exception exception) {
            Data outPutData = this.createOutputData(true);
            return new ListenableWorker.Result.Failure(outPutData);
        }
        Data outPutData = this.createOutputData(false);
        return new ListenableWorker.Result.Success(outPutData);
    }

    /**
     * Each post is converted inside its own try block, so one malformed post is dropped without
     * stopping the rest; all converted rows are written in a single insertAll call.
     */
    public final void saveBloggerPosts(MultiHolder multiHolder, List<BloggerPost> posts) {
        ArrayList<CommentEntry> alertStates = new ArrayList<>();
        for (BloggerPost post : posts) {
            try {
                CommentEntry commentEntry = new CommentEntry();
                String title = post.title;
                boolean is_use_web_view = false;
                boolean is_contains_embedded_media = false;
                long date_millis = DateUtils2.parseDate(post.published, false);
                // The content HTML and the embedded media JSON are both extracted from the raw
                // post body, and the first image is looked up in the extracted content.
                String post_content = ContentParser2.contentHtml(post.content);
                String media_details = ContentParser2.mediaJson(post.content);
                String post_thumbnail = ContentParser2.firstImage(post_content);
                String content = post_content;
                String thumbnail = "";
                String media_details_meta_data = "";
                String media_details_iframe = "";
                // Media JSON that is empty or fails to parse leaves the page-derived content,
                // thumbnail and empty media fields in place.
                if (!TextUtils.isEmpty(media_details)) {
                    MediaItem mediaItem;
                    try {
                        mediaItem = new Gson().fromJson(media_details, MediaItem.class);
                    } catch (Exception exception) {
                        // malformed media data is treated as missing
                        mediaItem = null;
                    }
                    if (mediaItem != null) {
                        // The media title only fills in when the post itself has no title.
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                            title = mediaItem.title;
                        }
                        if (!TextUtils.isEmpty(mediaItem.duration)) {
                            media_details_meta_data = mediaItem.duration;
                        }
                        if (mediaItem.xData != null) {
                            // The poster wins as the display thumbnail; the media thumb is used
                            // only when the page content held no image.
                            if (!TextUtils.isEmpty(mediaItem.xData.poster)) {
                                thumbnail = mediaItem.xData.poster;
                            }
                            if (TextUtils.isEmpty(post_thumbnail) && !TextUtils.isEmpty(mediaItem.xData.thumb)) {
                                post_thumbnail = mediaItem.xData.thumb;
                            }
                            // isWeb is taken from the media data whenever xData exists, overriding
                            // the false default.
                            is_use_web_view = mediaItem.xData.isWeb;

                            if (!TextUtils.isEmpty(mediaItem.xData.iframeSrc)) {
                                is_contains_embedded_media = true;
                                media_details_iframe = mediaItem.xData.iframeSrc;
                            }
                            // The media description, once cleaned, replaces the extracted post
                            // content.
                            String updatedHtml = mediaItem.xData.description;
                            if (!TextUtils.isEmpty(updatedHtml)) {
                                try {
                                    // The media HTML is reparsed to drop block elements that
                                    // hold no text. If parsing
                                    // fails, the HTML is discarded and the content extracted from
                                    // the post is kept.
                                    h0_2 parserHolder = h0_2.l();
                                    HtmlParser parser = parserHolder.s;
                                    Reader reader = new StringReader(updatedHtml);
                                    HtmlDocument htmlDocument = parser.parse(reader, "", parserHolder);
                                    // drop flagged elements that carry no text
                                    for (HtmlElement htmlElement : htmlDocument.select("*")) {
                                        // An element is removed only if it is a block element with
                                        // no text and no embedded media; any of those three
                                        // conditions keeps it.
                                        if (htmlElement != null && htmlElement.tag.isBlock && !htmlElement.hasText() && !AppUtils.hasEmbeddedMedia(htmlElement)) {
                                            htmlElement.remove();
                                        }
                                    }
                                    updatedHtml = htmlDocument.body().html();
                                } catch (Exception exception) {
                                    updatedHtml = "";
                                }
                            }
                            // An empty description, or one discarded by a parse error, leaves the
                            // extracted post content as the stored content.
                            if (!TextUtils.isEmpty(updatedHtml)) {
                                content = updatedHtml;
                            }
                        }
                    }
                }
                // Thumbnail precedence is poster, then the first page image, then the media thumb;
                // for example, with no poster and a page image a.jpg, both thumbnail and
                // post_thumbnail are a.jpg.
                if (TextUtils.isEmpty(thumbnail) && !TextUtils.isEmpty(post_thumbnail)) {
                    thumbnail = post_thumbnail;
                }
                String label_ids = "";
                String tag_ids = "";
                List<String> labels = post.labels;
                if (labels != null) {
                    if (!labels.isEmpty()) {
                        // Labels are stored comma-joined, e.g. News and Sports become
                        // "News,Sports"; a null or empty list stays "".
                        label_ids = TextUtils.join(",", labels);
                    }
                }
                commentEntry.postId = post.id;
                commentEntry.title = title;
                commentEntry.date = post.published;
                commentEntry.dateMillis = date_millis;
                commentEntry.content = content;
                // Every Blogger row is marked as video regardless of its content.
                commentEntry.format = "video";
                commentEntry.duration = media_details_meta_data;
                // posta receives the chosen display thumbnail, while thumb and thumbFull both hold
                // the page or media thumb.
                commentEntry.posta = thumbnail;
                commentEntry.thumb = post_thumbnail;
                commentEntry.thumbFull = post_thumbnail;
                commentEntry.videoUrl = media_details_iframe;
                // The raw media JSON is kept as well, even when it failed to parse.
                commentEntry.streamData = media_details;
                commentEntry.url = post.url;
                commentEntry.categories = label_ids;
                commentEntry.tags = tag_ids;
                // Booleans are stored as 1 or 0.
                commentEntry.isWeb = is_use_web_view ? 1 : 0;
                commentEntry.isIFrame = is_contains_embedded_media ? 1 : 0;
                // The timestamp records when this row was built, not when the post was published.
                commentEntry.timestamp = System.currentTimeMillis();
                alertStates.add(commentEntry);
            } catch (Exception exception) {
                // skip posts that fail to convert
            }
        }
        // Nothing is written when every post was skipped or the input list was empty.
        if (!alertStates.isEmpty()) {
            AppDatabase alertState = (AppDatabase) multiHolder.database;
            alertState.getAlertStateDao().insertAll(alertStates);
        }
    }

    /**
     * Mirrors saveBloggerPosts for WordPress posts. It differs in using rendered title and
     * content, a featured-image fallback, numeric category and tag IDs, the post's own format, and
     * a stringified numeric ID.
     */
    public final void saveWpPosts(MultiHolder multiHolder, List<WpPost> posts) {

        ArrayList<CommentEntry> alertStates = new ArrayList<>();
        for (WpPost post : posts) {
            try {
                CommentEntry commentEntry = new CommentEntry();
                // A post with a null title or content object throws here and is skipped by the
                // per-post catch.
                String title = post.title.rendered;
                boolean is_use_web_view = false;
                boolean is_contains_embedded_media = false;
                long date_millis = DateUtils2.parseDate(post.date, false);
                String post_content = ContentParser2.contentHtml(post.content.rendered);
                String media_details = ContentParser2.mediaJson(post.content.rendered);
                String post_thumbnail = ContentParser2.firstImage(post_content);
                // The featured media URL is used only if no image was found in the content and it
                // contains a common image extension, checked case-insensitively: photo.JPG
                // qualifies, photo.webp does not.
                if (TextUtils.isEmpty(post_thumbnail) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String image_url = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (image_url.contains(".jpg") || image_url.contains(".jpeg") || image_url.contains(".png") || image_url.contains(".gif")) {
                        post_thumbnail = post.featuredMediaUrl;
                    }
                }
                String content = post_content;
                String thumbnail = "";
                String media_details_meta_data = "";
                String media_details_iframe = "";
                if (!TextUtils.isEmpty(media_details)) {
                    MediaItem mediaItem;
                    try {
                        mediaItem = new Gson().fromJson(media_details, MediaItem.class);
                    } catch (Exception exception) {
                        // malformed media data is treated as missing
                        mediaItem = null;
                    }
                    if (mediaItem != null) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                            title = mediaItem.title;
                        }
                        if (!TextUtils.isEmpty(mediaItem.duration)) {
                            media_details_meta_data = mediaItem.duration;
                        }
                        if (mediaItem.xData != null) {
                            if (!TextUtils.isEmpty(mediaItem.xData.poster)) {
                                thumbnail = mediaItem.xData.poster;
                            }
                            if (TextUtils.isEmpty(post_thumbnail) && !TextUtils.isEmpty(mediaItem.xData.thumb)) {
                                post_thumbnail = mediaItem.xData.thumb;
                            }
                            is_use_web_view = mediaItem.xData.isWeb;

                            if (!TextUtils.isEmpty(mediaItem.xData.iframeSrc)) {
                                is_contains_embedded_media = true;
                                media_details_iframe = mediaItem.xData.iframeSrc;
                            }
                            // Same cleanup as in the Blogger path: block elements with neither
                            // text nor embedded media are removed, and a parse error discards the
                            // description.
                            String updatedHtml = mediaItem.xData.description;
                            if (!TextUtils.isEmpty(updatedHtml)) {
                                try {
                                    h0_2 parserHolder = h0_2.l();
                                    HtmlParser parser = parserHolder.s;
                                    Reader reader = new StringReader(updatedHtml);
                                    HtmlDocument htmlDocument = parser.parse(reader, "", parserHolder);
                                    // drop flagged elements that carry no text
                                    for (HtmlElement htmlElement : htmlDocument.select("*")) {
                                        if (htmlElement != null && htmlElement.tag.isBlock && !htmlElement.hasText() && !AppUtils.hasEmbeddedMedia(htmlElement)) {
                                            htmlElement.remove();
                                        }
                                    }
                                    updatedHtml = htmlDocument.body().html();
                                } catch (Exception exception) {
                                    updatedHtml = "";
                                }
                            }
                            if (!TextUtils.isEmpty(updatedHtml)) {
                                content = updatedHtml;
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(thumbnail) && !TextUtils.isEmpty(post_thumbnail)) {
                    thumbnail = post_thumbnail;
                }
                String label_ids = "";
                String tag_ids = "";
                List<Integer> categories = post.categories;
                if (categories != null) {
                    if (!categories.isEmpty()) {
                        // Numeric category IDs are comma-joined, e.g. 3 and 7 become "3,7".
                        label_ids = TextUtils.join(",", categories);
                    }
                }
                // Tags are joined the same way; Blogger rows always keep tags empty.
                List<Integer> tags = post.tags;
                if (tags != null) {
                    if (!tags.isEmpty()) {
                        tag_ids = TextUtils.join(",", tags);
                    }
                }
                // The numeric WordPress ID is stored as a string so that both sources share the
                // same postId column.
                commentEntry.postId = String.valueOf(post.postId);
                commentEntry.title = title;
                commentEntry.date = post.date;
                commentEntry.dateMillis = date_millis;
                commentEntry.content = content;
                // Unlike Blogger rows, the format comes from the post itself and may be null.
                commentEntry.format = post.format;
                commentEntry.duration = media_details_meta_data;
                commentEntry.posta = thumbnail;
                commentEntry.thumb = post_thumbnail;
                commentEntry.thumbFull = post_thumbnail;
                commentEntry.videoUrl = media_details_iframe;
                commentEntry.streamData = media_details;
                commentEntry.url = post.link;
                commentEntry.categories = label_ids;
                commentEntry.tags = tag_ids;
                commentEntry.isWeb = is_use_web_view ? 1 : 0;
                commentEntry.isIFrame = is_contains_embedded_media ? 1 : 0;
                commentEntry.timestamp = System.currentTimeMillis();
                alertStates.add(commentEntry);
            } catch (Exception exception) {
                // skip posts that fail to convert
            }
        }
        if (!alertStates.isEmpty()) {
            AppDatabase alertState = (AppDatabase) multiHolder.database;
            alertState.getAlertStateDao().insertAll(alertStates);
        }
    }

    /**
     * Builds the single-key output used by doWork: true on request errors and exceptions, false on
     * success.
     */
    @NonNull
    public final Data createOutputData(boolean is_has_failed) {
        Map<String, Object> map = new HashMap<>();
        map.put("is_has_failed", is_has_failed);
        Data outputData = new Data(map);
        Data.toByteArrayInternal(outputData);
        return outputData;
    }
}
