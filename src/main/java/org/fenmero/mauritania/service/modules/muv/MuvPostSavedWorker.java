/*
 * Refreshes saved items by fetching each one's remote post again and overwriting the matching
 * NameEntry row with the new content. doWork reads the app config and joins the text field of
 * every row from getAlertItemDao into a comma list of ids. It then takes one of two paths. When
 * both the blog url and the blog id are set, each id goes to BloggerApi and its response goes to
 * saveSingle. Otherwise the ids are fetched in groups through ApiClient and each returned list
 * goes to saveAll. Both save methods derive the same fields (content HTML, media JSON, thumbnail,
 * poster, duration, iframe source) and swallow per-post exceptions, while any exception escaping
 * doWork turns the run into a failure.
 */
package org.fenmero.mauritania.service.modules.muv;

import aj.b_2;
import aj.d_2;
import aj.z_2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.blogger.BloggerApi;

import app.model.blogger.BloggerPost;

import com.google.gson.Gson;

import config.AppConfig;
import static app.ads2.AppConfig.getBloggerMuvApiKey;

import app.data.database.MultiHolder;

import dg.f_2;
import dg.h_2;

import eg.j_2;

import app.model3.NameEntry;

import app.html.ContentParser2;

import media.MediaDetails;
import media.MediaItem;

import app.api2.ApiClient;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import app.model.post.WpPost;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public class MuvPostSavedWorker extends Worker {

    public MuvPostSavedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            MyApplication app = (MyApplication) context;
            MultiHolder db = app.getRepository();
            AppConfig cfg = AppUtils.getAppConfig(context);
            String blogUrl = "";
            String blogId = "";
            String apiKey = "";
            // The page size starts at 15 and is used as is when there is no config; a configured
            // postPerPage below 15 is raised to 15, so 10 becomes 15 while 30 stays 30.
            int perPage = 15;
            if (cfg != null) {
                blogUrl = cfg.url;
                blogId = cfg.googleBlogId;
                apiKey = getBloggerMuvApiKey();
                int per = cfg.postPerPage;
                if (per < 15) per = 15;
                perPage = per;
            }
            // Each row's text is taken as a remote post id, so rows holding "12" and "40" give ids
            // "12,40"; a null or empty table leaves ids empty.
            List<NameEntry> items = ((AppDatabase) db.value).getAlertItemDao().getAll();
            String ids = "";
            if (items != null && !items.isEmpty()) {
                List<String> list = new ArrayList<>();
                for (NameEntry e : items) {
                    list.add(e.text);
                }
                if (!list.isEmpty()) {
                    ids = TextUtils.join(",", list);
                }
            }
            // With no saved ids the run ends as a failure rather than a success.
            if (TextUtils.isEmpty(ids)) {
                return Result.failure();
            }
            // Both values must be non-blank after trimming; when the config is null they stay ""
            // and the grouped request path below is used.
            boolean useBlogger = !TextUtils.isEmpty(blogUrl.trim()) && !TextUtils.isEmpty(blogId.trim());
            if (useBlogger) {
                String[] idArr = TextUtils.split(ids, ",");
                boolean first = true;
                // The first post is fetched synchronously, the rest are enqueued.
                for (String pid : idArr) {
                    if (first) {
                        // Only for this first id is the response taken from c() inside doWork; the
                        // refreshed flag is set before saving and only when a() holds, and
                        // saveSingle checks a() again itself.
                        b_2<BloggerPost> call = BloggerApi.getInstance().getPost(blogId, pid, apiKey);
                        z_2<BloggerPost> resp = call.c();
                        if (resp.a()) {
                            AppPrefs.setSavedMuvRefreshed(context, true);
                            saveSingle(db, resp);
                        }
                        first = false;
                    } else {
                        // Later ids are handed to B with a callback; the loop does not wait for
                        // them, so doWork can return success before these saves run.
                        b_2<BloggerPost> call = BloggerApi.getInstance().getPost(blogId, pid, apiKey);
                        call.B(new d_2<BloggerPost>() {
                            @Override
                            public void a(b_2<BloggerPost> call, z_2<BloggerPost> response) {
                                // Each response gets its own single-thread executor; shutdown
                                // still lets the already submitted saveSingle task run to
                                // completion.
                                ExecutorService executor = Executors.newSingleThreadExecutor();
                                executor.execute(() -> saveSingle(db, response));
                                executor.shutdown();
                            }

                            // A failed request for a later id is dropped, and its row keeps its
                            // old values.
                            @Override
                            public void b(b_2<BloggerPost> call, Throwable t) {
                            }
                        });
                    }
                }
            } else {
                // Saved ids go out in groups of at most the page size, one request per group. A
                // failed response fails the work, but an empty body still succeeds.
                for (String group : AppUtils.idGroups(ids, perPage)) {
                    // A response for which a() is false fails the whole run, even if earlier
                    // groups were already saved.
                    z_2<List<WpPost>> first2 = ApiClient.getService(context).fetchIncludedPosts(group, perPage).c();
                    if (!first2.a()) {
                        return Result.failure();
                    }
                    List<WpPost> posts2 = first2.b;
                    // The refreshed flag is set only when a group returns at least one post.
                    if (posts2 != null && !posts2.isEmpty()) {
                        AppPrefs.setSavedMuvRefreshed(context, true);
                        saveAll(db, posts2);
                    }
                }
            }
            return Result.success();
        } catch (Exception e) {
            return Result.failure();
        }
    }

    /**
     * Matches each post to its row by the string form of postId and skips posts with no saved row.
     * Each post has its own try block, so an exception skips only that post and the remaining ones
     * are still stored.
     */
    public final void saveAll(MultiHolder db, List<WpPost> posts) {
        for (WpPost p : posts) {
            try {
                String postId = String.valueOf(p.postId);
                NameEntry item = ((AppDatabase) db.value).getAlertItemDao().findByPostId(postId);
                if (item == null) continue;

                String title = p.title.rendered;
                String sourceDate = p.date;
                long tsMillis = DateUtils2.parseDate(sourceDate, false);

                String html = ContentParser2.contentHtml(p.content.rendered);

                String json = ContentParser2.mediaJson(p.content.rendered);
                // The thumbnail is the first image in the cleaned content HTML, with two fallbacks
                // applied only while it is still empty.
                String thumb = ContentParser2.firstImage(html);
                // The featured media URL is used only if its lower-cased form contains an image
                // extension, so "a.PNG?x=1" qualifies through ".png" while "v.mp4" does not.
                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(p.featuredMediaUrl)) {
                    String m = p.featuredMediaUrl.toLowerCase(Locale.US);
                    if (m.contains(".jpg") || m.contains(".jpeg") || m.contains(".png") || m.contains(".gif")) {
                        thumb = p.featuredMediaUrl;
                    }
                }
            String dur = "";
            String dir = "";
            boolean isWeb = false;
            boolean hasChannel = false;
            String channel = "";

            // The embedded media JSON can supply the title only when the post has none, plus the
            // duration and poster, a thumbnail when none was found yet, the web flag and an iframe
            // source. If parsing throws, all of these keep their defaults.
            if (!TextUtils.isEmpty(json)) {
                try {
                    MediaItem wrapper = new Gson().fromJson(json, MediaItem.class);
                    if (wrapper != null) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(wrapper.title)) title = wrapper.title;
                        dur = TextUtils.isEmpty(wrapper.duration) ? "" : wrapper.duration;
                        MediaDetails md = wrapper.xData;
                        if (md != null) {
                            dir = TextUtils.isEmpty(md.poster) ? "" : md.poster;
                            if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(md.thumb)) thumb = md.thumb;
                            isWeb = md.isWeb;
                            if (!TextUtils.isEmpty(md.iframeSrc)) {
                                hasChannel = true;
                                channel = md.iframeSrc;
                            }
                            // Every element of the description for which v.u holds, h0() is false
                            // and AppUtils.hasEmbeddedMedia is false gets H() called on it. The
                            // result of y0().i0() then replaces the content HTML, but only if it
                            // is non-empty; an exception here keeps the earlier HTML.
                            try {
                                String evhtml = md.description;
                                if (!TextUtils.isEmpty(evhtml)) {
                                    h0_2 ctxEv = h0_2.l();
                                    f_2 docEv = ((j_2) ctxEv.s).e(new StringReader(evhtml), "", ctxEv);
                                    for (h_2 elEv : docEv.t0("*")) {
                                        if (elEv != null && elEv.v.u && !elEv.h0() && !AppUtils.hasEmbeddedMedia(elEv)) {
                                            elEv.H();
                                        }
                                    }
                                    evhtml = docEv.y0().i0();
                                    if (!TextUtils.isEmpty(evhtml)) {
                                        html = evhtml;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            // Without a poster from the media JSON, the thumbnail doubles as the poster.
            if (TextUtils.isEmpty(dir) && !TextUtils.isEmpty(thumb)) dir = thumb;

            // Category and tag ids are stored as comma lists, so [3, 7] becomes "3,7", while null
            // or empty lists become "".
            String catsRels = "";
            List<Integer> catIds = p.categories;
            if (catIds != null && !catIds.isEmpty()) catsRels = TextUtils.join(",", catIds);
            String tagsRels = "";
            List<Integer> tagIds = p.tags;
            if (tagIds != null && !tagIds.isEmpty()) tagsRels = TextUtils.join(",", tagIds);

            // Every listed field is overwritten; thumb and thumbFull get the same value, and
            // videoUrl gets the iframe source or "".
            item.title = title;
            item.date = p.date;
            item.dateMillis = tsMillis;
            item.content = html;
            item.format = p.format;
            item.duration = dur;
            item.posta = dir;
            item.thumb = thumb;
            item.thumbFull = thumb;
            item.videoUrl = channel;
            item.streamData = json;
            item.url = p.link;
            item.categories = catsRels;
            item.tags = tagsRels;
            item.isWeb = isWeb ? 1 : 0;
            item.isIFrame = hasChannel ? 1 : 0;

            ((AppDatabase) db.value).getAlertItemDao().update(item);
            } catch (Exception ignore2) {
            }
        }
    }

    /**
     * Mirrors saveAll for one response, with these differences: the row is found through
     * db.lookupMapping(bp.id), the date comes from published, the format is always "video", labels
     * become the categories and tags are cleared. It returns without writing when a() is false,
     * the body is null or no row maps to the id, and it swallows any exception.
     */
    public final void saveSingle(MultiHolder db, z_2<BloggerPost> resp) {
        try {
            if (!resp.a()) return;
            BloggerPost bp = resp.b;
            if (bp == null) return;
            NameEntry item = db.lookupMapping(bp.id);
            if (item == null) return;
            String title = bp.title;
            String sourceDate = bp.published;
            long tsMillis = DateUtils2.parseDate(sourceDate, false);
            String html = ContentParser2.contentHtml(bp.content);
            String json = ContentParser2.mediaJson(bp.content);
            String thumb = ContentParser2.firstImage(html);
            String dur = "";
            String dir = "";
            boolean isWeb = false;
            boolean hasChannel = false;
            String channel = "";
            if (!TextUtils.isEmpty(json)) {
                try {
                    MediaItem wrapper = new Gson().fromJson(json, MediaItem.class);
                    if (wrapper != null) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(wrapper.title)) title = wrapper.title;
                        dur = TextUtils.isEmpty(wrapper.duration) ? "" : wrapper.duration;
                        MediaDetails md = wrapper.xData;
                        if (md != null) {
                            dir = TextUtils.isEmpty(md.poster) ? "" : md.poster;
                            if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(md.thumb)) thumb = md.thumb;
                            isWeb = md.isWeb;
                            if (!TextUtils.isEmpty(md.iframeSrc)) {
                                hasChannel = true;
                                channel = md.iframeSrc;
                            }
                            try {
                                String evhtml = md.description;
                                if (!TextUtils.isEmpty(evhtml)) {
                                    h0_2 ctxEv = h0_2.l();
                                    f_2 docEv = ((j_2) ctxEv.s).e(new StringReader(evhtml), "", ctxEv);
                                    for (h_2 elEv : docEv.t0("*")) {
                                        if (elEv != null && elEv.v.u && !elEv.h0() && !AppUtils.hasEmbeddedMedia(elEv)) {
                                            elEv.H();
                                        }
                                    }
                                    evhtml = docEv.y0().i0();
                                    if (!TextUtils.isEmpty(evhtml)) {
                                        html = evhtml;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // The poster falls back to the thumbnail, as in saveAll.
            if (TextUtils.isEmpty(dir) && !TextUtils.isEmpty(thumb)) dir = thumb;
            String catsStr = "";
            List<String> labels = bp.labels;
            // Labels are joined as text, so ["news", "live"] becomes "news,live".
            if (labels != null && !labels.isEmpty()) catsStr = TextUtils.join(",", labels);

            item.title = title;
            item.date = bp.published;
            item.dateMillis = tsMillis;
            item.content = html;
            item.format = "video";
            item.duration = dur;
            item.posta = dir;
            item.thumb = thumb;
            item.thumbFull = thumb;
            item.videoUrl = channel;
            item.streamData = json;
            item.url = bp.url;
            item.categories = catsStr;
            item.tags = "";
            item.isWeb = isWeb ? 1 : 0;
            item.isIFrame = hasChannel ? 1 : 0;

            ((AppDatabase) db.value).getAlertItemDao().update(item);
        } catch (Exception ignored) {
        }
    }

    /**
     * The callback of a queued post request: the response is handed, on another executor, to
     * {@link #handle} of the worker that queued it.
     */
    public abstract static class ResponseHandler implements d_2<BloggerPost> {
        /**
         * The worker whose handle method receives the responses.
         */
        public final MuvPostSavedWorker outer;

        public ResponseHandler(MuvPostSavedWorker outer) {
            this.outer = outer;
        }
    }

    /** Stores a queued post response: same as saveSingle. */
    @SuppressWarnings("unchecked")
    public final void handle(MultiHolder holder, Object response) {
        // The generic cast is unchecked at runtime, so only the raw response type is verified
        // here.
        saveSingle(holder, (z_2<BloggerPost>) response);
    }
}
