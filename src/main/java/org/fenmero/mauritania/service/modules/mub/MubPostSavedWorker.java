/*
 * Refreshes the locally stored saved-post rows with fresh content from one of two remote sources.
 * doWork reads every stored CaptionItem from the history DAO, joins their value fields into a
 * comma-separated id list, and fails when that list is empty. When the config supplies both a site
 * URL and a blog id, each id is requested from BloggerApi one at a time and results go to
 * savePost; otherwise the ids go to PostApi in groups and each returned list goes to saveWpPosts.
 * Both save methods look up an existing row, rebuild its fields from the post body and embedded
 * media JSON, and update that same row, so a post with no stored row is never inserted.
 */
package org.fenmero.mauritania.service.modules.mub;

import aj.b_2;
import aj.d_2;
import aj.z_2;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.api.PostApi;
import config.AppConfig;
import app.data.database.MultiHolder;
import app.dispatch.BackgroundTask;
import app.html.ContentParser2;
import app.model.blogger.BloggerPost;
import app.model.post.WpPost;
import app.model2.CaptionItem;
import app.network.RetrofitProvider;
import app.network.blogger.BloggerApi;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import dg.f_2;
import dg.h_2;

import eg.j_2;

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

/**
 * Background worker that refreshes stored post metadata from the remote API.
 */
public class MubPostSavedWorker extends Worker {
    public MubPostSavedWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Any exception thrown below, including a cast or network error, becomes Failure instead
        // of propagating out of the worker.
        try {
            Context ctx = getApplicationContext();
            // The application context is cast to MyApplication; under any other Application class
            // the cast throws and the catch below turns it into Failure.
            MultiHolder holder = ((MyApplication) ctx).getRepository();

            // These empty defaults mean that without a config the REST branch is taken, since
            // siteUrl.trim() stays empty.
            String siteUrl = "";
            String blogId = "";
            String apiKey = "";
            int limit = 15;
            AppConfig cfg = AppUtils.getMubAppConfig(ctx);
            if (cfg != null) {
                siteUrl = cfg.url;
                blogId = cfg.googleBlogId;
                apiKey = app.ads2.AppConfig.getBloggerMubApiKey();
                // The page size has a floor of 15: a configured 10 gives 15, while a configured 25
                // stays 25.
                limit = cfg.postPerPage >= 15 ? cfg.postPerPage : 15;
            }
            // Each stored row's value field is treated as a remote post id, joined in DAO order,
            // so rows with values 12, 40 and 7 give "12,40,7".
            List<CaptionItem> items = ((AppDatabase) holder.value).getHistoryDao().getAll();
            String categories = "";
            if (items != null && !items.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for (CaptionItem it : items) {
                    ids.add(it.value);
                }
                if (!ids.isEmpty()) {
                    categories = TextUtils.join(",", ids);
                }
            }
            // With no stored rows there is nothing to refresh, and the worker reports Failure,
            // which WorkManager does not retry.
            if (TextUtils.isEmpty(categories)) {
                return new ListenableWorker.Result.Failure();
            }
            if (TextUtils.isEmpty(categories)) {
                return new ListenableWorker.Result.Failure();
            }
            // Both values must be non-blank after trimming for the Blogger path; if either is
            // blank the REST path runs instead.
            if (!TextUtils.isEmpty(siteUrl.trim()) && !TextUtils.isEmpty(blogId.trim())) {
                String[] ids = TextUtils.split(categories, ",");
                // The first post is fetched synchronously, the rest are enqueued.
                boolean first = true;
                for (String id : ids) {
                    if (first) {
                        first = false;
                        // The refreshed flag and savePost run only when res.a() is true; otherwise
                        // this id is skipped without failing the worker.
                        b_2<BloggerPost> call = BloggerApi.getInstance().getPost(blogId, id, apiKey);
                        z_2<BloggerPost> res = call.c();
                        if (res.a()) {
                            AppPrefs.setSavedMubRefreshed(ctx, true);
                            savePost(holder, res);
                        }
                        continue;
                    }
                    b_2<BloggerPost> call = BloggerApi.getInstance().getPost(blogId, id, apiKey);
                    // Each later id gets its own ResponseHandler, whose success callback passes
                    // holder and the response to a BackgroundTask on a new single-thread executor;
                    // shutdown right after execute lets that one task finish and then ends the
                    // thread.
                    d_2<BloggerPost> cb = new ResponseHandler(MubPostSavedWorker.this) {
                        @Override
                        public void a(b_2<BloggerPost> c, z_2<BloggerPost> res) {
                            ExecutorService exec = Executors.newSingleThreadExecutor();
                            MultiHolder h = holder;
                            exec.execute(new BackgroundTask(this, h, res));
                            exec.shutdown();
                        }

                        // A failed queued request is ignored here, so that post's stored row stays
                        // as it was.
                        @Override
                        public void b(b_2<BloggerPost> c, Throwable e) {
                        }
                    };
                    // doWork does not wait on the callbacks registered here, so it can return
                    // Success before any of them has run.
                    call.B(cb);
                }
            } else {
                // This path does not use blogId or apiKey; the service is built from the context
                // alone.
                PostApi api = RetrofitProvider.createService(ctx);
                // The ids go out in groups of at most the limit, one call per group, so ids
                // matching no post simply do not come back.
                for (String group : AppUtils.idGroups(categories, limit)) {
                    // The same limit sizes the group and is sent with it, so with the floor of 15,
                    // twenty ids go out as groups of at most 15.
                    b_2<List<WpPost>> call = api.fetchIncludedPosts(group, limit);
                    z_2<List<WpPost>> res = call.c();
                    // One failed group ends the whole run with Failure, though groups saved before
                    // it keep their updates.
                    if (!res.a()) {
                        return new ListenableWorker.Result.Failure();
                    }
                    List<WpPost> posts = res.b;
                    // An empty result for a group is not an error; the loop moves on without
                    // setting the refreshed flag.
                    if (posts == null || posts.isEmpty()) {
                        continue;
                    }
                    AppPrefs.setSavedMubRefreshed(ctx, true);
                    saveWpPosts(holder, posts);
                }
            }
        } catch (Exception e) {
            return new ListenableWorker.Result.Failure();
        }
        return new ListenableWorker.Result.Success();
    }

    /**
     * Rewrites each stored row whose id matches a returned post; posts with no stored row are
     * skipped, and because the try sits inside the loop, an exception in one post abandons only
     * that post.
     */
    public final void saveWpPosts(MultiHolder holder, List<WpPost> posts) {
        for (WpPost post : posts) {
            try {
                String postId = String.valueOf(post.postId);
                CaptionItem existing = ((AppDatabase) holder.value).getHistoryDao().findById(postId);
                if (existing == null) {
                    continue;
                }
                String title = post.title.rendered;
                String publishedAt = post.date;
                String body = post.content.rendered;
                long date = DateUtils2.parseDate(publishedAt, false);
                String html = ContentParser2.contentHtml(body);
                String mediaJson = ContentParser2.mediaJson(body);
                // The thumbnail comes first from the cleaned HTML, then from the featured media
                // URL, then from the media JSON's thumb, each tried only when the earlier ones
                // gave nothing.
                String thumb = ContentParser2.firstImage(html);
                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String fe = post.featuredMediaUrl.toLowerCase(Locale.US);
                    // The featured URL counts if its lower-cased form contains one of these
                    // extensions anywhere, so "photo.PNG?x=1" qualifies but a ".webp" URL does
                    // not; Locale.US keeps the lower-casing independent of the device language.
                    if (fe.contains(".jpg") || fe.contains(".jpeg") || fe.contains(".png") || fe.contains(".gif")) {
                        thumb = post.featuredMediaUrl;
                    }
                }
                String duration = "";
                String content = html;
                String cover = "";
                String iframe = "";
                String postFormat = post.format;
                boolean isWeb = false;
                boolean hasIframe = false;
                // Embedded media JSON can override several fields; JSON that Gson cannot parse is
                // treated as if there were none.
                if (!TextUtils.isEmpty(mediaJson)) {
                    MediaItem mediaItem = null;
                    try {
                        mediaItem = new Gson().fromJson(mediaJson, MediaItem.class);
                    } catch (Exception e) {
                        mediaItem = null;
                    }
                    if (mediaItem != null) {
                        // The media title only fills in a missing post title and never replaces
                        // one.
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                            title = mediaItem.title;
                        }
                        if (!TextUtils.isEmpty(mediaItem.duration)) {
                            duration = mediaItem.duration;
                        }
                        if (mediaItem.xData != null) {
                            MediaDetails details = mediaItem.xData;
                            if (!TextUtils.isEmpty(details.poster)) {
                                cover = details.poster;
                            }
                            if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(details.thumb)) {
                                thumb = details.thumb;
                            }
                            // isWeb is copied as given, so media without xData leaves it false.
                            isWeb = details.isWeb;
                            if (!TextUtils.isEmpty(details.iframeSrc)) {
                                hasIframe = true;
                                iframe = details.iframeSrc;
                            }
                            // A non-empty description is parsed, elements for which
                            // AppUtils.hasEmbeddedMedia is true are excluded from the per-element
                            // call, and a non-empty result replaces the cleaned body HTML as the
                            // stored content; any parse error keeps the body HTML.
                            if (!TextUtils.isEmpty(details.description)) {
                                try {
                                    h0_2 ectx = h0_2.l();
                                    j_2 parser = (j_2) ectx.s;
                                    f_2 doc = parser.e(new StringReader(details.description), "", ectx);
                                    for (h_2 el : doc.t0("*")) {
                                        if (el != null && el.v.u && !el.h0() && !AppUtils.hasEmbeddedMedia(el)) {
                                            el.H();
                                        }
                                    }
                                    String parsed = doc.y0().i0();
                                    if (!TextUtils.isEmpty(parsed)) {
                                        content = parsed;
                                    }
                                } catch (Exception e2) {
                                }
                            }
                        }
                    }
                }
                // The cover falls back to the thumbnail, so a post that only has a thumbnail uses
                // it for both fields.
                if (TextUtils.isEmpty(cover) && !TextUtils.isEmpty(thumb)) {
                    cover = thumb;
                }
                String catIds = "";
                // Category and tag id lists are joined with commas, and a null or empty list
                // stores an empty string.
                if (post.categories != null && !post.categories.isEmpty()) {
                    catIds = TextUtils.join(",", post.categories);
                }
                String tagIds = "";
                if (post.tags != null && !post.tags.isEmpty()) {
                    tagIds = TextUtils.join(",", post.tags);
                }
                // The existing row object itself is changed and passed to update, so it keeps its
                // key and every field not assigned here.
                CaptionItem updated = existing;
                updated.title = title;
                updated.date = publishedAt;
                updated.dateMillis = date;
                updated.content = content;
                updated.format = postFormat;
                updated.duration = duration;
                updated.posta = cover;
                updated.thumb = thumb;
                // No separate full-size image is derived, so thumbFull always equals thumb.
                updated.thumbFull = thumb;
                updated.videoUrl = iframe;
                updated.streamData = mediaJson;
                updated.url = post.link;
                updated.categories = catIds;
                updated.tags = tagIds;
                updated.isWeb = isWeb ? 1 : 0;
                updated.isIFrame = hasIframe ? 1 : 0;
                ((AppDatabase) holder.value).getHistoryDao().update(updated);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same rebuild as saveWpPosts for a Blogger post, but the row is found by post.id through
     * holder.lookupByName, labels become the categories and tags are cleared. It returns without
     * change when res.a() is false, when response.b is null or when no row matches, and any later
     * exception is swallowed.
     */
    public final void savePost(MultiHolder holder, z_2<BloggerPost> response) {
        try {
            if (!response.a()) {
                return;
            }
            BloggerPost post = response.b;
            if (post == null) {
                return;
            }
            CaptionItem existing = holder.lookupByName(post.id);
            if (existing == null) {
                return;
            }
            String title = post.title;
            String publishedAt = post.published;
            String body = post.content;
            long date = DateUtils2.parseDate(publishedAt, false);
            String html = ContentParser2.contentHtml(body);
            String mediaJson = ContentParser2.mediaJson(body);
            String thumb = ContentParser2.firstImage(html);
            String duration = "";
            String content = html;
            String cover = "";
            String iframe = "";
            // Every post saved through this method is stored with format "video", whatever its
            // content holds.
            String postFormat = "video";
            boolean isWeb = false;
            boolean hasIframe = false;
            if (!TextUtils.isEmpty(mediaJson)) {
                MediaItem mediaItem = null;
                try {
                    mediaItem = new Gson().fromJson(mediaJson, MediaItem.class);
                } catch (Exception e) {
                    mediaItem = null;
                }
                if (mediaItem != null) {
                    if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                        title = mediaItem.title;
                    }
                    if (!TextUtils.isEmpty(mediaItem.duration)) {
                        duration = mediaItem.duration;
                    }
                    if (mediaItem.xData != null) {
                        MediaDetails details = mediaItem.xData;
                        if (!TextUtils.isEmpty(details.poster)) {
                            cover = details.poster;
                        }
                        if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(details.thumb)) {
                            thumb = details.thumb;
                        }
                        isWeb = details.isWeb;
                        if (!TextUtils.isEmpty(details.iframeSrc)) {
                            hasIframe = true;
                            iframe = details.iframeSrc;
                        }
                        if (!TextUtils.isEmpty(details.description)) {
                            try {
                                h0_2 ectx = h0_2.l();
                                j_2 parser = (j_2) ectx.s;
                                f_2 doc = parser.e(new StringReader(details.description), "", ectx);
                                for (h_2 el : doc.t0("*")) {
                                    if (el != null && el.v.u && !el.h0() && !AppUtils.hasEmbeddedMedia(el)) {
                                        el.H();
                                    }
                                }
                                String parsed = doc.y0().i0();
                                if (!TextUtils.isEmpty(parsed)) {
                                    content = parsed;
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(cover) && !TextUtils.isEmpty(thumb)) {
                cover = thumb;
            }
            String labels = "";
            if (post.labels != null && !post.labels.isEmpty()) {
                labels = TextUtils.join(",", post.labels);
            }
            CaptionItem updated = existing;
            updated.title = title;
            updated.date = post.published;
            updated.dateMillis = date;
            updated.content = content;
            updated.format = postFormat;
            updated.duration = duration;
            updated.posta = cover;
            updated.thumb = thumb;
            updated.thumbFull = thumb;
            updated.videoUrl = iframe;
            updated.streamData = mediaJson;
            updated.url = post.url;
            updated.categories = labels;
            // Labels already fill categories, so tags is set to empty instead of keeping a value
            // from an earlier save.
            updated.tags = "";
            updated.isWeb = isWeb ? 1 : 0;
            updated.isIFrame = hasIframe ? 1 : 0;
            ((AppDatabase) holder.value).getHistoryDao().update(updated);
        } catch (Exception e) {
        }
    }

    /**
     * The callback of a queued post request: the response is handed, on another executor, to
     * {@link #handle} of the worker that queued it.
     */
    public abstract static class ResponseHandler implements d_2<BloggerPost> {
        /**
         * Holds the worker passed at construction, which the anonymous subclass in doWork can
         * reach.
         */
        public final MubPostSavedWorker outer;

        public ResponseHandler(MubPostSavedWorker outer) {
            this.outer = outer;
        }
    }

    /** Stores a queued post response: same as savePost. */
    @SuppressWarnings("unchecked")
    public final void handle(MultiHolder holder, Object response) {
        // The cast is unchecked and sits outside savePost's try block, so a response whose
        // contents are not BloggerPost fails only later, where they are used inside savePost, and
        // is then swallowed there.
        savePost(holder, (z_2<BloggerPost>) response);
    }
}
