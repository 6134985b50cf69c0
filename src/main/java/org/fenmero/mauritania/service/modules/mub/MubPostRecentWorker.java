/*
 * Refreshes stored feed items in the background as a WorkManager worker. It reads the post id of
 * every row in the feed item table, fetches those posts either from the Blogger API or from the
 * service built by RetrofitProvider, and overwrites the matching rows with the fetched title,
 * date, content and media fields. doWork picks the source and does the fetching. saveWpPosts and
 * saveBloggerPost each turn a response into row updates through the same media-JSON and
 * HTML-cleanup steps, and queued Blogger responses come back through ResponseHandler and handle.
 * Rows are only ever updated, never inserted.
 */
package org.fenmero.mauritania.service.modules.mub;

import app.network.blogger.BloggerApi;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.model.blogger.BloggerPost;

import com.google.gson.Gson;

import config.AppConfig;

import app.html.ContentParser2;

import app.data.database.MultiHolder;

import app.model2.TitleItem;

import network.ApiCall;
import network.ApiResponse;
import network.ResponseCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import media.MediaDetails;
import media.MediaItem;

import app.network.RetrofitProvider;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.htmlparser.HtmlParser;

import app.dispatch.TaskRunnable2;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.model.post.WpPost;

public class MubPostRecentWorker extends Worker {
    public MubPostRecentWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returns failure when the table has no ids, when the list request is not successful, or when
     * anything throws. Returns success otherwise, including when a successful list is empty and
     * nothing is saved.
     */
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            // Assumes the application context is a MyApplication; if it is not, the cast throws
            // and the outer catch turns that into a failure result.
            MultiHolder holder = ((MyApplication) context).getRepository();
            String blogIds = "";
            String blogId = "";
            String bloggerApiUrl = "";
            String bloggerCustomKey = "";
            // The posts-per-blog limit starts at 15, and the configured value replaces it only if
            // it is at least 15. For example, relatedPerPage 10 keeps 15, while 20 gives 20.
            int postsPerBlog = 15;
            AppConfig appConfig = AppUtils.getMubAppConfig(context);
            if (appConfig != null) {
                bloggerApiUrl = appConfig.url;
                blogId = appConfig.googleBlogId;
                bloggerCustomKey = app.ads2.AppConfig.getBloggerMubApiKey();
                int configMax = appConfig.relatedPerPage;
                if (configMax >= 15) {
                    postsPerBlog = configMax;
                }
            }
            // Every stored feed item contributes its postId, so the request covers exactly the
            // posts already in the table. For example, ids "12" and "40" become "12,40".
            List<TitleItem> mubItems = ((AppDatabase) holder.value).getFeedItemDao().getAll();
            if (mubItems != null && !mubItems.isEmpty()) {
                ArrayList<String> ids = new ArrayList<>();
                for (TitleItem item : mubItems) {
                    ids.add(item.postId);
                }
                if (!ids.isEmpty()) {
                    blogIds = TextUtils.join(",", ids);
                }
            }
            // An empty table means there is nothing to refresh, so the worker fails without any
            // network call.
            if (TextUtils.isEmpty(blogIds)) {
                return Result.failure();
            }
            // The Blogger branch runs only when both the configured url and the Google blog id are
            // non-blank after trimming. The url decides the branch but is not passed to the
            // Blogger call itself.
            boolean wp = !TextUtils.isEmpty(bloggerApiUrl.trim()) && !TextUtils.isEmpty(blogId.trim());
            if (wp) {
                // The Blogger API is called once per id, so the joined list is split back into
                // single ids.
                String[] idTokens = TextUtils.split(blogIds, ",");
                boolean first = true;
                for (String id : idTokens) {
                    if (first) {
                        // The first id is fetched synchronously, the others are enqueued.
                        ApiCall<BloggerPost> call = BloggerApi.getInstance().getPost(blogId, id, bloggerCustomKey);
                        // This call blocks the worker thread. The refreshed flag is set only if
                        // this first response is successful, and the responses of the other ids
                        // never set it here.
                        ApiResponse<BloggerPost> response = call.execute();
                        if (response.isSuccessful()) {
                            AppPrefs.setRecentMubRefreshed(context, true);
                            saveBloggerPost(holder, response);
                        }
                        first = false;
                    } else {
                        ApiCall<BloggerPost> call = BloggerApi.getInstance().getPost(blogId, id, bloggerCustomKey);
                        // Queued calls finish after doWork has already returned, so their outcome
                        // does not affect the worker's result.
                        call.enqueue(new ResponseHandler(MubPostRecentWorker.this) {
                            @Override
                            public void onResponse(ApiCall<BloggerPost> call, ApiResponse<BloggerPost> response) {
                                // A new single-thread executor is made per response so the
                                // database write runs off the callback thread. Calling shutdown
                                // right after submitting still lets that one task run to
                                // completion.
                                ExecutorService executorService = Executors.newSingleThreadExecutor();
                                executorService.execute(new TaskRunnable2(this, holder, response));
                                executorService.shutdown();
                            }

                            // A failed queued request is dropped, and its row keeps its old
                            // values.
                            @Override
                            public void onFailure(ApiCall<BloggerPost> call, Throwable throwable) {
                            }
                        });
                    }
                }
            } else {
                // All ids go out in one request together with the posts-per-blog limit, and this
                // call blocks until the reply arrives.
                ApiCall<List<WpPost>> call = RetrofitProvider.createService(context).fetchIncludedPosts(blogIds, postsPerBlog);
                ApiResponse<List<WpPost>> response = call.execute();
                // A successful reply with a null or empty body leaves the table and the refreshed
                // flag untouched but still ends in success.
                if (response.isSuccessful()) {
                    List<WpPost> posts = response.body;
                    if (posts != null && !posts.isEmpty()) {
                        AppPrefs.setRecentMubRefreshed(context, true);
                        saveWpPosts(holder, posts);
                    }
                } else {
                    return Result.failure();
                }
            }
        } catch (Exception e) {
            // Any exception here, including one from a blocking execute call, becomes a failure
            // result, which WorkManager does not retry.
            return Result.failure();
        }
        return Result.success();
    }

    /**
     * Each post is handled on its own, and an exception on one is swallowed so the remaining posts
     * are still saved. A post whose id has no row is skipped, because this method only updates
     * rows.
     */
    public final void saveWpPosts(MultiHolder holder, List<WpPost> posts) {
        for (WpPost post : posts) {
            try {
                TitleItem n = ((AppDatabase) holder.value).getFeedItemDao().findById(String.valueOf(post.postId));
                if (n == null) continue;
                String title = post.title.rendered;
                // The date is kept twice on the row: as the raw string and as milliseconds parsed
                // from it.
                long createdAt = DateUtils2.parseDate(post.date, false);

                // The stored content, the media JSON and the first image are all taken from the
                // rendered body. The image is searched for in the processed content, not in the
                // raw body.
                String content = ContentParser2.contentHtml(post.content.rendered);
                String videoJson = ContentParser2.mediaJson(post.content.rendered);
                String imageUrl = ContentParser2.firstImage(content);
                String videoUrl = "";
                String format = "";
                String thumbUrl = "";
                boolean isYouTube = false;
                boolean isSelfHosted = false;
                // The featured media url is used only when the body gave no image, and only if it
                // looks like an image. It is lower-cased first so the check ignores case; for
                // example, "photo.PNG" becomes "photo.png" and matches.
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String link = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (link.contains(".jpg") || link.contains(".jpeg") || link.contains(".png") || link.contains(".gif")) {
                        imageUrl = post.featuredMediaUrl;
                    }
                }
                if (!TextUtils.isEmpty(videoJson)) {
                    try {
                        // If the media JSON parses, it can fill a missing title, the duration and
                        // the poster. Its thumb is used only when no image was found yet.
                        MediaItem mediaItem = new Gson().fromJson(videoJson, MediaItem.class);
                        if (mediaItem != null) {
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                                title = mediaItem.title;
                            }
                            if (!TextUtils.isEmpty(mediaItem.duration)) {
                                format = mediaItem.duration;
                            }
                            MediaDetails mediaDetails = mediaItem.xData;
                            if (mediaDetails != null) {
                                if (!TextUtils.isEmpty(mediaDetails.poster)) {
                                    videoUrl = mediaDetails.poster;
                                }
                                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(mediaDetails.thumb)) {
                                    imageUrl = mediaDetails.thumb;
                                }
                                isYouTube = mediaDetails.isWeb;
                                // A non-empty iframe source marks the item as an iframe and is
                                // stored as the item's video url.
                                if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                    isSelfHosted = true;
                                    thumbUrl = mediaDetails.iframeSrc;
                                }

                                try {
                                    String mediaDesc = mediaDetails.description;
                                    if (!TextUtils.isEmpty(mediaDesc)) {
                                        // The media description is parsed as HTML, and any parsing
                                        // error is swallowed so the fields read above are kept.
                                        h0_2 room = h0_2.l();
                                        HtmlParser jsoup = room.s;
                                        HtmlDocument doc = jsoup.parse(new StringReader(mediaDesc), "", room);
                                        // Drop elements left empty whose tag allows it
                                        for (HtmlElement e : doc.select("*")) {
                                            // Removes every block element that has no text and no
                                            // embedded media, for example an empty paragraph, so
                                            // blank blocks do not reach the stored content.
                                            if (e != null && e.tag.isBlock && !e.hasText() && !AppUtils.hasEmbeddedMedia(e)) {
                                                e.remove();
                                            }
                                        }
                                        // The cleaned body replaces the post content only when it
                                        // is non-empty; otherwise the content from the rendered
                                        // body stays.
                                        String cleaned = doc.body().html();
                                        if (!TextUtils.isEmpty(cleaned)) {
                                            content = cleaned;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // Unreadable media data: the post is stored without it
                        videoUrl = "";
                        format = "";
                        thumbUrl = "";
                        isYouTube = false;
                        // The title, image and content keep whatever values were set before the
                        // exception.
                        isSelfHosted = false;
                    }
                }
                // When no poster was found, the image doubles as the poster, so a post with only
                // an image still gets one.
                if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
                    videoUrl = imageUrl;
                }
                String cats = "";
                if (post.categories != null && !post.categories.isEmpty()) {
                    // Categories and tags are stored as comma-joined text; for example, categories
                    // 3 and 7 become "3,7".
                    cats = TextUtils.join(",", post.categories);
                }
                String tags = "";
                if (post.tags != null && !post.tags.isEmpty()) {
                    tags = TextUtils.join(",", post.tags);
                }
                n.title = title;
                n.date = post.date;
                n.dateMillis = createdAt;
                n.content = content;
                n.format = post.format;
                n.duration = format;
                // The poster (or image) goes into posta, while videoUrl receives the iframe
                // source, or an empty string when there is none.
                n.posta = videoUrl;
                n.thumb = imageUrl;
                n.thumbFull = imageUrl;
                n.videoUrl = thumbUrl;
                n.streamData = videoJson;
                n.url = post.link;
                n.categories = cats;
                n.tags = tags;
                // The two flags are stored as 1 or 0 integers.
                n.isWeb = isYouTube ? 1 : 0;
                n.isIFrame = isSelfHosted ? 1 : 0;
                ((AppDatabase) holder.value).getFeedItemDao().update(n);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Does the same media and HTML steps as saveWpPosts for a single Blogger post, but it has no
     * featured-media fallback. It also returns quietly on an unsuccessful response, a null body or
     * an id with no stored row, and every exception is swallowed.
     */
    public final void saveBloggerPost(MultiHolder holder, ApiResponse<BloggerPost> response) {
        try {
            if (!response.isSuccessful()) return;
            BloggerPost responseDto = response.body;
            if (responseDto == null) return;
            String id = responseDto.id;
            // The row is looked up by the id in the response body, not by the id that was
            // requested.
            TitleItem n = ((AppDatabase) holder.value).getFeedItemDao().findById(id);
            if (n == null) return;
            String title = responseDto.title;
            long createdAt = DateUtils2.parseDate(responseDto.published, false);
            String content = ContentParser2.contentHtml(responseDto.content);
            String videoJson = ContentParser2.mediaJson(responseDto.content);
            String imageUrl = ContentParser2.firstImage(content);
            String videoUrl = "";
            String format = "";
            String thumbUrl = "";
            boolean isYouTube = false;
            boolean isSelfHosted = false;
            if (!TextUtils.isEmpty(videoJson)) {
                try {
                    MediaItem mediaItem = new Gson().fromJson(videoJson, MediaItem.class);
                    if (mediaItem != null) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                            title = mediaItem.title;
                        }
                        if (!TextUtils.isEmpty(mediaItem.duration)) {
                            format = mediaItem.duration;
                        }
                        MediaDetails mediaDetails = mediaItem.xData;
                        if (mediaDetails != null) {
                            if (!TextUtils.isEmpty(mediaDetails.poster)) {
                                videoUrl = mediaDetails.poster;
                            }
                            if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(mediaDetails.thumb)) {
                                imageUrl = mediaDetails.thumb;
                            }
                            isYouTube = mediaDetails.isWeb;
                            if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                isSelfHosted = true;
                                thumbUrl = mediaDetails.iframeSrc;
                            }

                            try {
                                String mediaDesc = mediaDetails.description;
                                if (!TextUtils.isEmpty(mediaDesc)) {
                                    h0_2 room = h0_2.l();
                                    HtmlParser jsoup = room.s;
                                    HtmlDocument doc = jsoup.parse(new StringReader(mediaDesc), "", room);
                                    // Drop elements left empty whose tag allows it
                                    for (HtmlElement e : doc.select("*")) {
                                        if (e != null && e.tag.isBlock && !e.hasText() && !AppUtils.hasEmbeddedMedia(e)) {
                                            e.remove();
                                        }
                                    }
                                    String cleaned = doc.body().html();
                                    if (!TextUtils.isEmpty(cleaned)) {
                                        content = cleaned;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // Unreadable media data: the post is stored without it
                    videoUrl = "";
                    format = "";
                    thumbUrl = "";
                    isYouTube = false;
                    isSelfHosted = false;
                }
            }
            if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
                videoUrl = imageUrl;
            }
            // The Blogger labels fill the categories column.
            String cats = "";
            if (responseDto.labels != null && !responseDto.labels.isEmpty()) {
                cats = TextUtils.join(",", responseDto.labels);
            }
            n.title = title;
            n.date = responseDto.published;
            n.dateMillis = createdAt;
            n.content = content;
            // Every Blogger post is stored with the format "video", and with empty tags because
            // Blogger supplies none here.
            n.format = "video";
            n.duration = format;
            n.posta = videoUrl;
            n.thumb = imageUrl;
            n.thumbFull = imageUrl;
            n.videoUrl = thumbUrl;
            n.streamData = videoJson;
            n.url = responseDto.url;
            n.categories = cats;
            n.tags = "";
            n.isWeb = isYouTube ? 1 : 0;
            n.isIFrame = isSelfHosted ? 1 : 0;
            ((AppDatabase) holder.value).getFeedItemDao().update(n);
        } catch (Exception ignored) {
        }
    }

    /**
     * The callback of a queued post request: the response is handed, on another executor, to
     * {@link #handle} of the worker that queued it.
     */
    public abstract static class ResponseHandler implements ResponseCallback<BloggerPost> {
        /**
         * Holds the worker that queued the request so the response can be routed back to its save
         * logic.
         */
        public final MubPostRecentWorker outer;

        public ResponseHandler(MubPostRecentWorker outer) {
            this.outer = outer;
        }
    }

    /** Stores a queued post response: same as saveBloggerPost. */
    @SuppressWarnings("unchecked")
    public final void handle(MultiHolder holder, ApiResponse response) {
        // The raw ApiResponse is passed on unchecked, so a body that is not a BloggerPost would
        // fail inside saveBloggerPost and be swallowed there.
        saveBloggerPost(holder, response);
    }
}
