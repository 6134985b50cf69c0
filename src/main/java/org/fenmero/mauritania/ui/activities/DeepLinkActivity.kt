/*
 * Turns an incoming view link into a Bundle describing one post, so the app can open that post
 * directly. The activity shows a spinner and asks DynamicLinks to resolve the intent; handleIntent
 * then strips the app's own URL schemes and passes the remaining web URL to DeepLinkLoader. load()
 * sorts the host into a Blogger-configured group, a WordPress-configured group, or neither, and
 * starts DispatchTask on a worker pool. resolveLink() must run after load(), because it reads the
 * flags load() sets; it makes blocking network and database calls and picks one of three fetch
 * routes. Every failure path ends with openOnlineActivity or a null Bundle.
 */
package org.fenmero.mauritania.ui.activities

import network.ApiResponse
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.h0_2
import androidx.media2.player.j0_2
import app.tasks.DispatchTask
import app.html.ContentParser2
import app.model.post.WpPost
import app.prefs.BaseActivity
import app.dispatch.CallbackDispatcher
import app.ads2.AppPrefs
import app.ads2.AppUtils
import app.ads2.AppConfig
import app.ads2.DateUtils2
import app.ads2.HttpClientFactory
import app.api.ApiClient
import app.data.database.MultiHolder
import app.links.DynamicLinks
import app.net.route.RequestExecutor
import app.parser.FormatMatcher
import http.HttpClient
import http.HttpRequest
import http.HttpResponse
import http.Headers as RequestHeaders
import http.HttpUrl as RequestUrl
import com.google.gson.Gson
import java.io.StringReader
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Locale
import java.util.concurrent.Executors
import media.MediaItem
import net.ixsator.HtmlUtil
import app.htmlhelper.HttpConnection as HtmlConnection
import app.htmlparser.HtmlTreeBuilder
import org.fenmero.mauritania.MyApplication
import org.fenmero.mauritania.R
import org.fenmero.mauritania.db.AppDatabase
import app.network.blogger.BloggerApi
import app.model.blogger.BloggerPost

class DeepLinkActivity : BaseActivity() {

    /**
     * Null until onCreate binds it; load() sets it with a safe call, so a missing view never stops
     * loading.
     */
    @JvmField var progressBar: ProgressBar? = null

    /**
     * Reads the link from the intent, unwraps it and starts loading. Only ACTION_VIEW intents with
     * non-empty data count. Anything else, or any exception while unwrapping, sends the user to
     * openOnlineActivity instead.
     */
    fun handleIntent() {
        try {
            val intent = intent
            // The action is compared ignoring case, and the data must give a non-empty string;
            // otherwise data is empty and the else branch below opens the online screen.
            val data = if (intent?.action?.equals(Intent.ACTION_VIEW, ignoreCase = true) == true && intent.data?.toString()?.isNotEmpty() == true) {
                intent.data.toString()
            } else {
                ""
            }
            if (data.isNotEmpty()) {
                var link = data
                val youtubeScheme = "${getString(R.string.scheme_youtube)}://"
                if (link.startsWith(youtubeScheme)) {
                    link = link.substring(youtubeScheme.length)
                }
                // The app's own scheme is stripped after the YouTube one, so a link wrapped first
                // in the YouTube scheme and then in the app scheme is fully unwrapped; doing it in
                // the other order would leave the app prefix in place.
                val path = if (link.startsWith("${getString(R.string.scheme_my_app)}://")) link.substring("${getString(R.string.scheme_my_app)}://".length) else link
                val loader = DeepLinkLoader(this, path)
                loader.load()
            } else {
                openOnlineActivity(this)
            }
        } catch (e: Exception) {
            openOnlineActivity(this)
        }
    }

    /**
     * Owns one link's resolution. url is a var because resolveLink cuts an "&xpId=" suffix off it,
     * and scrapeBundleFromPage later fetches that shortened URL. isTypeOne and isTypeTwo are
     * filled by load() and only read by resolveLink(), so a loader whose load() never ran always
     * takes the generic branch.
     */
    class DeepLinkLoader(activity: DeepLinkActivity, @JvmField var url: String) {

        /**
         * Held weakly so a finishing activity is not kept alive during network work; every method
         * re-reads it and stops when it is gone or finishing.
         */
        @JvmField val activityRef = WeakReference(activity)
        @JvmField var isTypeOne: Boolean = false
        @JvmField var isTypeTwo: Boolean = false

        /**
         * Shows the spinner, sorts the host into a group and starts the background task. Any
         * exception, such as a malformed URL, is swallowed and no task is started.
         */
        fun load() {
            try {
                val activity = activityRef.get()
                if (activity == null || activity.isFinishing) {
                    return
                }
                activity.progressBar?.visibility = View.VISIBLE
                // java.net.URL throws for strings it cannot parse, for example one still carrying
                // an unknown custom scheme, which lands in the empty catch.
                val host = URL(url).host
                isTypeOne = AppPrefs.getBloggerVideoApiBaseUrl(activity).contains(host) ||
                        AppPrefs.getBloggerMubApiBaseUrl(activity).contains(host) ||
                        AppPrefs.getBloggerMuvApiBaseUrl(activity).contains(host)
                isTypeTwo = AppPrefs.getWpVideoApiBaseUrl(activity).contains(host) ||
                        AppPrefs.getWpMubApiBaseUrl(activity).contains(host) ||
                        AppPrefs.getWpMuvApiBaseUrl(activity).contains(host)

                // The task receives both the loader and the activity; the pool is created for each
                // call to load.
                val pool = Executors.newFixedThreadPool(3)
                pool.execute(DispatchTask(this, activity))
            } catch (e: Exception) {
            }
        }

        /**
         * Returns the post Bundle, or null when the activity is gone or finishing, the URL is
         * blank, no id could be found, or any step throws. Blogger-configured hosts use
         * BloggerApi, WordPress-configured hosts use ApiClient by post id, and other hosts are
         * scraped for an id and queried over raw HTTP.
         */
        fun resolveLink(): Bundle? {
            return try {
                when (val activity = activityRef.get()) {
                    null -> null
                    else -> {
                        if (activity.isFinishing) {
                            return null
                        }
                        val appContext = activity.applicationContext
                        
                        // استخراج post_id من URL إن وُجد (مثل: http://url&xpId=9531)
                        var postId: String? = null
                        if (url.contains("&xpId=")) {
                            val parts = TextUtils.split(url, "&xpId=")
                            url = parts[0]
                            if (!TextUtils.isEmpty(parts[1])) {
                                postId = parts[1]
                            }
                        }
                        
                        // The check runs after the suffix is removed, so a link that held only the
                        // suffix stops here.
                        if (AppUtils.isBlankUrl(url)) {
                            return null
                        }

                        var bundle: Bundle? = null
                        // The host is taken again from the shortened URL; removing a query-like
                        // suffix does not change it.
                        val host = URL(url).host
                        var apiKey = ""
                        var googleBlogId: String? = ""
                        var moduleApiBaseUrl = ""

                        // The first base URL that contains the host picks the API key, the blog id
                        // from that module's config (empty when the config is null) and the base
                        // URL stored through setModuleApiBaseUrl. Only one of the three sets of
                        // values is ever used.
                        if (isTypeOne) {
                            val path = URL(url).path
                            when {
                                AppPrefs.getBloggerVideoApiBaseUrl(appContext).contains(host) -> {
                                    apiKey = AppConfig.getBloggerVideoApiKey()
                                    val moduleConfig = AppUtils.getVideoModuleConfig(appContext)
                                    googleBlogId = if (moduleConfig != null) moduleConfig.googleBlogId else ""
                                    moduleApiBaseUrl = AppPrefs.getBloggerVideoApiBaseUrl(appContext)
                                }
                                AppPrefs.getBloggerMubApiBaseUrl(appContext).contains(host) -> {
                                    apiKey = AppConfig.getBloggerMubApiKey()
                                    val moduleConfig = AppUtils.getMubModuleConfig(appContext)
                                    googleBlogId = if (moduleConfig != null) moduleConfig.googleBlogId else ""
                                    moduleApiBaseUrl = AppPrefs.getBloggerMubApiBaseUrl(appContext)
                                }
                                AppPrefs.getBloggerMuvApiBaseUrl(appContext).contains(host) -> {
                                    apiKey = AppConfig.getBloggerMuvApiKey()
                                    val moduleConfig = AppUtils.getMuvModuleConfig(appContext)
                                    googleBlogId = if (moduleConfig != null) moduleConfig.googleBlogId else ""
                                    moduleApiBaseUrl = AppPrefs.getBloggerMuvApiBaseUrl(appContext)
                                }
                            }
                            AppPrefs.setModuleApiBaseUrl(appContext, moduleApiBaseUrl)
                            // Looks the post up by URL path, for example "/p/title.html", and
                            // executes the call synchronously on this worker thread.
                            val postApi = BloggerApi.getInstance().getPostByPath(googleBlogId, path, apiKey).execute()
                            bundle = buildPostBundle(postApi)
                        } else if (isTypeTwo) {
                            if (TextUtils.isEmpty(postId)) {
                                val scrapedBundle = scrapeBundleFromPage()
                                if (!scrapedBundle.isEmpty) {
                                    postId = scrapedBundle.getString("post_id")
                                }
                            }
                            if (!TextUtils.isEmpty(postId)) {
                                val apiBaseUrl = when {
                                    AppPrefs.getWpVideoApiBaseUrl(appContext).contains(host) -> AppPrefs.getWpVideoApiBaseUrl(appContext)
                                    AppPrefs.getWpMubApiBaseUrl(appContext).contains(host) -> AppPrefs.getWpMubApiBaseUrl(appContext)
                                    AppPrefs.getWpMuvApiBaseUrl(appContext).contains(host) -> AppPrefs.getWpMuvApiBaseUrl(appContext)
                                    else -> ""
                                }
                                // The base URL must be stored before ApiClient is reset and
                                // getPostApi is called, so that the rebuilt client points at this
                                // host's module.
                                AppPrefs.setModuleApiBaseUrl(appContext, apiBaseUrl)
                                // إعادة تهيئة عميل Retrofit ليستخدم الرابط الأساسي الجديد
                                ApiClient.retrofit = null
                                val postApi = ApiClient.getPostApi(appContext).fetchPost(postId).execute()
                                bundle = buildBundleFromPost(postApi)
                            }
                        } else {
                            // Neither host group matched. The application must be a MyApplication,
                            // whose repository is used as the MultiHolder cache. The client gets
                            // two timeout values of 10.
                            val database = (appContext as MyApplication).repository
                            val httpClient = HttpClientFactory.createClientWithTimeouts(true, 10, 10)
                            
                            // Scraping can give a WordPress post_id, a Blogger google_blog_id, or
                            // nothing. A post_id found here wins over the blog id in the checks
                            // below.
                            if (TextUtils.isEmpty(postId)) {
                                val scrapedBundle = scrapeBundleFromPage()
                                if (!scrapedBundle.isEmpty) {
                                    postId = scrapedBundle.getString("post_id")
                                    googleBlogId = scrapedBundle.getString("google_blog_id") ?: ""
                                }
                            }
                            
                            if (!TextUtils.isEmpty(postId)) {
                                val apiUrl = java.lang.String.format(
                                    "%s://%s/wp-json/wp/v2/posts?_embed&include=%s",
                                    URL(url).protocol, host, postId
                                )
                                val response = fetchResponse(httpClient, apiUrl)
                                // false selects the WordPress matcher in bundleFromLocalEntry.
                                bundle = bundleFromLocalEntry(appContext, response, database, false)
                            } else if (!TextUtils.isEmpty(googleBlogId)) {
                                val path = URL(url).path
                                val apiUrl = Uri.Builder()
                                    .scheme("https")
                                    .authority("www.googleapis.com")
                                    .appendPath("blogger")
                                    .appendPath(AppConfig.getBloggerJsonApiVersion())
                                    .appendPath("blogs")
                                    .appendPath(googleBlogId)
                                    .appendPath("posts")
                                    .appendPath("bypath")
                                    .appendQueryParameter("path", path)
                                    .appendQueryParameter("fetchBodies", "true")
                                    .appendQueryParameter("key", AppConfig.getApiAndroidDeveloperKey())
                                    .build()
                                    .toString()
                                val response = fetchResponse(httpClient, apiUrl)
                                // true selects the Blogger matcher, which first runs the body
                                // through AppUtils.parseBody.
                                bundle = bundleFromLocalEntry(appContext, response, database, true)
                            }
                        }

                        // Still null when the generic branch found neither a post id nor a blog
                        // id.
                        bundle
                    }
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * يحلّل الاستجابة ويبني Bundle من الإدخال المحفوظ في قاعدة البيانات
         */
        fun bundleFromLocalEntry(context: android.content.Context, httpResponse: HttpResponse, database: MultiHolder, isBlogger: Boolean): Bundle? {
            // Parses the HTTP response into feed entries, caches the first entry, and returns a
            // small Bundle that refers to it. The result is null for a non-2xx response, no
            // entries, or any exception.
            var bundle: Bundle? = null
            try {
                if (httpResponse.isSuccessful()) {
                    try {
                        // Every deep-linked entry is filed under one settings record, looked up by
                        // a fixed URL; its id becomes cat_id.
                        val feed = (database.value as AppDatabase).getSettingsDao().findByUrl("https://deeplink.co2.fake")
                        val entries = if (isBlogger) {
                            FormatMatcher(2).matchBlogger(
                                context,
                                feed,
                                AppUtils.parseBody(httpResponse.body!!.source())
                            )
                        } else {
                            FormatMatcher(2).matchWp(
                                context,
                                feed,
                                httpResponse.body!!.source()
                            )
                        }
                        if (entries != null && entries.isNotEmpty()) {
                            // An entry already cached under the same URL is reused. Otherwise the
                            // first entry is inserted and read back through the row id returned by
                            // insert, so opening one link twice does not add a second row.
                            var entry = database.findByKey(entries[0].url)
                            if (entry == null) {
                                entry = (database.value as AppDatabase).getCacheDao().getById(((database.value as AppDatabase).getCacheDao().insert(entries[0]) as Long).toInt())
                            }
                            if (entry != null) {
                                bundle = Bundle()
                                // The Bundle carries only references and summary fields (feed id,
                                // page index, post id, title, thumbnail, URL), unlike the full
                                // post Bundles built from ApiResponse.
                                bundle.putInt("cat_id", feed.id)
                                bundle.putInt("entry_id", entry.pageIndex)
                                bundle.putString("post_id", entry.postId)
                                bundle.putString("title", entry.title)
                                bundle.putString("thumb_url", entry.thumbUrl)
                                bundle.putString("b_url", entry.url)
                            }
                        }
                    } finally {
                        // The inner finally closes the body source even when matching throws. The
                        // outer finally then closes the body itself and ignores any error from
                        // closing twice.
                        httpResponse.body!!.source().close()
                    }
                }
            } catch (e: Exception) {
            } finally {
                try {
                    httpResponse.body!!.close()
                } catch (e: Exception) {
                }
            }
            return bundle
        }

        /**
         * ينفّذ طلب GET متزامن ويعيد الاستجابة
         */
        fun fetchResponse(httpClient: HttpClient, apiUrl: String): HttpResponse {
            // Sends a synchronous GET on the caller's thread with an empty header list and no
            // body. Because tags is always empty, emptyMap() is passed. Exceptions propagate to
            // resolveLink's catch, and the caller must close the returned body.
            val tags = LinkedHashMap<String, String>()
            val request = HttpRequest(RequestUrl.get(apiUrl), "GET", RequestHeaders(ArrayList<String>(20).toTypedArray(), null), null, if (tags.isEmpty()) emptyMap() else tags.toMap())
            return (httpClient.newCall(request) as RequestExecutor).execute()
        }

        /**
         * يستخرج post_id أو google_blog_id من كود صفحة الرابط
         */
        fun scrapeBundleFromPage(): Bundle {
            // Fetches and parses this.url, then tries three sources in order, stopping at the
            // first that yields a post id. The Bundle is empty when the fetch fails or nothing
            // matches, which callers test with isEmpty.
            val bundle = Bundle()
            try {
                val document = (HtmlUtil.connect(url) as HtmlConnection).get()
                var postId: String? = null
                var shortlink: String? = null
                // رابط shortlink في <link rel="shortlink">
                var linkElement = document.selectFirst("link[rel=shortlink]")
                if (linkElement != null && linkElement.hasAttr("href") && !TextUtils.isEmpty(linkElement.attr("href").also { shortlink = it }) && shortlink!!.contains("/?p=") && !TextUtils.isEmpty(TextUtils.split(shortlink, "=")[1])) {
                    postId = TextUtils.split(shortlink, "=")[1]
                    bundle.putString("post_id", postId)
                }
                // post_id من body class (postid-123)
                if (TextUtils.isEmpty(postId)) {
                    // A body class list such as "single postid-77 theme" gives "77". The loop
                    // stops at the first class that leaves a non-empty id.
                    val classNames = document.body().classNames()
                    if (classNames.isNotEmpty()) {
                        for (className in classNames) {
                            if (className.startsWith("postid-")) {
                                postId = className.replace("postid-", "")
                                if (!TextUtils.isEmpty(postId)) {
                                    bundle.putString("post_id", postId)
                                    break
                                }
                            }
                        }
                    }
                }
                // google_blog_id من رابط service.post لبلوجر
                if (TextUtils.isEmpty(postId)) {
                    // Runs only when no post id was found, so a page carrying both kinds of
                    // markers always yields post_id.
                    linkElement = document.selectFirst("link[rel=service.post]")
                    if (linkElement != null && linkElement.hasAttr("href")) {
                        val href = linkElement.attr("href")
                        if (!TextUtils.isEmpty(href) && href.contains("feeds/") && href.contains("/posts")) {
                            val start = href.indexOf("feeds/") + 6
                            val end = href.indexOf("/posts", start)
                            val googleBlogId = href.substring(start, end)
                            if (!TextUtils.isEmpty(googleBlogId)) {
                                bundle.putString("google_blog_id", googleBlogId)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return bundle
        }

        /**
         * يحوّل WpPost إلى Bundle
         */
        fun buildBundleFromPost(postApi: ApiResponse<WpPost>): Bundle? {
            // Converts a WordPress post into the full post Bundle. Title, date, content and
            // thumbnail come from the post first; a stream JSON block inside the content, if
            // present, can then fill the title, set the media flags, poster, trailer and iframe
            // URL, and replace the content with its cleaned description. Returns null when the
            // call failed, the body is missing or anything throws.
            var bundle: Bundle? = null
            try {
                if (postApi.isSuccessful()) {
                    val wpPost = postApi.body ?: return null
                    var title: String? = wpPost.title.rendered
                    val iso8601Date = wpPost.date
                    // The date is kept both as the raw ISO 8601 string and as the millisecond
                    // value parsed here, under "date" and "date_millis".
                    val dateInMillis = DateUtils2.parseDate(iso8601Date, false)
                    var content: String? = ContentParser2.contentHtml(wpPost.content.rendered)
                    val streamData = ContentParser2.mediaJson(wpPost.content.rendered)
                    var thumb: String? = ContentParser2.firstImage(content)
                    if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(wpPost.featuredMediaUrl)) {
                        val imageUrl = wpPost.featuredMediaUrl.lowercase(Locale.US)
                        if (imageUrl.contains(".jpg") || imageUrl.contains(".jpeg") || imageUrl.contains(".png") || imageUrl.contains(".gif")) {
                            thumb = wpPost.featuredMediaUrl
                        }
                    }
                    var posta: String? = ""
                    var videoUrl: String? = ""
                    var trela: String? = ""
                    var isMub = false
                    var isMuv = false
                    var isWeb = false
                    var isIframe = false
                    // A parse failure here is caught on its own, so the Bundle is still built with
                    // the defaults set above.
                    if (!TextUtils.isEmpty(streamData)) {
                        try {
                            val mediaItem = Gson().fromJson(streamData, MediaItem::class.java)
                            if (mediaItem != null) {
                                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                                    title = mediaItem.title
                                }
                                TextUtils.isEmpty(mediaItem.duration)
                                val mediaDetails = mediaItem.xData
                                if (mediaDetails != null) {
                                    // The JSON's isLive value is stored as is_mub.
                                    isMub = mediaDetails.isLive
                                    isMuv = mediaDetails.isMuv
                                    posta = if (!TextUtils.isEmpty(mediaDetails.poster)) mediaDetails.poster else ""
                                    if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(mediaDetails.poster)) {
                                        thumb = mediaDetails.poster
                                    }
                                    isWeb = mediaDetails.isWeb
                                    trela = if (!TextUtils.isEmpty(mediaDetails.trailer)) mediaDetails.trailer else ""
                                    // A non-empty iframe source sets both is_iframe and videoUrl;
                                    // otherwise videoUrl stays the empty string.
                                    if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                        isIframe = true
                                        videoUrl = mediaDetails.iframeSrc
                                    }
                                    var description = mediaDetails.description
                                    if (!TextUtils.isEmpty(description)) {
                                        // إزالة العناصر الكتلية الفارغة من الوصف
                                        val parser = h0_2.l()
                                        // The description is parsed with an empty base URI. Empty
                                        // block elements are removed only when they hold no
                                        // embedded media, so an empty div that wraps an iframe
                                        // survives.
                                        val document = (parser.s as HtmlTreeBuilder).parse(StringReader(description), "", parser)
                                        for (element in document.select("*")) {
                                            if (element != null && element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                                element.remove()
                                            }
                                        }
                                        // Serializing the body's outer HTML wraps the result in a
                                        // body tag, so "<p></p><p>Hi</p>" turns into a body
                                        // holding only the second paragraph.
                                        description = document.body().outerHtml()
                                    }
                                    if (!TextUtils.isEmpty(description)) {
                                        content = description
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // The poster falls back to the thumbnail, so posta is empty only when neither
                    // the stream data nor the content gave an image.
                    if (TextUtils.isEmpty(posta) && !TextUtils.isEmpty(thumb)) {
                        posta = thumb
                    }
                    // The category and tag ids are joined with commas, so [3, 7] becomes "3,7",
                    // and a null or empty list gives "".
                    val categories = if (wpPost.categories != null && wpPost.categories.isNotEmpty()) TextUtils.join(",", wpPost.categories) else ""
                    val tags = if (wpPost.tags != null && wpPost.tags.isNotEmpty()) TextUtils.join(",", wpPost.tags) else ""
                    bundle = Bundle()
                    bundle.putString("post_id", wpPost.postId.toString())
                    bundle.putString("title", title)
                    bundle.putString("date", wpPost.date)
                    bundle.putLong("date_millis", dateInMillis)
                    bundle.putString("content", content)
                    bundle.putString("format", wpPost.format)
                    bundle.putString("posta", posta)
                    bundle.putString("thumb", thumb)
                    // thumb and thumbFull always hold the same value.
                    bundle.putString("thumbFull", thumb)
                    bundle.putString("videoUrl", videoUrl)
                    bundle.putString("trela", trela)
                    bundle.putString("x_stream_data", streamData)
                    bundle.putString("b_url", wpPost.link)
                    bundle.putString("b_categories", categories)
                    bundle.putString("b_tags", tags)
                    bundle.putBoolean("is_mub", isMub)
                    bundle.putBoolean("is_muv", isMuv)
                    bundle.putBoolean("is_web", isWeb)
                    bundle.putBoolean("is_iframe", isIframe)
                }
            } catch (e: Exception) {
            }
            return bundle
        }

        /**
         * يحوّل BloggerPost إلى Bundle
         */
        fun buildPostBundle(postApi: ApiResponse<BloggerPost>): Bundle? {
            // Builds the same keys as buildBundleFromPost, so readers can treat both sources
            // alike. It differs in these ways: there is no featured-media fallback, the post URL
            // comes from bloggerPost.url, labels become b_categories, b_tags is always empty, and
            // format is always "video".
            var bundle: Bundle? = null
            try {
                if (postApi.isSuccessful()) {
                    val bloggerPost = postApi.body ?: return null
                    var title: String? = bloggerPost.title
                    val iso8601Date = bloggerPost.published
                    // The published timestamp feeds both "date" and "date_millis".
                    val dateInMillis = DateUtils2.parseDate(iso8601Date, false)
                    var content: String? = ContentParser2.contentHtml(bloggerPost.content)
                    val streamData = ContentParser2.mediaJson(bloggerPost.content)
                    var thumb: String? = ContentParser2.firstImage(content)
                    var posta: String? = ""
                    var videoUrl: String? = ""
                    var trela: String? = ""
                    var isMub = false
                    var isMuv = false
                    var isWeb = false
                    var isIframe = false
                    if (!TextUtils.isEmpty(streamData)) {
                        try {
                            val mediaItem = Gson().fromJson(streamData, MediaItem::class.java)
                            if (mediaItem != null) {
                                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mediaItem.title)) {
                                    title = mediaItem.title
                                }
                                TextUtils.isEmpty(mediaItem.duration)
                                val mediaDetails = mediaItem.xData
                                if (mediaDetails != null) {
                                    isMub = mediaDetails.isLive
                                    isMuv = mediaDetails.isMuv
                                    posta = if (!TextUtils.isEmpty(mediaDetails.poster)) mediaDetails.poster else ""
                                    if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(mediaDetails.poster)) {
                                        thumb = mediaDetails.poster
                                    }
                                    isWeb = mediaDetails.isWeb
                                    trela = if (!TextUtils.isEmpty(mediaDetails.trailer)) mediaDetails.trailer else ""
                                    if (!TextUtils.isEmpty(mediaDetails.iframeSrc)) {
                                        isIframe = true
                                        videoUrl = mediaDetails.iframeSrc
                                    }
                                    var description = mediaDetails.description
                                    if (!TextUtils.isEmpty(description)) {
                                        // إزالة العناصر الكتلية الفارغة من الوصف
                                        val parser = h0_2.l()
                                        val document = (parser.s as HtmlTreeBuilder).parse(StringReader(description), "", parser)
                                        for (element in document.select("*")) {
                                            if (element != null && element.tag.isBlock && !element.hasText() && !AppUtils.hasEmbeddedMedia(element)) {
                                                element.remove()
                                            }
                                        }
                                        description = document.body().outerHtml()
                                    }
                                    if (!TextUtils.isEmpty(description)) {
                                        content = description
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (TextUtils.isEmpty(posta) && !TextUtils.isEmpty(thumb)) {
                        posta = thumb
                    }
                    // Labels are joined with commas, so ["Drama", "2h"] becomes "Drama,2h".
                    val categories = if (bloggerPost.labels != null && bloggerPost.labels.isNotEmpty()) TextUtils.join(",", bloggerPost.labels) else ""
                    bundle = Bundle()
                    bundle.putString("post_id", bloggerPost.id)
                    bundle.putString("title", title)
                    bundle.putString("date", bloggerPost.published)
                    bundle.putLong("date_millis", dateInMillis)
                    bundle.putString("content", content)
                    bundle.putString("format", "video")
                    bundle.putString("posta", posta)
                    bundle.putString("thumb", thumb)
                    bundle.putString("thumbFull", thumb)
                    bundle.putString("videoUrl", videoUrl)
                    bundle.putString("trela", trela)
                    bundle.putString("x_stream_data", streamData)
                    bundle.putString("b_url", bloggerPost.url)
                    bundle.putString("b_categories", categories)
                    bundle.putString("b_tags", "")
                    bundle.putBoolean("is_mub", isMub)
                    bundle.putBoolean("is_muv", isMuv)
                    bundle.putBoolean("is_web", isWeb)
                    bundle.putBoolean("is_iframe", isIframe)
                }
            } catch (e: Exception) {
            }
            return bundle
        }
    }

    /**
     * تهيئة الواجهة
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Shows the loading layout and binds the spinner before the dynamic link lookup starts, so
        // handlers started from the listeners find progressBar set. Both listeners are bound to
        // this activity's lifecycle.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_loading)
        progressBar = findViewById(R.id.progress)
        DynamicLinks.getInstance()
            .getDynamicLink(this.intent)
            .addOnSuccessListener(this, CallbackDispatcher(this))
            .addOnFailureListener(this, j0_2(this))
    }

    /**
     * Coming back to this screen, for example by pressing back from a screen it opened, goes to
     * openOnlineActivity rather than resolving the link again.
     */
    override fun onRestart() {
        super.onRestart()
        openOnlineActivity(this)
    }

    companion object {
        const val NO_STATE = 0
    }
}
