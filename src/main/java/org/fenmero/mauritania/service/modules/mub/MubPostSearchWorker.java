/*
 * Runs one post search as a WorkManager job and stores the results in the local database. It takes
 * the query from the input key "search_query" and a load-more flag from "is_load_more". It uses
 * Blogger when the config gives both a blog id and a URL, and WordPress otherwise. Paging state is
 * kept in the default SharedPreferences: a Blogger next-page token, or a WordPress page number.
 * That state is read there and written back through AppPrefs setters. Both save methods turn each
 * post into a FooterItem using the same media-JSON and description handling, then insert the batch
 * through the module DAO.
 */
package org.fenmero.mauritania.service.modules.mub;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;

import app.network.blogger.BloggerApi;

import com.google.gson.Gson;

import config.AppConfig;

import app.html.ContentParser2;

import app.data.database.MultiHolder;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import app.htmlparser.HtmlTreeBuilder;

import network.ApiResponse;

import app.model2.FooterItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import media.MediaDetails;
import media.MediaItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.model.post.WpPost;

import app.network.RetrofitProvider;

/**
 * The result Data carries either "is_has_failed" or "no_results_found", so the caller can tell an
 * error apart from an empty search.
 */
public class MubPostSearchWorker extends Worker {
    public MubPostSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The cast to MyApplication assumes the worker runs inside that application; any failure
        // to cast lands in the catch below.
        Context c = getApplicationContext();
        try {
            MultiHolder multiHolder = ((MyApplication) c).getRepository();

            String query = getInputData().getString("search_query");
            boolean loadMore = getInputData().getBoolean("is_load_more", false);

            // These defaults stay in force when no config is returned: an empty blog id makes the
            // WordPress path run with relevance order, no label filter and 15 posts per page.
            AppConfig appConfig = AppUtils.getMubAppConfig(c);
            String blogId = "";
            String blogUrl = "";
            String apiKey = "";
            String postLabels = "";
            String sortType = "relevance";
            int postPerPage = 15;

            if (appConfig != null) {
                blogId = appConfig.googleBlogId;
                blogUrl = appConfig.url;
                apiKey = app.ads2.AppConfig.getBloggerMubApiKey();
                postLabels = appConfig.include;
                // TextUtils.isEmpty is also true for null, so a null include list becomes ""
                // before it reaches either API call.
                if (TextUtils.isEmpty(postLabels)) {
                    postLabels = "";
                }
                sortType = appConfig.searchOrderBy;
                // The page size never drops below 15: a configured 10 gives 15, and 25 stays 25.
                postPerPage = Math.max(appConfig.postPerPage, 15);
            }

            // Use Blogger when it is configured, otherwise WordPress
            boolean isBloggerAvailable = !TextUtils.isEmpty(blogId.trim()) && !TextUtils.isEmpty(blogUrl.trim());

            // If the config holds a null blog id or URL, the trim calls above throw, and the catch
            // turns that into a plain failure.
            if (isBloggerAvailable) {
                SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(c);
                // The stored token decides which request is allowed. Load more needs a stored
                // token. A fresh search needs none to be stored. Otherwise apiResponse stays null.
                String nextPageToken = sP.getString("blogger_mub_next_page_token_search", "");
                ApiResponse apiResponse = null;
                if (loadMore) {
                    if (!TextUtils.isEmpty(nextPageToken)) {
                        apiResponse = BloggerApi.getInstance().searchPostsPage(blogId, query, postLabels, sortType, nextPageToken, postPerPage, apiKey).execute();
                    }
                } else {
                    if (TextUtils.isEmpty(nextPageToken)) {
                        apiResponse = BloggerApi.getInstance().searchPosts(blogId, query, postLabels, sortType, postPerPage, apiKey).execute();
                    }
                }

                // A null response covers both an unmet token condition and no request sent; either
                // is reported the same as an HTTP error.
                if (apiResponse == null || !apiResponse.isSuccessful()) {
                    Data outputData = buildResultData(true);
                    return new Result.Failure(outputData);
                }

                // The body is cast without a check; a body of another type throws
                // ClassCastException, which the outer catch reports as failure.
                BloggerFeed bloggerFeed = (BloggerFeed) apiResponse.body;
                List<BloggerPost> bloggerPosts = null;
                if (bloggerFeed != null) {
                    bloggerPosts = bloggerFeed.items;
                }
                // This reply carries no "is_has_failed" key, so an empty page is told apart from a
                // failed call.
                if (bloggerPosts == null || bloggerPosts.isEmpty()) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("no_results_found", true);
                    Data outputData = new Data(hashMap);
                    Data.toByteArrayInternal(outputData);
                    return new Result.Failure(outputData);
                }

                // The new token is written only when it differs, ignoring case. For example,
                // stored "abc" and returned "ABC" leave the stored value alone. A missing token
                // clears the stored value, which ends load-more until another search stores one.
                String nxtPgToken = bloggerFeed.nextPageToken;
                SharedPreferences sP2 = PreferenceManager.getDefaultSharedPreferences(c);
                String searchNextPageToken = sP2.getString("blogger_mub_next_page_token_search", "");
                if (!TextUtils.isEmpty(nxtPgToken)) {
                    if (!searchNextPageToken.equalsIgnoreCase(nxtPgToken)) {
                        AppPrefs.setBloggerMubSearchNextPageToken(c, nxtPgToken);
                    }
                } else {
                    AppPrefs.setBloggerMubSearchNextPageToken(c, "");
                }

                // The token is saved before the posts, so a failed insert still moves paging
                // forward; that failure then reaches the outer catch.
                saveBloggerPosts(multiHolder, bloggerFeed.items);
            } else {
                // A fresh search always asks for page 1. Load more asks for the stored page plus
                // one: a stored 2 requests page 3, and no stored value requests page 2.
                int pageNumber = 1;
                if (loadMore) {
                    SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(c);
                    pageNumber = sP.getInt("wp_mub_page_number_search", 1) + 1;
                }

                ApiResponse apiResponse = RetrofitProvider.createService(c)
                        .searchPosts(query, sortType, postLabels, pageNumber, postPerPage).execute();

                // Unlike the Blogger path, the response is not checked for null here; an exception
                // from execute is handled by the outer catch.
                if (!apiResponse.isSuccessful()) {
                    Data outputData = buildResultData(true);
                    return new Result.Failure(outputData);
                }

                // Unchecked cast of the body to a list of WpPost; a body of another shape fails
                // later, inside the loop or the cast, and is caught.
                List<WpPost> wpPosts = (List<WpPost>) apiResponse.body;
                if (wpPosts == null || wpPosts.isEmpty()) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("no_results_found", true);
                    Data outputData = new Data(hashMap);
                    Data.toByteArrayInternal(outputData);
                    return new Result.Failure(outputData);
                }

                // Only a load-more that returns posts writes the page number. A fresh search does
                // not write it, and an empty page does not advance it.
                if (loadMore) {
                    AppPrefs.setWpMubSearchPageNumber(c, pageNumber);
                }

                saveWordpressPosts(multiHolder, wpPosts);
            }
        } catch (Exception e) {
            // Every exception in the method ends here, including casts, network errors and
            // database inserts, and the job reports a failure result.
            Data outputData = buildResultData(true);
            return new Result.Failure(outputData);
        }

        // Success is reached only after one of the save methods has returned.
        Data outputData = buildResultData(false);
        return new Result.Success(outputData);
    }

    /**
     * Builds output Data holding the single boolean key "is_has_failed", which doWork uses for
     * both success and failure results.
     */
    public final Data buildResultData(boolean isHasFailed) {
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("is_has_failed", isHasFailed);
        Data outputData = new Data(resultData);
        Data.toByteArrayInternal(outputData);
        return outputData;
    }

    /**
     * Each Blogger post becomes one FooterItem. A post whose conversion throws is skipped without
     * stopping the rest. The format is always "video" and the tags are always empty. The list is
     * inserted in one DAO call only if at least one item was built.
     */
    public final void saveBloggerPosts(MultiHolder multiHolder, List<BloggerPost> bloggerPosts) {
        ArrayList<FooterItem> footerItems = new ArrayList<>();
        for (BloggerPost bloggerPost : bloggerPosts) {
            try {
                FooterItem footerItem = new FooterItem();
                String postTitle = bloggerPost.title;
                long postTimeInMillis = DateUtils2.parseDate(bloggerPost.published, false);
                // The content and the media JSON both come from the raw post HTML. The thumbnail
                // is then the first image found in the processed content.
                String postContent = ContentParser2.contentHtml(bloggerPost.content);
                String firstVideo = ContentParser2.mediaJson(bloggerPost.content);
                String postThumb = ContentParser2.firstImage(postContent);
                String posterUrl = "";
                String caption = "";
                String htmlVideo = "";
                boolean isHasIframe = false;
                boolean isWebViewOptional = false;
                // Media JSON is parsed into MediaItem with Gson. Malformed JSON leaves mediaItem
                // null, so poster, caption and iframe keep their empty defaults while the raw JSON
                // is still stored as streamData.
                if (!TextUtils.isEmpty(firstVideo)) {
                    MediaItem mediaItem = null;
                    try {
                        mediaItem = new Gson().fromJson(firstVideo, MediaItem.class);
                    } catch (Exception ignored) {
                    }
                    if (mediaItem != null) {
                        // The media title is used only when the post has no title of its own.
                        if (TextUtils.isEmpty(postTitle) && !TextUtils.isEmpty(mediaItem.title)) {
                            postTitle = mediaItem.title;
                        }
                        // The media duration is stored in the item's duration field, with an empty
                        // string when it is missing.
                        caption = TextUtils.isEmpty(mediaItem.duration) ? "" : mediaItem.duration;
                        MediaDetails mediaDetails = mediaItem.xData;
                        if (mediaDetails != null) {
                            if (!TextUtils.isEmpty(mediaDetails.poster)) {
                                posterUrl = mediaDetails.poster;
                            }
                            // An image found in the post body takes priority; the media thumb only
                            // fills a gap.
                            if (TextUtils.isEmpty(postThumb) && !TextUtils.isEmpty(mediaDetails.thumb)) {
                                postThumb = mediaDetails.thumb;
                            }
                            isWebViewOptional = mediaDetails.isWeb;
                            // A non-empty iframe source sets the iframe flag and becomes the
                            // item's videoUrl.
                            if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                isHasIframe = true;
                                htmlVideo = mediaDetails.iframeSrc;
                            }
                            // When the media block has a description, its cleaned HTML replaces
                            // the post content. A parse error keeps the content taken from the
                            // post.
                            if (!TextUtils.isEmpty(mediaDetails.description)) {
                                try {
                                    h0_2 parser = h0_2.l();
                                    // The description is parsed with an empty base URI.
                                    HtmlDocument document = ((HtmlTreeBuilder) parser.s)
                                            .parse(new StringReader(mediaDetails.description), "", parser);
                                    // Drop empty block elements from the description HTML
                                    for (HtmlElement element : document.select("*")) {
                                        if (element != null) {
                                            if (element.tag.isBlock) {
                                                if (!element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                                    element.remove();
                                                }
                                            }
                                        }
                                    }
                                    // Only the inner HTML of the body is kept; an empty result
                                    // leaves the earlier content in place.
                                    String cleanedContent = document.body().html();
                                    if (!TextUtils.isEmpty(cleanedContent)) {
                                        postContent = cleanedContent;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                // With no media poster, the thumbnail doubles as the poster. For example, no
                // poster and thumb "a.jpg" give poster "a.jpg" as well.
                if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(postThumb)) {
                    posterUrl = postThumb;
                }

                String postLabels = "";
                List<String> postLabelsList = bloggerPost.labels;
                // Labels are joined with commas, so ["News","Sport"] gives "News,Sport"; no labels
                // give "".
                if (postLabelsList != null && !postLabelsList.isEmpty()) {
                    postLabels = TextUtils.join(",", postLabelsList);
                }

                // The post id is the item key. The timestamp records when this worker built the
                // row, not when the post was published.
                footerItem.value = bloggerPost.id;
                footerItem.title = postTitle;
                footerItem.date = bloggerPost.published;
                footerItem.dateMillis = postTimeInMillis;
                footerItem.content = postContent;
                footerItem.format = "video";
                footerItem.duration = caption;
                footerItem.posta = posterUrl;
                footerItem.thumb = postThumb;
                footerItem.thumbFull = postThumb;
                footerItem.videoUrl = htmlVideo;
                footerItem.streamData = firstVideo;
                footerItem.url = bloggerPost.url;
                footerItem.categories = postLabels;
                footerItem.tags = "";
                // The booleans are stored as 1 or 0 for the database columns.
                footerItem.isWeb = isWebViewOptional ? 1 : 0;
                footerItem.isIFrame = isHasIframe ? 1 : 0;
                footerItem.timestamp = System.currentTimeMillis();

                footerItems.add(footerItem);
            } catch (Exception ignored) {
            }
        }
        // An empty batch skips the database call entirely.
        if (!footerItems.isEmpty()) {
            AppDatabase appDatabase = (AppDatabase) multiHolder.database;
            appDatabase.getModuleDao().insertPosts(footerItems);
        }
    }

    /**
     * Same conversion as saveBloggerPosts, with these differences: it reads the rendered title and
     * content, it can fall back to the featured media URL for the thumbnail, it stores the post's
     * own format, and it joins numeric category and tag ids. A null title or content throws, and
     * that post alone is skipped.
     */
    public final void saveWordpressPosts(MultiHolder multiHolder, List<WpPost> wpPosts) {
        ArrayList<FooterItem> footerItems = new ArrayList<>();
        for (WpPost wpPost : wpPosts) {
            try {
                FooterItem footerItem = new FooterItem();
                // A null title or content object throws NullPointerException here, and the catch
                // at the end of the loop drops just this post.
                String postTitle = wpPost.title.rendered;
                long postTimeInMillis = DateUtils2.parseDate(wpPost.date, false);
                String postContent = ContentParser2.contentHtml(wpPost.content.rendered);
                String firstVideo = ContentParser2.mediaJson(wpPost.content.rendered);
                String postThumb = ContentParser2.firstImage(postContent);
                // The featured media URL is used only when the content has no image and the URL,
                // lowercased, contains .jpg, .jpeg, .png or .gif. For example, "photo.JPG"
                // qualifies and "clip.mp4" does not.
                if (TextUtils.isEmpty(postThumb) && !TextUtils.isEmpty(wpPost.featuredMediaUrl)
                        && (wpPost.featuredMediaUrl.toLowerCase(Locale.US).contains(".jpg")
                        || wpPost.featuredMediaUrl.toLowerCase(Locale.US).contains(".jpeg")
                        || wpPost.featuredMediaUrl.toLowerCase(Locale.US).contains(".png")
                        || wpPost.featuredMediaUrl.toLowerCase(Locale.US).contains(".gif"))) {
                    postThumb = wpPost.featuredMediaUrl;
                }

                String posterUrl = "";
                String caption = "";
                String htmlVideo = "";
                boolean isHasIframe = false;
                boolean isWebViewOptional = false;
                // Media parsing and description cleanup match the Blogger path step for step.
                if (!TextUtils.isEmpty(firstVideo)) {
                    MediaItem mediaItem = null;
                    try {
                        mediaItem = new Gson().fromJson(firstVideo, MediaItem.class);
                    } catch (Exception ignored) {
                    }
                    if (mediaItem != null) {
                        // The media title fills in only an empty rendered title.
                        if (TextUtils.isEmpty(postTitle) && !TextUtils.isEmpty(mediaItem.title)) {
                            postTitle = mediaItem.title;
                        }
                        caption = TextUtils.isEmpty(mediaItem.duration) ? "" : mediaItem.duration;
                        MediaDetails mediaDetails = mediaItem.xData;
                        if (mediaDetails != null) {
                            if (!TextUtils.isEmpty(mediaDetails.poster)) {
                                posterUrl = mediaDetails.poster;
                            }
                            if (TextUtils.isEmpty(postThumb) && !TextUtils.isEmpty(mediaDetails.thumb)) {
                                postThumb = mediaDetails.thumb;
                            }
                            isWebViewOptional = mediaDetails.isWeb;
                            if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                isHasIframe = true;
                                htmlVideo = mediaDetails.iframeSrc;
                            }
                            // The cleaned description replaces the rendered content only when
                            // non-empty.
                            if (!TextUtils.isEmpty(mediaDetails.description)) {
                                try {
                                    h0_2 parser = h0_2.l();
                                    HtmlDocument document = ((HtmlTreeBuilder) parser.s)
                                            .parse(new StringReader(mediaDetails.description), "", parser);
                                    // Drop empty block elements from the description HTML
                                    for (HtmlElement element : document.select("*")) {
                                        if (element != null) {
                                            if (element.tag.isBlock) {
                                                // Removal keeps blocks that hold text or embedded
                                                // media.
                                                if (!element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                                    element.remove();
                                                }
                                            }
                                        }
                                    }
                                    String cleanedContent = document.body().html();
                                    if (!TextUtils.isEmpty(cleanedContent)) {
                                        postContent = cleanedContent;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                // The thumbnail becomes the poster when no media poster was set.
                if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(postThumb)) {
                    posterUrl = postThumb;
                }

                String postLabels = "";
                List<Integer> postLabelsList = wpPost.categories;
                // Category ids are joined as text, so [3, 7] gives "3,7".
                if (postLabelsList != null && !postLabelsList.isEmpty()) {
                    postLabels = TextUtils.join(",", postLabelsList);
                }

                String authorTags = "";
                List<Integer> authorTagsList = wpPost.tags;
                // Tag ids are joined the same way into the tags column.
                if (authorTagsList != null && !authorTagsList.isEmpty()) {
                    authorTags = TextUtils.join(",", authorTagsList);
                }

                // The numeric post id becomes the string key of the row.
                footerItem.value = String.valueOf(wpPost.postId);
                footerItem.title = postTitle;
                footerItem.date = wpPost.date;
                footerItem.dateMillis = postTimeInMillis;
                footerItem.content = postContent;
                // The format comes from the post, so it may differ from the fixed "video" used for
                // Blogger.
                footerItem.format = wpPost.format;
                footerItem.duration = caption;
                footerItem.posta = posterUrl;
                footerItem.thumb = postThumb;
                footerItem.thumbFull = postThumb;
                footerItem.videoUrl = htmlVideo;
                footerItem.streamData = firstVideo;
                footerItem.url = wpPost.link;
                footerItem.categories = postLabels;
                footerItem.tags = authorTags;
                footerItem.isWeb = isWebViewOptional ? 1 : 0;
                footerItem.isIFrame = isHasIframe ? 1 : 0;
                footerItem.timestamp = System.currentTimeMillis();

                footerItems.add(footerItem);
            } catch (Exception ignored) {
            }
        }
        // A single batch insert, done only when at least one post converted.
        if (!footerItems.isEmpty()) {
            AppDatabase appDatabase = (AppDatabase) multiHolder.database;
            appDatabase.getModuleDao().insertPosts(footerItems);
        }
    }
}
