/*
 * Refreshes locally stored post rows from a remote source as a background WorkManager job. doWork
 * collects the ids held in every stored entry. It then either asks a Blogger endpoint for each id,
 * when a site URL and blog id are configured, or requests all of them in one call to a
 * post-listing service. Responses flow into updatePostFromResponse or updatePostsFromList, which
 * rebuild the title, date, content, media and category fields and update the matching row in
 * place. Rows are only updated, never inserted, and a preference flag records that a refresh
 * succeeded.
 */
package org.fenmero.mauritania.service.modules.muv;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.api2.ApiClient;

import app.model.blogger.BloggerPost;

import app.network.blogger.BloggerApi;

import com.google.gson.Gson;

import config.AppConfig;

import app.data.database.MultiHolder;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;

import app.model3.NoteEntry;

import app.html.ContentParser2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.MediaDetails;
import media.MediaItem;

import network.ApiCall;
import network.ApiResponse;
import network.ResponseCallback;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.htmlparser.HtmlParser;

import app.dispatch.TaskRunnable2;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.model.post.WpPost;

public class MuvPostRecentWorker extends Worker {

    public MuvPostRecentWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * The result covers only the synchronous part of the work. In the Blogger path, success is
     * returned after the first fetch even if that fetch failed, while the other posts may still be
     * in flight.
     */
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            MultiHolder components = ((MyApplication) context).getRepository();
            AppConfig appConfig = AppUtils.getAppConfig(context);
            String baseUrl = "";
            String blogId = "";
            String apiKey = "";
            // The page size defaults to 15, and only a configured value of at least 15 replaces
            // it: 30 gives 30, but 10 keeps 15.
            int postPerPage = 15;
            if (appConfig != null) {
                baseUrl = appConfig.url;
                blogId = appConfig.googleBlogId;
                // The API key comes from a separate static configuration rather than the loaded
                // config object, and is read only when a config was loaded.
                apiKey = app.ads2.AppConfig.getBloggerMuvApiKey();
                if (appConfig.postPerPage >= 15) postPerPage = appConfig.postPerPage;
            }
            // Every stored entry contributes its text field as a post id, so rows with text "12"
            // and "40" give postIds "12,40".
            List<NoteEntry> notModels = ((AppDatabase) components.database).getChannelItemDao().getAll();
            String postIds = "";
            if (notModels != null && !notModels.isEmpty()) {
                List<String> postIdsList = new ArrayList<>();
                for (NoteEntry Model : notModels) {
                    postIdsList.add(Model.text);
                }
                if (!postIdsList.isEmpty())
                    postIds = TextUtils.join(",", postIdsList);
            }
            // With no stored entries there is nothing to refresh, so the job reports failure
            // rather than success.
            if (TextUtils.isEmpty(postIds)) {
                return Result.failure();
            }
            // The Blogger path is chosen only when both the site URL and the blog id are non-blank
            // after trimming; otherwise the listing service is used.
            boolean hasGoogle = !TextUtils.isEmpty(baseUrl.trim()) && !TextUtils.isEmpty(blogId.trim());
            if (hasGoogle) {
                // The first post is fetched synchronously, the others are queued
                boolean isFirst = true;
                for (String postId : TextUtils.split(postIds, ",")) {
                    if (isFirst) {
                        isFirst = false;
                        // execute blocks the worker thread until the first post arrives, so that
                        // post is stored before doWork returns.
                        ApiCall<BloggerPost> call = BloggerApi.getInstance().getPost(blogId, postId, apiKey);
                        ApiResponse<BloggerPost> response = call.execute();
                        if (response.isSuccessful()) {
                            // The refreshed flag is set only when this first request succeeds; the
                            // queued responses never set it.
                            AppPrefs.setRecentMuvRefreshed(context, true);
                            updatePostFromResponse(components, response);
                        }
                    } else {
                        ApiCall<BloggerPost> call = BloggerApi.getInstance().getPost(blogId, postId, apiKey);
                        // Queued requests may complete after doWork has already returned, so their
                        // updates are not reflected in the worker result.
                        call.enqueue(new ResponseHandler(MuvPostRecentWorker.this) {
                            @Override
                            public void onResponse(ApiCall<BloggerPost> call, ApiResponse<BloggerPost> response) {
                                // A new single-thread executor is created for each response, so
                                // the handling runs off the callback thread. shutdown still lets
                                // the submitted task finish before the executor's thread ends.
                                ExecutorService networkIO = Executors.newSingleThreadExecutor();
                                networkIO.execute(new TaskRunnable2(this, components, response));
                                networkIO.shutdown();
                            }

                            // A failed queued request is dropped silently and not retried.
                            @Override
                            public void onFailure(ApiCall<BloggerPost> call, Throwable t) {
                            }
                        });
                    }
                }
            } else {
                // One request carries the whole joined id list together with postPerPage.
                ApiCall<List<WpPost>> call = ApiClient.getService(context).fetchIncludedPosts(postIds, postPerPage);
                ApiResponse<List<WpPost>> response = call.execute();
                if (!response.isSuccessful()) {
                    return Result.failure();
                }
                List<WpPost> posts = response.body;
                // An empty or missing body still counts as success but leaves the refreshed flag
                // unchanged.
                if (posts == null || posts.isEmpty()) return Result.success();
                AppPrefs.setRecentMuvRefreshed(context, true);
                updatePostsFromList(components, posts);
            }
            return Result.success();
        } catch (Exception ignored) {
        }
        // Any exception from the configuration, database or network calls ends here as a failure.
        return Result.failure();
    }

    /**
     * Overwrites the stored row whose id matches the fetched Blogger post. It returns without
     * change when the response failed, has no body, or matches no row, and it swallows any
     * exception so a bad post never reaches the caller.
     */
    public final void updatePostFromResponse(MultiHolder components, ApiResponse<BloggerPost> response) {
        try {
            if (!response.isSuccessful()) {
                return;
            }
            BloggerPost post = response.body;
            if (post == null) {
                return;
            }
            String postId = post.id;
            NoteEntry NoteEntry = ((AppDatabase) components.database).getChannelItemDao().findById(postId);
            if (NoteEntry == null) {
                return;
            }
            String title = post.title;
            long postDate = DateUtils2.parseDate(post.published, false);
            // Content and media JSON are both extracted from the raw post HTML. The image is then
            // taken from the extracted content, so it depends on contentHtml running first.
            String content = ContentParser2.contentHtml(post.content);
            String json = ContentParser2.mediaJson(post.content);
            String image = ContentParser2.firstImage(content);
            String duration = "";
            String poster = "";
            String iframeSrc = "";
            boolean hasIframe = false;
            boolean isWeb = false;
            // The media JSON can fill or override several fields. If it fails to parse, the
            // defaults below remain, but the raw JSON is still saved as streamData.
            if (!TextUtils.isEmpty(json)) {
                try {
                    Gson gson = new Gson();
                    MediaItem mediaItem = gson.fromJson(json, MediaItem.class);
                    if (mediaItem != null) {
                        // The title falls back to the media title only when the post title is
                        // empty.
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                            title = mediaItem.title;
                        }
                        duration = !TextUtils.isEmpty(mediaItem.duration) ? mediaItem.duration : "";
                        MediaDetails data = mediaItem.xData;
                        if (data != null) {
                            poster = !TextUtils.isEmpty(data.poster) ? data.poster : "";
                            // The media thumb is used only when the content held no image.
                            if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(data.thumb)) {
                                image = data.thumb;
                            }
                            isWeb = data.isWeb;
                            hasIframe = !TextUtils.isEmpty(data.iframeSrc);
                            iframeSrc = hasIframe ? data.iframeSrc : "";
                            // A non-empty description, once cleaned, replaces the extracted
                            // content entirely.
                            if (!TextUtils.isEmpty(data.description)) {
                                String descHtml = data.description;
                                h0_2 context = h0_2.l();
                                HtmlParser parser = context.s;
                                HtmlDocument doc = parser.parse(new StringReader(descHtml), "", context);
                                // Each element whose tag is flagged inline and whose
                                // hasNoChildren() returns false is removed. The remaining body
                                // HTML becomes the new content, and an empty result keeps the
                                // earlier content.
                                for (HtmlElement el : doc.select("*")) {
                                    if (el != null && el.tag.isInline && !el.hasNoChildren()) {
                                        el.remove();
                                    }
                                }
                                descHtml = doc.body().html();
                                if (!TextUtils.isEmpty(descHtml)) {
                                    content = descHtml;
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // The poster falls back to the image, so a post whose only media is an inline image
            // still gets a poster.
            if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(image)) {
                poster = image;
            }
            String categories = "";
            String tags = "";
            List<String> labels = post.labels;
            if (labels != null && !labels.isEmpty()) {
                // Labels become a comma-joined category string, so ["News","Sports"] gives
                // "News,Sports"; tags stay empty for Blogger posts.
                categories = TextUtils.join(",", labels);
            }
            NoteEntry.title = title;
            NoteEntry.date = post.published;
            NoteEntry.dateMillis = postDate;
            NoteEntry.content = content;
            // Every Blogger post is stored with format "video", whereas the listing path copies
            // each post's own format.
            NoteEntry.format = "video";
            NoteEntry.duration = duration;
            NoteEntry.posta = poster;
            NoteEntry.thumb = image;
            // thumb and thumbFull always receive the same image.
            NoteEntry.thumbFull = image;
            NoteEntry.videoUrl = iframeSrc;
            NoteEntry.streamData = json;
            NoteEntry.url = post.url;
            NoteEntry.categories = categories;
            NoteEntry.tags = tags;
            // Booleans are stored as 1 or 0.
            NoteEntry.isWeb = isWeb ? 1 : 0;
            NoteEntry.isIFrame = hasIframe ? 1 : 0;
            ((AppDatabase) components.database).getChannelItemDao().update(NoteEntry);
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the same field rebuild as updatePostFromResponse to a batch of listing-service
     * posts. The try sits inside the loop, so an exception or a missing row skips only that one
     * post.
     */
    public final void updatePostsFromList(MultiHolder components, List<WpPost> posts) {
        for (WpPost post : posts) {
            try {
                // The numeric post id is turned into the string form used as the row key.
                String postId = String.valueOf(post.postId);
                NoteEntry NoteEntry = ((AppDatabase) components.database).getChannelItemDao().findById(postId);
                if (NoteEntry == null) {
                    continue;
                }
                // title.rendered and content.rendered are read without null checks; a null there
                // throws, and the catch skips the post.
                String title = post.title.rendered;
                long postDate = DateUtils2.parseDate(post.date, false);
                String content = ContentParser2.contentHtml(post.content.rendered);
                String json = ContentParser2.mediaJson(post.content.rendered);
                String image = ContentParser2.firstImage(content);
                // The featured media URL is a second image source. It is used only when the
                // content has no image and the lowercased URL contains a known image extension
                // anywhere, so "PHOTO.JPG?w=300" qualifies.
                if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String lowercaseUrl = post.featuredMediaUrl.toLowerCase(Locale.US);
                    if (lowercaseUrl.contains(".jpg") || lowercaseUrl.contains(".jpeg") ||
                            lowercaseUrl.contains(".png") || lowercaseUrl.contains(".gif")) {
                        image = post.featuredMediaUrl;
                    }
                }
                String duration = "";
                String poster = "";
                String iframeSrc = "";
                boolean hasIframe = false;
                boolean isWeb = false;
                // As in the Blogger path, the media JSON can supply the title, duration, poster,
                // thumb, iframe source and description-based content.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        MediaItem mediaItem = gson.fromJson(json, MediaItem.class);
                        if (mediaItem != null) {
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                                title = mediaItem.title;
                            }
                            duration = !TextUtils.isEmpty(mediaItem.duration) ? mediaItem.duration : "";
                            MediaDetails details = mediaItem.xData;
                            if (details != null) {
                                poster = !TextUtils.isEmpty(details.poster) ? details.poster : "";
                                if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(details.thumb)) {
                                    image = details.thumb;
                                }
                                isWeb = details.isWeb;
                                hasIframe = !TextUtils.isEmpty(details.iframeSrc);
                                iframeSrc = hasIframe ? details.iframeSrc : "";
                                if (!TextUtils.isEmpty(details.description)) {
                                    String descHtml = details.description;
                                    h0_2 context = h0_2.l();
                                    HtmlParser parser = context.s;
                                    HtmlDocument doc = parser.parse(new StringReader(descHtml), "", context);
                                    // Applies the same removal rule as the Blogger path:
                                    // inline-flagged elements whose hasNoChildren() is false are
                                    // dropped, and the remaining body replaces the content if it
                                    // is non-empty.
                                    for (HtmlElement el : doc.select("*")) {
                                        if (el != null && el.tag.isInline && !el.hasNoChildren()) {
                                            el.remove();
                                        }
                                    }
                                    descHtml = doc.body().html();
                                    if (!TextUtils.isEmpty(descHtml)) {
                                        content = descHtml;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(image)) {
                    poster = image;
                }
                String categories = "";
                String tags = "";
                List<Integer> categoryIds = post.categories;
                if (categoryIds != null && !categoryIds.isEmpty()) {
                    // Category and tag ids are joined as comma lists, so categories [3, 7] give
                    // "3,7".
                    categories = TextUtils.join(",", categoryIds);
                }
                List<Integer> tagIds = post.tags;
                if (tagIds != null && !tagIds.isEmpty()) {
                    tags = TextUtils.join(",", tagIds);
                }
                NoteEntry.title = title;
                NoteEntry.date = post.date;
                NoteEntry.dateMillis = postDate;
                NoteEntry.content = content;
                // The format is copied from the post, unlike the fixed "video" used for Blogger
                // posts.
                NoteEntry.format = post.format;
                NoteEntry.duration = duration;
                NoteEntry.posta = poster;
                NoteEntry.thumb = image;
                NoteEntry.thumbFull = image;
                NoteEntry.videoUrl = iframeSrc;
                NoteEntry.streamData = json;
                NoteEntry.url = post.link;
                NoteEntry.categories = categories;
                NoteEntry.tags = tags;
                NoteEntry.isWeb = isWeb ? 1 : 0;
                NoteEntry.isIFrame = hasIframe ? 1 : 0;
                ((AppDatabase) components.database).getChannelItemDao().update(NoteEntry);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The callback of a queued post request: the response is handed, on another executor, to
     * {@link #handle} of the worker that queued it.
     */
    public abstract static class ResponseHandler implements ResponseCallback<BloggerPost> {
        /**
         * Holds the worker given at construction, for the callback's whole lifetime.
         */
        public final MuvPostRecentWorker outer;

        public ResponseHandler(MuvPostRecentWorker outer) {
            this.outer = outer;
        }
    }

    /** Stores a queued post response: same as updatePostFromResponse. */
    @SuppressWarnings("unchecked")
    public final void handle(MultiHolder holder, ApiResponse response) {
        // Accepts a raw ApiResponse, so treating its body as a BloggerPost relies on an unchecked
        // conversion.
        updatePostFromResponse(holder, response);
    }
}
