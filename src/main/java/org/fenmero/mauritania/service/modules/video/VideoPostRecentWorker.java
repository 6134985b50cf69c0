/*
 * Refreshes locally saved video posts from their remote source in a background job. doWork reads
 * every saved item's post id from the database and returns failure if there are none. It then
 * picks a source: when the video module config has both a blog url and a blog id, it fetches each
 * post from the Blogger API one at a time; otherwise it asks the WordPress API for all ids in a
 * single call. saveBloggerPost or saveWpPosts maps each fetched post onto the existing row with
 * the same id and writes it back with update, so no rows are ever added. Both save methods apply
 * the same rules for media JSON, thumbnail, poster and description.
 */
package org.fenmero.mauritania.service.modules.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.blogger.BloggerApi;

import app.model.blogger.BloggerPost;

import app.net.api.ApiClient;

import com.google.gson.Gson;

import config.model.VideoModuleConfig;

import app.html.ContentParser2;

import app.data.database.MultiHolder;

import app.video.model.ClickTarget;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import network.ApiCall;
import network.ApiResponse;
import network.ResponseCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.MediaDetails;
import media.MediaItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.htmlparser.HtmlParser;

import app.dispatch.TaskRunnable2;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.model.post.WpPost;

/**
 * As a WorkManager Worker, doWork runs on a background thread, and the Result it returns decides
 * whether the job succeeded.
 */
public class VideoPostRecentWorker extends Worker {

    public VideoPostRecentWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Any exception while reading config, the database or the network lands in the catch at
        // the end and becomes Result.failure.
        try {
            Context context = getApplicationContext();
            // The application object must be MyApplication, and the repository's value must be an
            // AppDatabase; every method here relies on both casts.
            MultiHolder repository = ((MyApplication) context).getRepository();
            VideoModuleConfig config = AppUtils.getVideoModuleConfig(context);
            String blogUrl = "";
            String blogId = "";
            String bloggerApi = "";
            // postLimit starts at 15 and can only rise: postPerPage 20 gives 20, while postPerPage
            // 10 keeps 15. Only the WordPress request uses it.
            int postLimit = 15;
            // Without config, blogUrl and blogId stay empty, so the Blogger branch is skipped and
            // the WordPress path runs.
            if (config != null) {
                blogUrl = config.url;
                blogId = config.googleBlogId;
                bloggerApi = AppConfig.getBloggerVideoApiKey();
                if (config.postPerPage >= postLimit) {
                    postLimit = config.postPerPage;
                }
            }

            // Query todos os ids salvos
            String sourceIds = "";
            List<ClickTarget> items = ((AppDatabase) repository.value).getNoteItemDao().getAll();
            if (items != null && !items.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for (ClickTarget item : items) {
                    ids.add(item.postId);
                }
                if (!ids.isEmpty()) {
                    sourceIds = TextUtils.join(",", ids);
                }
            }
            // With no saved items there is nothing to refresh, and this is reported as failure
            // rather than success.
            if (TextUtils.isEmpty(sourceIds)) {
                return Result.failure();
            }
            // Blogger
            boolean isBlogger = !TextUtils.isEmpty(blogUrl.trim()) && !TextUtils.isEmpty(blogId.trim());
            if (isBlogger) {
                // The comma-joined ids are split back into single ids because Blogger is asked for
                // one post per request.
                String[] contentIds = TextUtils.split(sourceIds, ",");
                // Only the first id is fetched synchronously on this worker thread, and only its
                // success sets the recent-video-refreshed preference. Every later id is enqueued,
                // so its response can arrive after doWork has already returned.
                boolean firstRequest = true;
                for (String contentId : contentIds) {
                    if (firstRequest) {
                        firstRequest = false;
                        // execute blocks until the response arrives; a network error throws here
                        // and ends doWork with failure through the outer catch.
                        ApiResponse<BloggerPost> response = BloggerApi.getInstance().getPost(blogId, contentId, bloggerApi).execute();
                        if (response.isSuccessful()) {
                            AppPrefs.setRecentVideoRefreshed(context, true);
                            saveBloggerPost(repository, response);
                        }
                    } else {
                        // The anonymous ResponseHandler carries this worker in its outer field.
                        BloggerApi.getInstance().getPost(blogId, contentId, bloggerApi).enqueue(new ResponseHandler(VideoPostRecentWorker.this) {
                            @Override
                            public void onResponse(@NonNull ApiCall<BloggerPost> call, @NonNull ApiResponse<BloggerPost> response) {
                                // Each response gets its own single-thread executor, which is shut
                                // down right after the task is submitted; shutdown still lets the
                                // already submitted task run.
                                ExecutorService executor = Executors.newSingleThreadExecutor();
                                executor.execute(new TaskRunnable2(this, repository, response));
                                executor.shutdown();
                            }

                            // A failed queued request leaves that item's row as it was.
                            @Override
                            public void onFailure(@NonNull ApiCall<BloggerPost> call, @NonNull Throwable t) {
                                // Do Nothing
                            }
                        });
                    }
                }
                // Success is returned whatever the first response was, and without waiting for the
                // queued requests.
                return Result.success();
            }

            // WordPress
            ApiResponse<List<WpPost>> response = ApiClient.getApiService(context).fetchIncludedPosts(sourceIds, postLimit).execute();
            // All ids go out in one request together with postLimit. A successful response with no
            // posts still yields success but leaves the preference and the rows untouched.
            if (response.isSuccessful()) {
                List<WpPost> posts = response.body;
                if (posts != null && !posts.isEmpty()) {
                    AppPrefs.setRecentVideoRefreshed(context, true);
                    saveWpPosts(repository, posts);
                }
                return Result.success();
            }
            // A non-successful HTTP response counts as failure.
            return Result.failure();
        } catch (Exception e) {
            return Result.failure();
        }
    }

    /**
     * Maps one Blogger post onto its saved row. It returns without writing if the response failed,
     * has no body, or its id has no row, and it swallows any exception so the caller never sees
     * one.
     */
    public final void saveBloggerPost(MultiHolder repository, @NonNull ApiResponse<BloggerPost> response) {
        try {
            if (!response.isSuccessful()) return;
            BloggerPost post = response.body;
            if (post == null) return;
            ClickTarget item = ((AppDatabase) repository.value).getNoteItemDao().findById(post.id);
            if (item == null) return;

            String title = post.title;
            // The parsed long goes into dateMillis next to the raw published string.
            long published = DateUtils2.parseDate(post.published, false);
            String description = ContentParser2.contentHtml(post.content);
            String mediaJson = ContentParser2.mediaJson(post.content);
            // The thumbnail is searched for in the extracted description, not in the raw content;
            // if none is found, mediaDetails.thumb may fill it below.
            String thumbnailUrl = ContentParser2.firstImage(description);
            String duration = "";
            String poster = "";
            String iframeSrc = "";
            boolean isWeb = false;
            boolean hasIframe = false;
            // Media JSON is optional: without it, duration, poster, iframe source and both flags
            // keep their empty or false defaults. A parse error is caught by the inner catch, and
            // the post is still saved with whatever values were set before the error.
            if (!TextUtils.isEmpty(mediaJson)) {
                try {
                    Gson gson = new Gson();
                    MediaItem mediaItem = gson.fromJson(mediaJson, MediaItem.class);
                    if (mediaItem != null) {
                        // The post's own title wins; the media title is used only when the post
                        // title is empty.
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                            title = mediaItem.title;
                        }
                        duration = !TextUtils.isEmpty(mediaItem.duration) ? mediaItem.duration : "";
                        MediaDetails mediaDetails = mediaItem.xData;
                        if (mediaDetails != null) {
                            poster = !TextUtils.isEmpty(mediaDetails.poster) ? mediaDetails.poster : "";
                            if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(mediaDetails.thumb)) {
                                thumbnailUrl = mediaDetails.thumb;
                            }
                            isWeb = mediaDetails.isWeb;
                            // hasIframe is set only when a non-empty iframe source is present, so
                            // the flag and videoUrl always agree.
                            if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                hasIframe = true;
                                iframeSrc = mediaDetails.iframeSrc;
                            }
                            // A non-empty HTML description in the media details replaces the
                            // description taken from the post content, once it has been cleaned.
                            String content = mediaDetails.description;
                            if (!TextUtils.isEmpty(content)) {
                                h0_2 context = h0_2.l();
                                HtmlParser parser = context.s;
                                HtmlDocument document = parser.parseInput(new StringReader(content), "", context);
                                // Drop empty block elements
                                for (HtmlElement element : document.select("*")) {
                                    // A block element is kept if it has text or if
                                    // AppUtils.hasEmbeddedMedia returns true for it; null entries
                                    // are skipped.
                                    if (element != null && element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                        element.remove();
                                    }
                                }
                                // If the cleaned body comes out empty, the description extracted
                                // from the post content is kept.
                                String html = document.body().html();
                                if (!TextUtils.isEmpty(html)) {
                                    description = html;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Do Nothing
                }
            }

            // Poster falls back to the thumbnail, so a post whose only image is in its content
            // uses that image for both.
            if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(thumbnailUrl)) {
                poster = thumbnailUrl;
            }
            // Labels become one comma-joined string, so the labels News and Sport give News,Sport;
            // no labels give an empty string.
            List<String> cats = post.labels;
            String categories = "";
            if (cats != null && !cats.isEmpty()) {
                categories = TextUtils.join(",", cats);
            }
            // Blogger posts bring no tags here, so tags is always stored empty.
            String tags = "";

            // Every mapped field overwrites the row, including fields that end up empty, so values
            // from an earlier refresh are not kept.
            item.title = title;
            item.date = post.published;
            item.dateMillis = published;
            item.content = description;
            // Blogger rows always get the video format, whereas WordPress rows take the post's own
            // format.
            item.format = "video";
            item.duration = duration;
            item.posta = poster;
            item.thumb = thumbnailUrl;
            // thumb and thumbFull receive the same URL.
            item.thumbFull = thumbnailUrl;
            item.videoUrl = iframeSrc;
            item.streamData = mediaJson;
            item.url = post.url;
            item.categories = categories;
            item.tags = tags;
            // The booleans are stored as 1 or 0.
            item.isWeb = isWeb ? 1 : 0;
            item.isIFrame = hasIframe ? 1 : 0;
            ((AppDatabase) repository.value).getNoteItemDao().update(item);
        } catch (Exception e) {
            // Do Nothing
        }
    }

    /**
     * Maps each WordPress post onto its saved row, matching on the numeric post id turned into a
     * string. The try sits inside the loop, so a post that throws, for example one with a null
     * title or content object, is skipped and the remaining posts are still saved.
     */
    public final void saveWpPosts(MultiHolder repository, List<WpPost> posts) {
        for (WpPost post : posts) {
            try {
                String postId = String.valueOf(post.postId);
                ClickTarget item = ((AppDatabase) repository.value).getNoteItemDao().findById(postId);
                // Posts returned for ids that have no saved row are ignored.
                if (item == null) continue;

                String title = post.title.rendered;
                long published = DateUtils2.parseDate(post.date, false);
                String description = ContentParser2.contentHtml(post.content.rendered);
                String mediaJson = ContentParser2.mediaJson(post.content.rendered);
                String thumbnailUrl = ContentParser2.firstImage(description);
                // Unlike Blogger, WordPress has a second thumbnail source: the featured media URL.
                // It is accepted only when its lowercased form contains .jpg, .jpeg, .png or .gif
                // anywhere, so photo.JPG?w=300 passes. Locale.US keeps the lowercasing independent
                // of the device language.
                if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String image = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (image.contains(".jpg") || image.contains(".jpeg") || image.contains(".png") || image.contains(".gif")) {
                        thumbnailUrl = post.featuredMediaUrl;
                    }
                }
                String duration = "";
                String poster = "";
                String iframeSrc = "";
                boolean isWeb = false;
                boolean hasIframe = false;
                if (!TextUtils.isEmpty(mediaJson)) {
                    try {
                        Gson gson = new Gson();
                        MediaItem mediaItem = gson.fromJson(mediaJson, MediaItem.class);
                        if (mediaItem != null) {
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                                title = mediaItem.title;
                            }
                            duration = !TextUtils.isEmpty(mediaItem.duration) ? mediaItem.duration : "";
                            MediaDetails mediaDetails = mediaItem.xData;
                            if (mediaDetails != null) {
                                poster = !TextUtils.isEmpty(mediaDetails.poster) ? mediaDetails.poster : "";
                                // mediaDetails.thumb is the last thumbnail source, used only when
                                // neither the content image nor the featured media gave one.
                                if (TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(mediaDetails.thumb)) {
                                    thumbnailUrl = mediaDetails.thumb;
                                }
                                isWeb = mediaDetails.isWeb;
                                if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                    hasIframe = true;
                                    iframeSrc = mediaDetails.iframeSrc;
                                }
                                String content = mediaDetails.description;
                                if (!TextUtils.isEmpty(content)) {
                                    h0_2 context = h0_2.l();
                                    HtmlParser parser = context.s;
                                    HtmlDocument document = parser.parseInput(new StringReader(content), "", context);
                                    // Drop empty block elements
                                    for (HtmlElement element : document.select("*")) {
                                        if (element != null && element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                            element.remove();
                                        }
                                    }
                                    String html = document.body().html();
                                    if (!TextUtils.isEmpty(html)) {
                                        description = html;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Do Nothing
                    }
                }

                if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(thumbnailUrl)) {
                    poster = thumbnailUrl;
                }
                // Category and tag ids are joined as numbers, so the ids 3 and 7 become 3,7.
                List<Integer> cats = post.categories;
                String categories = "";
                if (cats != null && !cats.isEmpty()) {
                    categories = TextUtils.join(",", cats);
                }
                List<Integer> tgs = post.tags;
                String tags = "";
                if (tgs != null && !tgs.isEmpty()) {
                    tags = TextUtils.join(",", tgs);
                }

                item.title = title;
                item.date = post.date;
                item.dateMillis = published;
                item.content = description;
                item.format = post.format;
                item.duration = duration;
                item.posta = poster;
                item.thumb = thumbnailUrl;
                item.thumbFull = thumbnailUrl;
                item.videoUrl = iframeSrc;
                item.streamData = mediaJson;
                item.url = post.link;
                item.categories = categories;
                item.tags = tags;
                item.isWeb = isWeb ? 1 : 0;
                item.isIFrame = hasIframe ? 1 : 0;
                ((AppDatabase) repository.value).getNoteItemDao().update(item);
            } catch (Exception e) {
                // Do Nothing
            }
        }
    }

    /**
     * The callback of a queued post request: the response is handed, on another executor, to
     * {@link #handle} of the worker that queued it.
     */
    public abstract static class ResponseHandler implements ResponseCallback<BloggerPost> {
        /**
         * Holds the worker that queued the request, so the handler passed to TaskRunnable2 can
         * still reach it.
         */
        public final VideoPostRecentWorker outer;

        public ResponseHandler(VideoPostRecentWorker outer) {
            this.outer = outer;
        }
    }

    /** Stores a queued post response: same as saveBloggerPost. */
    @SuppressWarnings("unchecked")
    public final void handle(MultiHolder holder, ApiResponse response) {
        // The raw ApiResponse is passed on unchecked, so a body that is not a BloggerPost fails
        // inside saveBloggerPost and is swallowed there.
        saveBloggerPost(holder, response);
    }
}
