/*
 * Pulls every feed stored in the settings table into the item cache and notifies about posts that
 * were newly inserted. For each feed, doWork tries syncFeed over the HTTP client and falls back to
 * syncFeedDirect through a separate connection when syncFeed returns null or throws. Both parse
 * with JsonFeedParser or FeedParser, then pass the items to processFeedsAsync when the feed has
 * enabled options, or otherwise to saveFeeds, which returns the new row ids. Those ids are read
 * back for notifyNewPosts, and scheduleSync enqueues a one-off run of this worker.
 */
package org.fenmero.mauritania.service.feed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.text.TextUtils
import androidx.fragment.app.h0_2
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import notification.NotificationBuilder as m_2
import notification.InboxStyle as o_2
import eg.j_2
import app.feed.parser.FeedParser
import app.collect.FeedSyncTask
import app.collect.MapUtils
import app.collect.WorkDataFactory
import app.collect.WorkEnqueuer
import java.io.StringReader
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import jsonfeed.JsonFeedParser
import mf.b0_2
import mf.d0_2
import mf.g0_2
import mf.v_2
import mf.w_2
import app.model.BaseItem
import app.model.Feed
import app.model.PagedItem
import org.json.JSONArray
import org.fenmero.mauritania.AppLifecycleObserver
import org.fenmero.mauritania.MyApplication
import org.fenmero.mauritania.R
import org.fenmero.mauritania.db.AppDatabase
import app.data.database.MultiHolder
import app.ads2.AppConfig
import app.ads2.AppPrefs
import app.ads2.AppUtils
import app.ads2.FeedNotifier
import app.ads2.HttpClientFactory
import app.ads2.NotificationThumbTarget

class FeedPeriodicSyncWorker(
    var context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * Returns Failure only for a null or empty feed list. Once feeds exist the result is Success
     * even if every feed fails, because per-feed errors are handled in the loop and the outer
     * catch swallows the rest.
     */
    override fun doWork(): Result {
        try {
            if (context == null) context = applicationContext
            // scheduleSync sets this to true; notifyNewPosts then ignores whether the app is in
            // the foreground.
            val isFromOneSignal = inputData.getBoolean("is_from_onesignal", false)

            val httpClient = HttpClientFactory.createClientWithTimeouts(true, 15L, 20L)
            val repository = (context as MyApplication).getRepository()
            val allFeeds = (repository.value as AppDatabase).getSettingsDao().getAll()

            if (allFeeds == null || allFeeds.isEmpty()) return Result.Failure()

            val allNewlyInsertedIds = ArrayList<Long>()

            for (feed in allFeeds) {
                try {
                    // The allowed characters keep URL punctuation, including '%', unencoded, so
                    // existing escapes survive; a feed whose URL encodes to null or empty is
                    // skipped.
                    val encodedUrl = Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%")
                    if (TextUtils.isEmpty(encodedUrl)) continue

                    // Only null, which syncFeed returns when c() on the response is false,
                    // triggers the direct fallback. An empty list does not, whether it comes from
                    // no new items, a parse error inside syncFeed or the asynchronous path.
                    var insertedIds = syncFeed(repository, httpClient, feed)

                    if (insertedIds != null) {
                        if (!insertedIds.isEmpty()) {
                            allNewlyInsertedIds.addAll(insertedIds)
                        }
                    } else {
                        insertedIds = syncFeedDirect(httpClient, repository, feed)
                        if (!insertedIds.isEmpty()) {
                            allNewlyInsertedIds.addAll(insertedIds)
                        }
                    }

                } catch (e: Exception) {
                    // A throw from syncFeed also falls back, provided the feed has a URL;
                    // syncFeedDirect catches its own errors, so one bad feed never stops the loop.
                    if (!TextUtils.isEmpty(feed.feedUrl)) {
                        val insertedIds = syncFeedDirect(httpClient, repository, feed)
                        if (!insertedIds.isEmpty()) {
                            allNewlyInsertedIds.addAll(insertedIds)
                        }
                    }
                }
            }

            if (!allNewlyInsertedIds.isEmpty()) {
                // Items handed to processFeedsAsync add no ids, so they are not notified here.
                val newlyInsertedItems = (repository.value as AppDatabase).getCacheDao().getByIds(allNewlyInsertedIds)

                if (newlyInsertedItems != null && !newlyInsertedItems.isEmpty()) {
                    notifyNewPosts(newlyInsertedItems, isFromOneSignal)
                }
            }

            AppConfig.initRemoteConfig(context)

        } catch (e: Exception) { }

        return Result.Success()
    }

    /**
     * Returns null only when c() on the response is false, before any parsing. Otherwise it
     * returns the inserted row ids, which stay empty when parsing throws or the items go to
     * processFeedsAsync. Once parsing is attempted, both response.y!!.a() and response.y!! get
     * close() in finally, with close errors ignored.
     */
    fun syncFeed(repository: MultiHolder, httpClient: b0_2, feed: Feed): List<Long>? {
        var insertedRowIds: List<Long> = ArrayList()
        val isJsonProvider = feed.isJson == 1

        val encodedUrl = Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%")
        val response = fetchUrl(httpClient, encodedUrl)

        if (!response.c()) return null

        try {
            val pagedItems = if (isJsonProvider) {
                JsonFeedParser(2).parseStream(context, feed, response.y!!.a())
            } else {
                FeedParser(6).parseStream(context, feed, response.y!!.a())
            }

            val feedOptions = AppUtils.getFeedOptions(feed.feedUrl)

            // JSON feeds are always saved here; other feeds whose options have is_enabled true go
            // to processFeedsAsync instead.
            if (feedOptions != null && feedOptions.getBoolean("is_enabled") && !isJsonProvider) {
                processFeedsAsync(httpClient, repository, feed, pagedItems, feedOptions)
            } else {
                insertedRowIds = saveFeeds(repository, pagedItems)
            }
        } catch (e: Exception) {
        } finally {
            try {
                response.y!!.a().close()
                response.y!!.close()
            } catch (e: Exception) { }
        }
        return insertedRowIds
    }

    /**
     * Fallback that fetches through ag.c_2 rather than the HTTP client and follows the same
     * store-or-hand-off rule as syncFeed. Any error, a failed fetch included, gives an empty list,
     * so the caller cannot tell a failure from no new items.
     */
    fun syncFeedDirect(httpClient: b0_2, repository: MultiHolder, feed: Feed): List<Long> {
        var insertedRowIds: List<Long> = ArrayList()
        try {
            val isJsonProvider = (feed.isJson == 1)
            val cleanUrl = Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%")

            val connection = ag.c_2.b(cleanUrl) as bg.d_2
            connection.a.k = true
            connection.e("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.114 Safari/537.36")
            connection.d(TimeUnit.SECONDS.toMillis(10L).toInt())

            val document = connection.b()

            val articles = if (isJsonProvider) {
                // The document text must parse as a JSON array; a top-level object throws, and the
                // method returns an empty list.
                val jsonArray = JSONArray(document.y0().w0())
                val parser = JsonFeedParser(2)
                parser.parseJson(context, feed, jsonArray)
            } else {
                val parser = FeedParser(6)
                parser.buildArticles(context, feed, document)
            }

            val feedOptions = AppUtils.getFeedOptions(feed.feedUrl)

            if (feedOptions != null && feedOptions.getBoolean("is_enabled") && !isJsonProvider) {
                processFeedsAsync(httpClient, repository, feed, articles, feedOptions)
            } else {
                insertedRowIds = saveFeeds(repository, articles)
            }
        } catch (e: Exception) { }
        return insertedRowIds
    }

    /**
     * Submits one FeedSyncTask to a new three-thread pool per call and returns at once; shutdown
     * lets that task finish while refusing new work. No ids come back, so whatever the task stores
     * is not notified by doWork.
     */
    fun processFeedsAsync(
        httpClient: b0_2,
        repository: MultiHolder,
        feed: Feed,
        parseResult: List<PagedItem>,
        feedOptions: Bundle
    ) {
        val executor = Executors.newFixedThreadPool(3)
        executor.execute(FeedSyncTask(this, parseResult, feedOptions, repository, httpClient, feed))
        executor.shutdown()
    }

    /**
     * An item is known when the cache counts a row with its feedId and postId. An unknown item is
     * inserted unless a row with the same feedId, title and url exists, in which case it is
     * dropped; known items are merged and updated. The cache is then trimmed and the repository
     * lists refreshed. Only ids of inserted rows are returned, and a null or empty input does no
     * database work.
     */
    fun saveFeeds(repository: MultiHolder, parseResult: List<PagedItem>?): List<Long> {
        val insertedRowIds = mutableListOf<Long>()
        if (parseResult != null && !parseResult.isEmpty()) {

            val itemsToInsert = mutableListOf<PagedItem>()
            val itemsToUpdate = mutableListOf<PagedItem>()

            for (pagedItem in parseResult) {
                var exists = false
                // A failing lookup counts as unknown, sending the item on to the title-and-url
                // check.
                try { exists = (repository.value as AppDatabase).getCacheDao().countByName(pagedItem.feedId, pagedItem.postId) > 0 } catch (e: Exception) { exists = false }

                if (!exists) {
                    var newsExists = false
                    try { newsExists = (repository.value as AppDatabase).getCacheDao().countByTitleAndLink(pagedItem.feedId, pagedItem.title, pagedItem.url) > 0 } catch (e: Exception) { newsExists = false }

                    if (!newsExists) itemsToInsert.add(pagedItem)

                } else {
                    val cachedItem = (repository.value as AppDatabase).getCacheDao().getByName(pagedItem.feedId, pagedItem.postId)

                    // keep the stored identity and flags, take the fresh content
                    val mergedPagedItem = PagedItem().apply {
                        pageIndex = cachedItem.pageIndex
                        feedId = cachedItem.feedId
                        category = cachedItem.category
                        mediaType = pagedItem.mediaType
                        mediaUrl = pagedItem.mediaUrl
                        mediaTitle = pagedItem.mediaTitle
                        title = pagedItem.title
                        content = pagedItem.content
                        url = cachedItem.url
                        savedAt = cachedItem.savedAt
                        postId = cachedItem.postId
                        thumbUrl = pagedItem.thumbUrl
                        thumbUrl = pagedItem.thumbUrl
                        description = pagedItem.description
                        isUnread = cachedItem.isUnread
                        isBookmarked = cachedItem.isBookmarked
                    }
                    itemsToUpdate.add(mergedPagedItem)
                }
            }

            if (!itemsToInsert.isEmpty()) {
                // If insertAll returns no ids, each id is looked up by postId alone, and items
                // whose lookup throws are left out of the result.
                val res = (repository.value as AppDatabase).getCacheDao().insertAll(itemsToInsert)
                if (res != null && !res.isEmpty()) {
                    insertedRowIds.addAll(res)
                } else {
                    for (item in itemsToInsert) {
                        try {
                            insertedRowIds.add((repository.value as AppDatabase).getCacheDao().getIdByName(item.postId))
                        } catch (e: Exception) { }
                    }
                }
            }

            if (!itemsToUpdate.isEmpty()) {
                (repository.value as AppDatabase).getCacheDao().updateAll(itemsToUpdate)
            }

            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val storageLimit = sharedPrefs.getInt("items_storage_limit", 500)

            try {
                val allIds = (repository.value as AppDatabase).getCacheDao().getAllIds()
                // Rows past the limit are chosen by position in getAllIds order: with 500 as the
                // limit and 503 ids, limit is 499, so indices 500 to 502 are deleted and the first
                // 500 stay.
                if (allIds != null && !allIds.isEmpty() && allIds.size > storageLimit) {
                    val idsToDelete = mutableListOf<Int>()
                    val limit = storageLimit - 1
                    for (i in allIds.indices) {
                        if (i > limit) idsToDelete.add(allIds[i])
                    }
                    (repository.value as AppDatabase).getCacheDao().deleteByIds(idsToDelete)
                }
            } catch (e: Exception) { }

            try {
                // Runs after the inserts, updates and trimming, so the keys come from the table as
                // this call leaves it: getKeysToRemove results go to removeList with 0, and
                // getKeysToStore results go to storeList with 1.
                val recentInserted = (repository.value as AppDatabase).getCacheDao().getKeysToRemove()
                if (recentInserted != null && !recentInserted.isEmpty()) {
                    repository.removeList(0, recentInserted)
                }

                val allCachedItems = (repository.value as AppDatabase).getCacheDao().getKeysToStore()
                if (allCachedItems != null && !allCachedItems.isEmpty()) {
                    repository.storeList(1, allCachedItems)
                }
            } catch (e: Exception) { }
        }
        return insertedRowIds
    }

    /**
     * Builds the same request as ExploreWorker.fetchUrl: a GET with an empty header list and no
     * tags. A null from w_2.g throws here, and doWork answers that with the direct fallback.
     */
    fun fetchUrl(client: b0_2, urlString: String): g0_2 {
        val tags = LinkedHashMap<Class<*>, Any>()
        val headerValues = ArrayList<String>(20)
        val url = w_2.g(urlString)!!
        val headers = v_2(headerValues.toTypedArray(), null)
        val tagMap = if (tags.isEmpty()) re.l_2.s else MapUtils.unmodifiableCopy(tags, "Collections.unmodifiableMap(LinkedHashMap(this))")

        val call = client.a(d0_2(url, "GET", headers, null, tagMap))

        return (call as qf.d_2).c()
    }

    /**
     * Shows nothing unless three things hold: the app is in the background or the scheduleSync
     * flag is set, app notifications are enabled, and new_post_notifications (default true) is on.
     * The builder uses the high channel id on Oreo and later and the default one before. One post
     * gets a heading and its title, with Glide loading its image when there is one; several posts
     * get a list of their titles.
     */
    fun notifyNewPosts(newPosts: List<PagedItem>, isFromOneSignal: Boolean) {
        if ((!AppLifecycleObserver.isInForeground || isFromOneSignal) &&
            AppPrefs.areAppNotificationsEnabled(context) &&
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_post_notifications", true)) {

            val feedNotifier = FeedNotifier(context)
            if (!newPosts.isEmpty()) {
                val count = newPosts.size

                val builder = if (AppUtils.isOreoOrLater()) {
                    if (count == 1) {
                        m_2(feedNotifier.appContext, "new_feeds_channel_high")
                    } else {
                        m_2(feedNotifier.appContext, "new_feeds_channel_high")
                    }
                } else {
                    val compatBuilder = m_2(feedNotifier.appContext, "new_feeds_channel_default")
                    compatBuilder.j = 1
                    compatBuilder
                }

                feedNotifier.applyDefaults(builder)

                if (count == 1) {
                    val singlePost = newPosts[0]
                    val title = feedNotifier.resources.getQuantityString(R.plurals.notification_new_posts, count, count)
                    val rawText = singlePost.title

                    val parseTitle = h0_2.l()
                    val htmlParser = parseTitle.s as j_2
                    val plainTitle = htmlParser.e(StringReader(rawText), "", parseTitle).w0()

                    val postDesc = singlePost.description
                    val parseDesc = h0_2.l()
                    val htmlParserDesc = parseDesc.s as j_2
                    val plainDesc = htmlParserDesc.e(StringReader(postDesc), "", parseDesc).w0()

                    val finalDescription = (if (AppUtils.isNougatOrLater()) {
                        Html.fromHtml(plainDesc, 0)
                    } else {
                        Html.fromHtml(plainDesc)
                    }).toString()

                    val imageUrl = singlePost.imageUrl
                    // With a title and an image URL, the builder and texts go to
                    // NotificationThumbTarget, and the method returns without calling
                    // showOnlineNotification itself; otherwise the notification is finished and
                    // shown below.
                    if (!TextUtils.isEmpty(plainTitle) && !TextUtils.isEmpty(imageUrl)) {
                        val futureRequest = Glide.with(feedNotifier.applicationContext).asBitmap().load(imageUrl)

                        futureRequest.into(
                            NotificationThumbTarget(feedNotifier, builder, plainTitle, finalDescription, singlePost, title)
                        )
                        return
                    }

                    builder.e(title)

                    val style = o_2()
                    if (!TextUtils.isEmpty(plainTitle)) {
                        style.d(plainTitle)
                        builder.d(plainTitle)
                    }
                    builder.k(style)

                } else {
                    builder.e(feedNotifier.resources.getQuantityString(R.plurals.notification_new_posts, count, count))

                    val style = o_2()
                    val titlesList = ArrayList<String>()

                    // Each post with a non-empty title adds a line to the style and an entry to
                    // the list later joined with ", "; empty titles are skipped.
                    for (i in 0 until count) {
                        val currentRawTitle = newPosts[i].title
                        if (!TextUtils.isEmpty(currentRawTitle)) {
                            val parseTitleMulti = h0_2.l()
                            val htmlParser = parseTitleMulti.s as j_2
                            val cleanTitle = htmlParser.e(StringReader(currentRawTitle), "", parseTitleMulti).w0()
                            style.d(cleanTitle)
                            titlesList.add(cleanTitle)
                        }
                    }

                    // Beyond seven posts, style.c gets the more_plus string for the surplus and
                    // style.d is set: 10 posts give 10 - 7 = 3.
                    if (count > 7) {
                        style.c = m_2.c(feedNotifier.getString(R.string.more_plus, count - 7))
                        style.d = true
                    }

                    if (!titlesList.isEmpty()) {
                        builder.d(TextUtils.join(", ", titlesList))
                    }

                    builder.k(style)
                }

                feedNotifier.showOnlineNotification(builder)
            }
        }
    }

    companion object {
        /**
         * Enqueues one run of this worker with the input flag that doWork reads set to true,
         * passing it to WorkEnqueuer under the name "one_time".
         */
        @JvmStatic
        fun scheduleSync(context: Context) {
            val map = HashMap<String, Any>()
            val inputData = WorkDataFactory.createInputData(map, "is_from_onesignal", true, map)

            val builder: androidx.work.h_2.a_2 = androidx.work.e_2.a_2(FeedPeriodicSyncWorker::class.java)
            builder.b.e_4 = inputData

            val oneTimeWorkRequest = builder.b() as androidx.work.e_2

            WorkEnqueuer.enqueueWork(context, "one_time", 1, oneTimeWorkRequest)
        }
    }
}
