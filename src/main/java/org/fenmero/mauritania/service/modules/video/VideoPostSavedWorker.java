/*
 * Refreshes the saved video items by fetching each saved post again and writing the new fields
 * back into the same database rows. doWork reads the module config and the saved ids, then picks a
 * source. When both the config URL and the blog id are non-blank, it fetches posts one at a time
 * through BloggerApi; otherwise it requests the ids in groups through ApiClient. saveVideoResponse
 * and saveWpPosts map each source's post shape onto the same VideoDownloadItem fields. They take
 * the thumbnail, poster, duration and description from the post HTML and an embedded media JSON
 * block. Only rows that already exist are updated, so the worker never adds saved items.
 */
package org.fenmero.mauritania.service.modules.video;

import network.ApiCall;
import network.ApiResponse;
import network.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.data.database.MultiHolder;
import app.dispatch.BackgroundTask;
import app.html.ContentParser2;
import app.model.post.WpPost;
import app.net.api.ApiClient;

import com.google.gson.Gson;

import config.model.VideoModuleConfig;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import app.htmlparser.HtmlParser;

import app.network.blogger.BloggerApi;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.blogger.BloggerPost;

import app.video.model.VideoDownloadItem;

import media.MediaDetails;
import media.MediaItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * A WorkManager worker whose whole job runs in doWork, on the background thread WorkManager
 * supplies.
 */
public class VideoPostSavedWorker extends Worker {

    public VideoPostSavedWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Returns failure when nothing is saved, when a grouped request is unsuccessful, or when any
     * exception escapes; otherwise it returns success.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            // The application context is cast to MyApplication to reach the shared repository,
            // whose database is used for every read and update below.
            MultiHolder holder = ((MyApplication) context).getRepository();

            String postIds = "";
            String apiUrl = "", blogId = "", apiKey = "";
            // Without a module config these defaults stay, so the URL and blog id are empty and
            // the grouped ApiClient path is taken with a page size of 15.
            int postPerPage = 15;
            VideoModuleConfig moduleConfig = AppUtils.getVideoModuleConfig(context);
            if (moduleConfig != null) {
                apiUrl = moduleConfig.url;
                blogId = moduleConfig.googleBlogId;
                apiKey = AppConfig.getBloggerVideoApiKey();
                // The page size is raised to at least 15: a configured 10 becomes 15, and 25 stays
                // 25.
                postPerPage = moduleConfig.postPerPage < 15 ? 15 : moduleConfig.postPerPage;
            }
            // Every saved item's post id is collected and joined with commas, so ids 12, 40 and 7
            // become "12,40,7".
            List<VideoDownloadItem> downloadItems = ((AppDatabase) holder.database).getReminderItemDao().getAll();
            if (downloadItems != null && !downloadItems.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for (VideoDownloadItem item : downloadItems) {
                    ids.add(item.postId);
                }
                if (!ids.isEmpty()) {
                    postIds = TextUtils.join(",", ids);
                }
            }

            // With no saved items there is nothing to refresh, and the run is reported as a
            // failure instead of a success.
            if (TextUtils.isEmpty(postIds)) {
                return Result.failure();
            }
            // A blank value, such as "  ", counts as empty here, so both fields need real text for
            // the BloggerApi path.
            boolean isBloggerSite = !TextUtils.isEmpty(apiUrl.trim()) && !TextUtils.isEmpty(blogId.trim());

            if (isBloggerSite) {
                String[] postIdsArray = TextUtils.split(postIds, ",");
                // Only the first id is fetched synchronously on the worker thread; every later id
                // is queued and answered through a callback.
                boolean isBatchFirst = true;
                for (String postId : postIdsArray) {
                    if (isBatchFirst) {
                        // An unsuccessful first response is skipped without failing the run, and
                        // the later ids are still queued.
                        ApiResponse<BloggerPost> response = BloggerApi.getInstance().getPost(blogId, postId, apiKey).execute();
                        if (response.isSuccessful()) {
                            AppPrefs.setSavedVideoRefreshed(context, true);
                            saveVideoResponse(holder, response);
                        }
                        // This is cleared whether or not the first request succeeded, so exactly
                        // one synchronous call is made.
                        isBatchFirst = false;
                    } else {
                        // The anonymous handler is built with this worker as its outer reference,
                        // so the callback can reach the worker after doWork has returned.
                        BloggerApi.getInstance().getPost(blogId, postId, apiKey).enqueue(new ResponseHandler(VideoPostSavedWorker.this) {
                            @Override
                            public void onResponse(@NonNull ApiCall<BloggerPost> call, @NonNull ApiResponse<BloggerPost> response) {
                                // Each response gets its own single-thread executor, which is shut
                                // down right after the task is submitted; shutdown lets the queued
                                // task finish but accepts no new ones.
                                ExecutorService executor = Executors.newSingleThreadExecutor();
                                executor.execute(new BackgroundTask(this, holder, response));
                                executor.shutdown();
                            }

                            // A failed queued request is dropped, so the item keeps its old stored
                            // fields, and the run result already returned is not affected.
                            @Override
                            public void onFailure(@NonNull ApiCall<BloggerPost> call, @NonNull Throwable t) {
                            }
                        });
                    }
                }
            } else {
                // Saved ids go out in groups of at most the page size, one request per group.
                for (String group : AppUtils.idGroups(postIds, postPerPage)) {
                    // Each group is fetched synchronously, with the page size sent as the result
                    // count so a full group fits in one response.
                    ApiResponse<List<WpPost>> listApiResponse = ApiClient.getApiService(context).fetchIncludedPosts(group, postPerPage).execute();
                    // Stopping on the first unsuccessful group leaves earlier groups already
                    // written, so a failed run can still have refreshed some items.
                    if (!listApiResponse.isSuccessful()) {
                        return Result.failure();
                    }
                    List<WpPost> posts = listApiResponse.body;
                    if (posts != null && !posts.isEmpty()) {
                        // The refreshed flag is set only when a group returns at least one post;
                        // an empty body leaves the flag unchanged.
                        AppPrefs.setSavedVideoRefreshed(context, true);
                        saveWpPosts(holder, posts);
                    }
                }
            }

            // Success is returned before the queued BloggerApi callbacks have necessarily run.
            return Result.success();
        } catch (Exception ex) {
            // Any exception, including a network error from execute(), turns into a failure
            // without a retry.
            return Result.failure();
        }
    }

    /**
     * Writes fetched list posts back into their saved rows, taking the row by the post's numeric
     * id turned into a string.
     */
    public final void saveWpPosts(MultiHolder holder, List<WpPost> posts) {
        for (WpPost post : posts) {
            // The try is per post, so one malformed post is skipped and the remaining posts are
            // still saved.
            try {
                String videoPoster = "";
                String videoThumb = "";
                String showsiteUrl = "";
                String videoDuration = "";
                String videoDescription = "";
                String mediaJson = "";
                String videoPostUrl = "";
                String videoCatIds = "";
                String videoTaglist = "";
                boolean isXData = false;
                boolean isIframe = false;
                int intPostId = post.postId;
                String postId = String.valueOf(intPostId);
                // A post with no saved row is ignored, for example if the item was removed while
                // the request was in flight.
                VideoDownloadItem item = ((AppDatabase) holder.database).getReminderItemDao().getById(postId);
                if (item == null) {
                    continue;
                }
                String videoTitle = post.title.rendered;
                String videoPublish = post.date;
                // The publish string is kept as-is for display, and its parsed millisecond value
                // is stored next to it.
                long postTimeStamp = DateUtils2.parseDate(videoPublish, false);

                String videoContent = ContentParser2.contentHtml(post.content.rendered);
                mediaJson = ContentParser2.mediaJson(post.content.rendered);
                videoThumb = ContentParser2.firstImage(videoContent);
                // The featured media URL is used only if it looks like an image: "a/Photo.JPG"
                // lowercases to contain ".jpg" and is taken, while "a/clip.mp4" is not.
                if (TextUtils.isEmpty(videoThumb) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String pattern = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (pattern.contains(".jpg") || pattern.contains(".jpeg") || pattern.contains(".png") || pattern.contains(".gif")) {
                        videoThumb = post.featuredMediaUrl;
                    }
                }
                videoPostUrl = post.link;
                videoDescription = videoContent;

                // Media JSON that is missing or fails to parse leaves mediaItem null, so only
                // values taken from the content HTML are stored.
                if (!TextUtils.isEmpty(mediaJson)) {
                    MediaItem mediaItem = null;
                    Gson gson = new Gson();
                    try {
                        // The parse error is swallowed so a bad media block does not cost the rest
                        // of the post's fields.
                        mediaItem = gson.fromJson(mediaJson, MediaItem.class);
                    } catch (Exception ex) {
                    }

                    if (mediaItem != null) {
                        // The media title is only a fallback for an empty post title, and the
                        // media thumb likewise fills in only when the content had no image.
                        if (TextUtils.isEmpty(videoTitle) && !TextUtils.isEmpty(mediaItem.title)) {
                            videoTitle = mediaItem.title;
                        }
                        if (!TextUtils.isEmpty(mediaItem.duration)) {
                            videoDuration = mediaItem.duration;
                        }
                        MediaDetails details = mediaItem.xData;
                        if (details != null) {
                            if (!TextUtils.isEmpty(details.poster)) {
                                videoPoster = details.poster;
                            }
                            if (TextUtils.isEmpty(videoThumb) && !TextUtils.isEmpty(details.thumb)) {
                                videoThumb = details.thumb;
                            }
                            isXData = details.isWeb;
                            // An iframe source, when present, becomes the stored video URL;
                            // otherwise the URL is stored as empty.
                            isIframe = !TextUtils.isEmpty(details.iframeSrc);
                            showsiteUrl = isIframe ? details.iframeSrc : "";

                            if (!TextUtils.isEmpty(details.description)) {
                                try {
                                    // The description HTML is parsed, and block elements with no
                                    // children are dropped, so an empty paragraph disappears from
                                    // the stored description.
                                    h0_2 parserSettings = h0_2.l();
                                    HtmlParser parser = parserSettings.s;
                                    HtmlDocument doc = parser.parseInput(new StringReader(details.description), "", parserSettings);
                                    for (HtmlElement element : doc.select("*")) {
                                        // Remove empty block elements
                                        if (element != null && element.tag.isBlock && !element.hasChildren()) {
                                            element.remove();
                                        }
                                    }
                                    // If cleaning leaves an empty body, the content HTML is kept
                                    // instead, so the description is never blank when the content
                                    // is not.
                                    videoDescription = doc.body().html();
                                    if (TextUtils.isEmpty(videoDescription)) {
                                        videoDescription = videoContent;
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                }

                // The poster falls back to the thumbnail, so a post that has only an image still
                // gets a poster.
                if (TextUtils.isEmpty(videoPoster) && !TextUtils.isEmpty(videoThumb)) {
                    videoPoster = videoThumb;
                }
                videoCatIds = "";
                List<Integer> catlist = post.categories;
                if (catlist != null && !catlist.isEmpty()) {
                    // The numeric ids are joined with commas, so categories [3, 7] are stored as
                    // "3,7"; a missing or empty list is stored as "".
                    videoCatIds = TextUtils.join(",", catlist);
                }

                videoTaglist = "";
                List<Integer> taglist = post.tags;
                if (taglist != null && !taglist.isEmpty()) {
                    videoTaglist = TextUtils.join(",", taglist);
                }

                item.title = videoTitle;
                item.date = videoPublish;
                item.dateMillis = postTimeStamp;
                item.content = videoDescription;
                item.format = post.format;
                item.duration = videoDuration;
                item.posta = videoPoster;
                item.thumb = videoThumb;
                // The same thumbnail URL fills both thumbnail fields, since no separate full-size
                // image is derived.
                item.thumbFull = videoThumb;
                item.videoUrl = showsiteUrl;
                item.streamData = mediaJson;
                item.url = videoPostUrl;
                item.categories = videoCatIds;
                item.tags = videoTaglist;
                // The flags are stored as integers, 1 for true and 0 for false.
                item.isWeb = isXData ? 1 : 0;
                item.isIFrame = isIframe ? 1 : 0;
                ((AppDatabase) holder.database).getReminderItemDao().update(item);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes one BloggerApi post back into its saved row, and returns quietly on an unsuccessful
     * response, a null body, an unknown post or any exception.
     */
    public final void saveVideoResponse(MultiHolder holder, ApiResponse<BloggerPost> apiResponse) {
        try {
            if (!apiResponse.isSuccessful()) {
                return;
            }

            BloggerPost post = apiResponse.body;
            if (post == null) {
                return;
            }
            // The saved row is found through the holder by the post's id rather than through the
            // DAO lookup used for list posts.
            VideoDownloadItem item = holder.lookupByTag(post.id);
            if (item == null) {
                return;
            }
            // The fields below follow the same derivation as saveWpPosts, but are read from this
            // post's shape.
            String videoTitle = post.title;
            String videoPublish = post.published;
            long postTimeStamp = DateUtils2.parseDate(videoPublish, false);
            String videoContent = ContentParser2.contentHtml(post.content);
            String mediaJson = ContentParser2.mediaJson(post.content);
            String videoThumb = ContentParser2.firstImage(videoContent);
            String videoPostUrl = post.url;
            String videoDescription = videoContent;
            String videoDuration = "", videoPoster = "", showsiteUrl = "";
            boolean isXData = false;
            boolean isIframe = false;
            // When the media JSON is empty, the duration, poster and iframe fields stay empty, and
            // both flags are stored as 0.
            if (!TextUtils.isEmpty(mediaJson)) {
                MediaItem mediaItem = null;
                Gson gson = new Gson();
                try {
                    mediaItem = gson.fromJson(mediaJson, MediaItem.class);
                } catch (Exception ex) {
                }

                if (mediaItem != null) {
                    if (TextUtils.isEmpty(videoTitle) && !TextUtils.isEmpty(mediaItem.title)) {
                        videoTitle = mediaItem.title;
                    }
                    if (!TextUtils.isEmpty(mediaItem.duration)) {
                        videoDuration = mediaItem.duration;
                    }
                    MediaDetails details = mediaItem.xData;
                    if (details != null) {
                        if (!TextUtils.isEmpty(details.poster)) {
                            videoPoster = details.poster;
                        }
                        if (TextUtils.isEmpty(videoThumb) && !TextUtils.isEmpty(details.thumb)) {
                            videoThumb = details.thumb;
                        }
                        isXData = details.isWeb;
                        isIframe = !TextUtils.isEmpty(details.iframeSrc);
                        showsiteUrl = isIframe ? details.iframeSrc : "";

                        // The cleaning below matches saveWpPosts: empty blocks are removed, and an
                        // empty result falls back to the content HTML.
                        if (!TextUtils.isEmpty(details.description)) {
                            try {
                                h0_2 parserSettings = h0_2.l();
                                HtmlParser parser = parserSettings.s;
                                HtmlDocument doc = parser.parseInput(new StringReader(details.description), "", parserSettings);
                                for (HtmlElement element : doc.select("*")) {
                                    // Remove empty block elements
                                    if (element != null && element.tag.isBlock && !element.hasChildren()) {
                                        element.remove();
                                    }
                                }
                                // A parse failure keeps the content HTML already assigned as the
                                // description.
                                videoDescription = doc.body().html();
                                if (TextUtils.isEmpty(videoDescription)) {
                                    videoDescription = videoContent;
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(videoPoster) && !TextUtils.isEmpty(videoThumb)) {
                videoPoster = videoThumb;
            }
            String catText = "";
            // Labels become the stored categories, so ["News", "Sports"] is stored as
            // "News,Sports".
            List<String> catlist = post.labels;
            if (catlist != null && !catlist.isEmpty()) {
                catText = TextUtils.join(",", catlist);
            }

            item.title = videoTitle;
            item.date = videoPublish;
            item.dateMillis = postTimeStamp;
            item.content = videoDescription;
            // This source gives no format or tags, so the format is fixed to "video" and the tags
            // are cleared to "" on every refresh.
            item.format = "video";
            item.duration = videoDuration;
            item.posta = videoPoster;
            item.thumb = videoThumb;
            item.thumbFull = videoThumb;
            item.videoUrl = showsiteUrl;
            item.streamData = mediaJson;
            item.url = videoPostUrl;
            item.categories = catText;
            item.tags = "";
            item.isWeb = isXData ? 1 : 0;
            item.isIFrame = isIframe ? 1 : 0;
            ((AppDatabase) holder.database).getReminderItemDao().update(item);
        } catch (Exception ex) {
        }
    }

    /**
     * The callback of a queued post request: the response is handed, on another executor, to
     * {@link #handle} of the worker that queued it.
     */
    public abstract static class ResponseHandler implements ResponseCallback<BloggerPost> {
        /**
         * The worker this handler was built by, which is the one whose database writes its
         * responses go to.
         */
        public final VideoPostSavedWorker outer;

        /**
         * It implements neither callback method itself, so each request supplies its own
         * onResponse and onFailure.
         */
        public ResponseHandler(VideoPostSavedWorker outer) {
            this.outer = outer;
        }
    }

    /** Stores a queued post response: same as saveVideoResponse. */
    @SuppressWarnings("unchecked")
    public final void handle(MultiHolder holder, ApiResponse response) {
        // Runs on the caller's thread, which here is the executor thread created for the queued
        // response.
        saveVideoResponse(holder, response);
    }
}
