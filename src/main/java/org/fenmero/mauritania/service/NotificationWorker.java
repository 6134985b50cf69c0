/*
 * Runs as a WorkManager job that turns incoming push data into a system notification. doWork reads
 * the input Data. When the module flag is set and the launch URL belongs to a Blogger or WordPress
 * module, it fetches the post and converts it with toVideoBundle or toPostBundle into a Bundle.
 * Unless isNotExcluded rejects the post's categories or labels, it then shows that Bundle through
 * showVideoNotification; other cases fall back to showNotification, which uses the title, content
 * and image URLs carried in the Data. The converters store category IDs or labels in excludedIds,
 * which isNotExcluded reads afterwards, so conversion must run first. Images load through Glide,
 * and when a picture is wanted the builder is handed to an image target instead of being posted
 * here.
 */
package org.fenmero.mauritania.service;

import network.ApiResponse;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.ads2.FeedNotifier;
import app.ads2.ImageNotificationTarget;
import app.ads2.PostImageTarget;
import app.ads2.PostNotifier;
import app.api.ApiClient;
import app.html.ContentParser2;
import app.model.post.WpPost;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import notification.NotificationBuilder;

import app.htmlhelper.HttpConnection;

import config.model.VideoModuleConfig;
import mubmodule.MubModuleConfig;
import muvmodule.MuvModuleConfig;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;


import app.network.blogger.BloggerApi;

import app.model.blogger.BloggerPost;

import media.MediaDetails;
import media.MediaItem;

import net.ixsator.HtmlUtil;

import request.FutureImageTarget;


import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.fenmero.mauritania.R;

/**
 * Each instance handles one work request, and excludedIds carries state from the bundle converters
 * to isNotExcluded within that run.
 */
public class NotificationWorker extends Worker {

    /**
     * Context given by WorkManager, used for preferences, the notifiers and module config lookups
     * in the show and check methods.
     */
    public final Context context;
    /**
     * Holds the category IDs of the last converted WordPress post as strings, or the labels of a
     * Blogger post. It stays null until a converter finds a non-empty list, and it is left
     * unchanged when a later post has none.
     */
    public List<String> excludedIds;

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * The only return is after the try, so every path reports success. Any exception, such as a
     * missing launchURL or a failed fetch, is swallowed and the run ends without a notification,
     * so WorkManager does not retry it.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            // Remote config is initialised before any branch reads the AppConfig API key getters.
            AppConfig.initRemoteConfig(context);

            Data d = getInputData();
            boolean isOneSignal = d.getBoolean("is_module_notification", false);

            if (isOneSignal) {
                Context appContext = getApplicationContext();

                boolean isBlogger = d.getBoolean("is_module_blogger", false);
                boolean isWordpress = d.getBoolean("is_module_wordpress", false);

                String launchURL = d.getString("launchURL");
                // new URL throws when launchURL is null or malformed, and that ends the whole run
                // in the catch below, even for module cases that would otherwise fall back to
                // showNotification.
                URL url = new URL(launchURL);
                String baseUrl = url.getHost();

                Bundle bundle;
                if (isBlogger) {
                    String labels = "";
                    String remoteKey = "";
                    String blogId = "";

                    // The URL path is the permalink passed to the Blogger lookup, while the host
                    // only selects the module.
                    String permalink = url.getPath();

                    // The host is matched by substring against each stored module base URL in the
                    // order video, mub, muv, and the first match supplies the base URL, API key
                    // and blog ID. With no match all three stay empty, and the empty base URL is
                    // still stored.
                    if (AppPrefs.getBloggerVideoApiBaseUrl(appContext).contains(baseUrl)) {
                        labels = AppPrefs.getBloggerVideoApiBaseUrl(appContext);
                        remoteKey = AppConfig.getBloggerVideoApiKey();
                        VideoModuleConfig c = AppUtils.getVideoModuleConfig(appContext);
                        if (c != null) {
                            blogId = c.googleBlogId;
                        }
                    } else if (AppPrefs.getBloggerMubApiBaseUrl(appContext).contains(baseUrl)) {
                        labels = AppPrefs.getBloggerMubApiBaseUrl(appContext);
                        remoteKey = AppConfig.getBloggerMubApiKey();
                        MubModuleConfig c = AppUtils.getMubModuleConfig(appContext);
                        if (c != null) {
                            blogId = c.googleBlogId;
                        }
                    } else if (AppPrefs.getBloggerMuvApiBaseUrl(appContext).contains(baseUrl)) {
                        labels = AppPrefs.getBloggerMuvApiBaseUrl(appContext);
                        remoteKey = AppConfig.getBloggerMuvApiKey();
                        MuvModuleConfig c = AppUtils.getMuvModuleConfig(appContext);
                        if (c != null) {
                            blogId = c.googleBlogId;
                        }
                    }

                    // The chosen base URL is stored before the fetch, and isNotExcluded later
                    // matches the host against the same stored URLs.
                    AppPrefs.setModuleApiBaseUrl(appContext, labels);
                    ApiResponse<BloggerPost> ar = BloggerApi.getInstance().getPostByPath(blogId, permalink, remoteKey).execute();
                    // toVideoBundle returns null for an unsuccessful response, an empty body or
                    // any exception.
                    bundle = toVideoBundle(ar);
                    // isNotExcluded relies on excludedIds, which toVideoBundle has just filled
                    // from the post labels. A null bundle still reaches showVideoNotification,
                    // which returns at once.
                    if (isNotExcluded(appContext, baseUrl)) {
                        showVideoNotification(bundle, d.getString("notificationId"));
                    }
                } else if (isWordpress) {

                    Objects.requireNonNull(launchURL);
                    // The page itself is downloaded and parsed to find the post ID, because the
                    // launch URL carries only a permalink.
                    HtmlDocument doc = ((HttpConnection) HtmlUtil.connect(launchURL)).get();

                    String postId = null;
                    // Worked example: a shortlink href ending in "/?p=123" splits on "=" into two
                    // tokens, and token[1] is "123". Only the first shortlink element is read.
                    List<HtmlElement> link = doc.select("link[rel=shortlink]");
                    String shortlink = link.isEmpty() ? null : link.get(0).attr("href");
                    if (!TextUtils.isEmpty(shortlink) && shortlink.contains("/?p=")) {
                        String id = "=";
                        String[] token = TextUtils.split(shortlink, id);
                        if (!TextUtils.isEmpty(token[1])) {
                            postId = token[1];
                        }
                    }

                    // Fall back to the body's "postid-" class
                    if (TextUtils.isEmpty(postId)) {
                        // The loop does not stop at the first match, so with several postid-
                        // classes the last one iterated wins. For example, "postid-42" yields
                        // "42".
                        Set<String> e = doc.body().classNames();
                        if (!e.isEmpty()) {
                            for (String s : e) {
                                if (s.startsWith("postid-")) {
                                    String pr = s.replace("postid-", "");
                                    if (!TextUtils.isEmpty(pr)) {
                                        postId = pr;
                                    }
                                }
                            }
                        }
                    }

                    // Without a post ID nothing can be fetched through the API, so the plain Data
                    // notification is shown instead.
                    if (TextUtils.isEmpty(postId)) {
                        showNotification(d);
                    } else {
                        String labels = "";
                        // Uses the same host-to-module matching as the Blogger branch, but against
                        // the WordPress base URLs. No key or blog ID is needed here.
                        if (AppPrefs.getWpVideoApiBaseUrl(appContext).contains(baseUrl)) {
                            labels = AppPrefs.getWpVideoApiBaseUrl(appContext);
                        } else if (AppPrefs.getWpMubApiBaseUrl(appContext).contains(baseUrl)) {
                            labels = AppPrefs.getWpMubApiBaseUrl(appContext);
                        } else if (AppPrefs.getWpMuvApiBaseUrl(appContext).contains(baseUrl)) {
                            labels = AppPrefs.getWpMuvApiBaseUrl(appContext);
                        }
                        AppPrefs.setModuleApiBaseUrl(appContext, labels);
                        // The static instance is cleared after the base URL is stored and before
                        // getInstance runs. This order matters if getInstance builds its client
                        // from the stored base URL.
                        ApiClient.instance = null;
                        ApiResponse<WpPost> ar = ApiClient.getInstance(appContext).fetchPost(postId).execute();
                        bundle = toPostBundle(ar);
                        // excludedIds was just set from the post categories by toPostBundle.
                        if (isNotExcluded(appContext, baseUrl)) {
                            showVideoNotification(bundle, d.getString("notificationId"));
                        }
                    }
                } else {
                    // Module notifications that are neither Blogger nor WordPress use the fields
                    // carried in the Data, as do non-module notifications below.
                    showNotification(d);
                }
            } else {
                showNotification(d);
            }
        } catch (Exception ignored) {
        }
        return new Result.Success();
    }

    /**
     * Shows a notification built only from the Data fields title, content, largeIcon and
     * bigPicture. Both the global app switch and the new_post_notifications preference, which
     * defaults to on, must be true.
     */
    public final void showNotification(Data d) {

        boolean drawer = AppPrefs.areAppNotificationsEnabled(context);
        boolean boolNewPostNotification = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_post_notifications", true);
        boolean isAllow = drawer && boolNewPostNotification;

        if (!isAllow) {
            return;
        }

        FeedNotifier mNotifier = new FeedNotifier(context);

        // The builder uses the channel named by the notification_channel_fcm_default string, and
        // FeedNotifier then applies its own setup to it.
        NotificationBuilder mBuilder = new NotificationBuilder(mNotifier.appContext, mNotifier.getString(R.string.notification_channel_fcm_default));
        mNotifier.setupBuilder(mBuilder);

        String title = d.getString("title");
        String content = d.getString("content");

        String largeIcon = d.getString("largeIcon");
        String bigPicture = d.getString("bigPicture");

        // target.get() supplies the bitmap for the large icon, requested at 200 by 200. Any
        // exception from the load leaves largeBitmap null, so no large icon is set and the big
        // picture still loads.
        Bitmap largeBitmap = null;
        try {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(mNotifier.getApplicationContext())
                    .asBitmap().load(largeIcon);
            FutureImageTarget<Bitmap> target = new FutureImageTarget<>(200, 200);
            requestBuilder.addListener(target).into(target);
            largeBitmap = target.get();
        } catch (Exception ignored) {
        }

        mBuilder.setContentTitle(title);
        // Empty or null content leaves the text line unset.
        if (!TextUtils.isEmpty(content)) {
            mBuilder.setContentText(content);
        }
        if (null != largeBitmap) {
            mBuilder.setLargeIcon(largeBitmap);
        }

        // The big picture load is handed to ImageNotificationTarget together with the builder, the
        // large icon and the original Data. This method posts nothing itself, so what appears
        // after the load depends on that target.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(mNotifier.getApplicationContext())
                .asBitmap().load(bigPicture);
        ImageNotificationTarget target = new ImageNotificationTarget(mNotifier, mBuilder, largeBitmap, content, d, title);
        requestBuilder.into(target);
    }

    /**
     * Posts the notification for a converted post Bundle. It returns without showing anything when
     * the bundle is null or empty, when app notifications are off, when new_video_notifications
     * (default on) is off, or when the post's module is disabled.
     */
    public final void showVideoNotification(Bundle bundle, String notificationId) {
        if (null == bundle || bundle.isEmpty()) {
            return;
        }

        final boolean isAllNotificationsON = AppPrefs.areAppNotificationsEnabled(context);
        final boolean isShowNotifications = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_video_notifications", true);

        boolean enableModule = false;
        // The module check is chosen by priority: is_muv checks AppPrefs, else is_mub checks
        // enable_mub_module, else enable_video_module. Both of these preferences default to off,
        // so an unset preference blocks the notification.
        boolean booleanVideoUploadY = bundle.getBoolean("is_muv", false);
        boolean booleanVideoUploadB = bundle.getBoolean("is_mub", false);
        if (booleanVideoUploadY) {
            enableModule = AppPrefs.isMuvModuleEnabled(context);
        } else if (booleanVideoUploadB) {
            enableModule = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_mub_module", false);
        } else {
            enableModule = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_video_module", false);
        }

        boolean isAllow = isAllNotificationsON && isShowNotifications && enableModule;

        if (!isAllow) {
            return;
        }

        // The ID from the input Data is stored in the bundle, so the image target receives it with
        // the rest of the post fields.
        bundle.putString("notificationId", notificationId);

        PostNotifier mNotifier = new PostNotifier(context);

        if (!bundle.isEmpty()) {
            String notificationId1 = bundle.getString("notificationId", null);
            String title = bundle.getString("title", "");
            String content = bundle.getString("content", "");
            String thumbOrVideo = bundle.getString("thumbFull", "");

            NotificationBuilder mBuilder = null;
            // Oreo and later use the high channel. Older versions use the default channel and set
            // priority on the builder instead, since channels do not apply there.
            if (AppUtils.isOreoOrLater()) {
                mBuilder = new NotificationBuilder(mNotifier.appContext, "new_posts_channel_high");
            } else {
                mBuilder = new NotificationBuilder(mNotifier.appContext, "new_posts_channel_default");
                mBuilder.priority = 1;
            }

            mBuilder.setDefaults(-1);

            mBuilder.notification.icon = R.drawable.ic_notification;
            mBuilder.notification.when = System.currentTimeMillis();

            // Tapping the notification fires the intent that PostNotifier creates.
            mBuilder.contentIntent = mNotifier.createContentIntent();

            mBuilder.setFlag(16, true);

            // notificationTitle keeps the raw title, or the new-post string when that is empty.
            // The stripped title below only decides whether an image is loaded and is passed on to
            // PostImageTarget.
            String notificationTitle = title;
            if (TextUtils.isEmpty(title)) {
                String msg = mNotifier.getResources().getString(R.string.notification_new_post);
                notificationTitle = msg;
            }

            h0_2 parser = h0_2.l();
            // Keeps only the text of the HTML, so "Tom &amp; <b>Jerry</b>" becomes "Tom & Jerry".
            HtmlDocument doc = parser.s.parse(new StringReader(title), "", parser);
            title = doc.text();

            h0_2 parser2 = h0_2.l();
            // Content is stripped to text the same way, then run through Html.fromHtml and turned
            // into a plain string for the notification body.
            HtmlDocument doc2 = parser2.s.parse(new StringReader(content), "", parser2);
            content = doc2.text();

            Spanned spanned = null;
            String text;
            // The overload that takes flags exists from Nougat on, and older versions use the
            // one-argument form.
            if (AppUtils.isNougatOrLater()) {
                spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(content);
            }
            text = String.valueOf(spanned);

            // The image path needs both a non-empty stripped title and a non-empty thumbFull.
            // Otherwise the notification shows only notificationTitle, without the body text, and
            // is posted at once under notificationId1.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(thumbOrVideo)) {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(mNotifier.getApplicationContext())
                        .asBitmap().load(thumbOrVideo);
                PostImageTarget postImageTarget = new PostImageTarget(mNotifier, mBuilder, title, text, bundle, notificationTitle, notificationId1);
                requestBuilder.into(postImageTarget);
            } else {
                mBuilder.setContentTitle(notificationTitle);
                mNotifier.show(mBuilder, notificationId1);
            }
        }
    }

    /**
     * Converts a WordPress post response into the Bundle keys read by showVideoNotification and
     * the image target, returning null for an unsuccessful response or an empty body. Unlike
     * toVideoBundle it has no outer try, so an exception here reaches doWork's catch and no
     * notification is shown.
     */
    public final Bundle toPostBundle(ApiResponse<WpPost> ar) {
        if (!ar.isSuccessful()) {
            return null;
        }

        WpPost result = ar.body;
        if (null == result) {
            return null;
        }

        String postId = String.valueOf(result.postId);
        String title = result.title.rendered;
        String date = result.date;
        String link = result.link;

        String postFormat = result.format;

        String postContent = result.content.rendered;
        // The date is kept both as the original string and as milliseconds, and both go into the
        // bundle.
        long millis = DateUtils2.parseDate(date, false);

        // ContentParser2 derives display HTML, a media JSON string and a first image from the
        // rendered content, and the JSON is parsed below as a MediaItem.
        String filterFull = ContentParser2.contentHtml(postContent);
        String streamData = ContentParser2.mediaJson(postContent);
        String posta = ContentParser2.firstImage(filterFull);

        if (TextUtils.isEmpty(posta)) { // Fallback to the featured media url

            if (!TextUtils.isEmpty(result.featuredMediaUrl)) {
                // Lower-casing makes the extension check case-insensitive: a featured URL ending
                // in "Photo.JPG" passes and is kept in its original case, while one ending in
                // ".mp4" is ignored and posta stays empty.
                String featuredMediaUrl = result.featuredMediaUrl.toLowerCase(Locale.US);
                if (featuredMediaUrl.contains(".jpg")
                        || featuredMediaUrl.contains(".jpeg")
                        || featuredMediaUrl.contains(".png")
                        || featuredMediaUrl.contains(".gif")) {
                    posta = result.featuredMediaUrl;
                }
            }
        }

        String posterUrl = "";
        String trailerUrl = "";
        String videoUrl = "";

        boolean isWp = false;
        boolean isOyV = false;
        boolean isAdaptive = false;
        boolean isIFrame = false;

        // The media JSON can override values: an item title fills an empty post title, and xData
        // supplies the flags, poster, trailer and iframe source. xData.thumb is used only when no
        // image has been found so far. A parse failure is swallowed, and values assigned before it
        // stay.
        if (!TextUtils.isEmpty(streamData)) {
            try {
                Gson g = new Gson();
                MediaItem item = g.fromJson(streamData, MediaItem.class);
                if (null != item) {
                    if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(item.title)) {
                        title = item.title;
                    }

                    String duration = item.duration;
                    String durationISO = "";
                    if (!TextUtils.isEmpty(duration)) {
                        durationISO = duration;
                    }

                    MediaDetails item2 = item.xData;
                    if (null != item2) {

                        isWp = item2.isLive;
                        isOyV = item2.isMuv;
                        isAdaptive = item2.isWeb;

                        if (!TextUtils.isEmpty(item2.poster)) {
                            posterUrl = item2.poster;
                        }

                        if (TextUtils.isEmpty(posta) && !TextUtils.isEmpty(item2.thumb)) {
                            posta = item2.thumb;
                        }

                        if (!TextUtils.isEmpty(item2.trailer)) {
                            trailerUrl = item2.trailer;
                        }

                        if (!TextUtils.isEmpty(item2.iframeSrc)) {
                            isIFrame = true;
                            videoUrl = item2.iframeSrc;
                        }

                        String filterText = "";
                        String filterStream = item2.description;

                        // Drop tags flagged on their tag type that carry no text
                        if (!TextUtils.isEmpty(filterStream)) {
                            h0_2 parser = h0_2.l();
                            HtmlDocument doc = parser.s.parse(new StringReader(filterStream), "", parser);
                            // Elements with embedded media are kept even when empty. The cleaned
                            // body HTML replaces filterFull only when it is non-empty, so a
                            // description that strips to nothing keeps the page content.
                            List<HtmlElement> elements = doc.select("*");
                            for (HtmlElement e : elements) {
                                if (null != e && e.tag.isBlock && !e.hasText() && !AppUtils.hasEmbeddedMedia(e)) {
                                    e.remove();
                                }
                            }
                            filterText = doc.body().html();
                        }

                        if (!TextUtils.isEmpty(filterText)) {
                            filterFull = filterText;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        String videoThumb = posta;

        // posterUrl falls back to the thumbnail when xData gave no poster. With neither, nothing
        // is set and the bundle gets no usable image.
        if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(videoThumb)) {
            posterUrl = videoThumb;
        }

        // Example: categories [3, 12] give "3,12" for the bundle and excludedIds ["3", "12"] for
        // isNotExcluded.
        String categories = "";
        List<Integer> postCategories = result.categories;
        if (null != postCategories && !postCategories.isEmpty()) {
            categories = TextUtils.join(",", postCategories);
            excludedIds = new ArrayList<>();
            for (Integer categoryID : postCategories) {
                excludedIds.add(String.valueOf(categoryID));
            }
        }

        String tags = "";
        List<Integer> postTags = result.tags;
        if (null != postTags && !postTags.isEmpty()) {
            tags = TextUtils.join(",", postTags);
        }

        // The boolean keys are filled from xData in this pairing: isLive to is_mub, isMuv to
        // is_muv, and isWeb to is_web. showVideoNotification picks the module from is_muv and
        // is_mub.
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("title", title);
        bundle.putString("date", date);
        bundle.putLong("date_millis", millis);
        bundle.putString("content", filterFull);
        bundle.putString("format", postFormat);
        bundle.putString("posta", posterUrl);
        bundle.putString("thumb", videoThumb);
        bundle.putString("thumbFull", videoThumb);
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("trela", trailerUrl);
        bundle.putString("x_stream_data", streamData);
        bundle.putString("b_url", link);
        bundle.putString("b_categories", categories);
        bundle.putString("b_tags", tags);
        bundle.putBoolean("is_mub", isWp);
        bundle.putBoolean("is_muv", isOyV);
        bundle.putBoolean("is_web", isAdaptive);
        bundle.putBoolean("is_iframe", isIFrame);

        return bundle;
    }

    /**
     * Blogger counterpart of toPostBundle that produces the same keys, with format always "video"
     * and b_tags empty. The whole body sits inside a try, so any exception returns null and no
     * notification follows.
     */
    public final Bundle toVideoBundle(final ApiResponse<BloggerPost> ar) {
        try {
            if (!ar.isSuccessful()) {
                return null;
            }

            BloggerPost result = ar.body;
            if (null == result) {
                return null;
            }

            String title = result.title;
            String date = result.published;

            long millis = DateUtils2.parseDate(date, false);

            String filterFull = ContentParser2.contentHtml(result.content);
            String streamData = ContentParser2.mediaJson(result.content);
            // The thumbnail is the first image in the display HTML. There is no featured-media
            // fallback here, only xData.thumb below.
            String videoThumb = ContentParser2.firstImage(filterFull);

            String posterUrl = "";
            String trailerUrl = "";
            String videoUrl = "";

            boolean isWp = false;
            boolean isOyV = false;
            boolean isAdaptive = false;
            boolean isIFrame = false;

            if (!TextUtils.isEmpty(streamData)) {
                try {
                    Gson g = new Gson();
                    MediaItem item = g.fromJson(streamData, MediaItem.class);
                    if (null != item) {
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(item.title)) {
                            title = item.title;
                        }

                        String duration = item.duration;
                        String durationISO = "";
                        if (!TextUtils.isEmpty(duration)) {
                            durationISO = duration;
                        }

                        MediaDetails xData = item.xData;

                        if (null != xData) {

                            isWp = xData.isLive;
                            isOyV = xData.isMuv;
                            isAdaptive = xData.isWeb;

                            if (!TextUtils.isEmpty(xData.poster)) {
                                posterUrl = xData.poster;
                            }

                            if (TextUtils.isEmpty(videoThumb) && !TextUtils.isEmpty(xData.thumb)) {
                                videoThumb = xData.thumb;
                            }

                            if (!TextUtils.isEmpty(xData.trailer)) {
                                trailerUrl = xData.trailer;
                            }

                            if (!TextUtils.isEmpty(xData.iframeSrc)) {
                                isIFrame = true;
                                videoUrl = xData.iframeSrc;
                            }

                            String filterText = "";
                            String filterStream = xData.description;

                            // Drop tags flagged on their tag type that carry no text
                            if (!TextUtils.isEmpty(filterStream)) {
                                h0_2 parser = h0_2.l();
                                HtmlDocument doc = parser.s.parse(new StringReader(filterStream), "", parser);
                                List<HtmlElement> elements = doc.select("*");
                                for (HtmlElement e : elements) {
                                    if (null != e && e.tag.isBlock && !e.hasText() && !AppUtils.hasEmbeddedMedia(e)) {
                                        e.remove();
                                    }
                                }
                                filterText = doc.body().html();
                            }

                            if (!TextUtils.isEmpty(filterText)) {
                                filterFull = filterText;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(videoThumb)) {
                posterUrl = videoThumb;
            }

            String categories = "";
            // Blogger labels serve both as the b_categories string and as excludedIds, so the
            // exclude setting for Blogger modules is compared against label names.
            List<String> tagsList = result.labels;
            if (null != tagsList && !tagsList.isEmpty()) {
                categories = TextUtils.join(",", tagsList);
                excludedIds = tagsList;
            }

            Bundle bundle = new Bundle();
            bundle.putString("post_id", result.id);
            bundle.putString("title", title);
            bundle.putString("date", result.published);
            bundle.putLong("date_millis", millis);
            bundle.putString("content", filterFull);
            bundle.putString("format", "video");
            bundle.putString("posta", posterUrl);
            bundle.putString("thumb", videoThumb);
            bundle.putString("thumbFull", videoThumb);
            bundle.putString("videoUrl", videoUrl);
            bundle.putString("trela", trailerUrl);
            bundle.putString("x_stream_data", streamData);
            bundle.putString("b_url", result.url);
            bundle.putString("b_categories", categories);
            bundle.putString("b_tags", "");
            bundle.putBoolean("is_mub", isWp);
            bundle.putBoolean("is_muv", isOyV);
            bundle.putBoolean("is_web", isAdaptive);
            bundle.putBoolean("is_iframe", isIFrame);
            return bundle;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns false when any entry of the module's comma-separated exclude setting equals one of
     * excludedIds. It returns true in every other case: no excludedIds, no matching module, no
     * config, or an empty exclude value.
     */
    public final boolean isNotExcluded(final Context context, String baseUrl) {

        if (null == excludedIds || excludedIds.isEmpty()) {
            return true;
        }

        String excluded = "";
        // The module is found by the same host substring test as in doWork, checking Blogger and
        // WordPress base URLs together in the order video, mub, muv.
        if (AppPrefs.getBloggerVideoApiBaseUrl(context).contains(baseUrl)
                || AppPrefs.getWpVideoApiBaseUrl(context).contains(baseUrl)) {
            VideoModuleConfig c = AppUtils.getVideoModuleConfig(context);
            if (c != null) {
                excluded = c.exclude;
            }
        } else if (AppPrefs.getBloggerMubApiBaseUrl(context).contains(baseUrl)
                || AppPrefs.getWpMubApiBaseUrl(context).contains(baseUrl)) {
            MubModuleConfig c = AppUtils.getMubModuleConfig(context);
            if (c != null) {
                excluded = c.exclude;
            }
        } else if (AppPrefs.getBloggerMuvApiBaseUrl(context).contains(baseUrl)
                || AppPrefs.getWpMuvApiBaseUrl(context).contains(baseUrl)) {
            MuvModuleConfig c = AppUtils.getMuvModuleConfig(context);
            if (c != null) {
                excluded = c.exclude;
            }
        }

        if (TextUtils.isEmpty(excluded)) {
            return true;
        }

        // Entries are compared exactly, with no trimming. With exclude "5,12" and excludedIds
        // ["3", "12"], "12" matches and the post is suppressed, but "5, 12" would test " 12" and
        // let the post through.
        String[] split = TextUtils.split(excluded, ",");
        for (String ex : split) {
            boolean contains = excludedIds.contains(ex);
            if (contains) {
                return false;
            }
        }
        return true;
    }
}
