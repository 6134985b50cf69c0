/*
 * Runs as a WorkManager job that takes a search query from its input data and, for each feed in
 * the settings table, fetches a search URL built from that query. The responses are parsed as a
 * JSON object or a JSON array depending on whether the feed has a jsonKey, and the items are
 * stored in the download table. A 403 response or an IOException hands the feed to a
 * FeedSearchTask on a new executor, passing 0 or 1 respectively. Errors are swallowed per feed,
 * and the job always reports success.
 */
package org.fenmero.mauritania.service.feed

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ads2.AppUtils
import app.ads2.HttpClientFactory
import app.collect.FeedSearchTask
import app.collect.MapUtils
import app.data.database.MultiHolder
import app.model.BaseItem
import app.model.Feed
import app.model.TimedItem
import mf.b0_2
import mf.d0_2
import mf.g0_2
import mf.v_2
import mf.w_2
import org.json.JSONArray
import org.json.JSONObject
import org.fenmero.mauritania.MyApplication
import org.fenmero.mauritania.db.AppDatabase
import parser.FeedParser
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class FeedSearchWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    /**
     * The constructor's context, which doWork casts to MyApplication.
     */
    var appContext: Context = context

    override fun doWork(): Result {
        try {
            if (appContext == null) {
                appContext = applicationContext
            }

            // If the context is not a MyApplication, the cast throws, the outer catch swallows the
            // error, and no feed is fetched.
            val repository = (appContext as MyApplication).getRepository()
            val searchQuery = inputData.getString("search_query") // 検索クエリを取得
            val client = HttpClientFactory.createClientWithTimeouts(true, 15, 20)
            client.s.f(3)

            // 取得元として追加したfeedリストを取得
            val feedList = (repository.value as AppDatabase).getSettingsDao().getAll()

            // A null or empty feed list means no requests are made.
            if (!feedList.isNullOrEmpty()) {
                for (feed in feedList) {
                    try {
                        // RSS/JSONのURLから、検索クエリ(keyword)を付加して取得
                        fetchFeed(repository, client, feed, searchQuery)
                    } catch (e: Exception) {
                        // URLの取得・解析に失敗してもスキップして次のURLへ
                    }
                }
            }
        } catch (e: Exception) {
        }

        // Reports success even after failures, so WorkManager does not retry the work.
        return Result.success()
    }

    fun fetchFeed(repository: MultiHolder, client: b0_2, feed: Feed, searchQuery: String?) {
        try {
            // A non-empty jsonKey selects the object-style search URL, otherwise the array-style
            // one is used.
            val url: String = if (!TextUtils.isEmpty(feed.jsonKey)) AppUtils.buildObjectSearchUrl(searchQuery, feed)
            else AppUtils.buildArraySearchUrl(searchQuery, feed)
            val response = request(client, url)
            if (!response.c()) {
                if (response.v == 403) {
                    // Retry on a worker thread without the HTTP client
                    val executor: ExecutorService = Executors.newFixedThreadPool(3)
                    executor.execute(FeedSearchTask(this, repository, feed, searchQuery, 0))
                    executor.shutdown()
                }
            }
            // Also runs after a failed response. handleResponse skips parsing then but still
            // closes the body.
            handleResponse(response, repository, feed)
        } catch (e: IOException) {
            // Only IOException is retried here. Other exceptions reach doWork's per-feed catch.
            val executor: ExecutorService = Executors.newFixedThreadPool(3)
            executor.execute(FeedSearchTask(this, repository, feed, searchQuery, 1))
            executor.shutdown()
        }
    }

    /**
     * Fetches and parses the same search URL through a separate connection instead of the HTTP
     * client. Any failure is dropped silently.
     */
    fun fetchDirect(repository: MultiHolder, feed: Feed, searchQuery: String?) {
        try {
            val objectFeed = !TextUtils.isEmpty(feed.jsonKey)
            val feedUrl = if (objectFeed) AppUtils.buildObjectSearchUrl(searchQuery, feed) else AppUtils.buildArraySearchUrl(searchQuery, feed)

            val connection = ag.c_2.b(feedUrl) as bg.d_2
            connection.a.k = true
            // Sends a desktop-browser user-agent string.
            connection.e("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.114 Safari/537.36")
            // Passes 10 seconds as milliseconds, which is 10000.
            connection.d(TimeUnit.SECONDS.toMillis(10).toInt())
            val document = connection.b()

            val parser = FeedParser(2)
            val returnList = if (objectFeed) parser.parseObject(appContext, feed, JSONObject(document.y0().w0())) else parser.parseArray(appContext, feed, JSONArray(document.y0().w0()))
            saveItems(repository, returnList)
        } catch (e: Exception) {
            // URLの取得・解析に失敗してもスキップ
        }
    }

    /**
     * Builds a GET request with no header values, no body and an empty tag map, then returns the
     * response from the client.
     */
    fun request(client: b0_2, url: String): g0_2 {
        val tags = LinkedHashMap<Class<*>, Any>()
        val headerValues = ArrayList<String>(20)
        val httpUrl = w_2.g(url)
        val headers = v_2(headerValues.toTypedArray(), null)
        val immutableTags: Map<Class<*>, Any> = if (tags.isEmpty()) emptyMap()
        else MapUtils.toUnmodifiableMap(tags, "Collections.unmodifiableMap(LinkedHashMap(this))")
        return (client.a(d0_2(httpUrl, "GET", headers, null, immutableTags)) as qf.d_2).c()
    }

    fun handleResponse(response: g0_2, repository: MultiHolder, feed: Feed) {
        try {
            if (response.c()) {
                // The same jsonKey test as fetchFeed decides whether the body is parsed as a
                // JSONObject or a JSONArray.
                val objectFeed = !TextUtils.isEmpty(feed.jsonKey) // true ... JSONObject
                try {
                    val parser = FeedParser(2)
                    val returnList: List<TimedItem> = if (objectFeed) parser.parseObject(appContext, feed, JSONObject(AppUtils.readStream(response.y!!.a()))) else parser.parseArray(appContext, feed, JSONArray(AppUtils.readStream(response.y!!.a())))
                    saveItems(repository, returnList)
                } catch (e: Exception) {
                } finally {
                    // The inner finally closes the body stream even when parsing fails. The outer
                    // finally then closes the body object itself.
                    response.y!!.a().close()
                }
            }
        } catch (e: Exception) {
        } finally {
            try {
                response.y!!.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each item either updates a stored row with the same feedId and url, or is inserted when no
     * stored row matches its feedId, title and date. The checks look only at rows already stored,
     * before this batch is written.
     */
    fun saveItems(repository: MultiHolder, returnList: List<TimedItem>?) {
        if (!returnList.isNullOrEmpty()) {
            val insertDownloads = mutableListOf<TimedItem>()
            val updateDownloads = mutableListOf<TimedItem>()
            for (returnItem in returnList) {
                var previouslyStopped = false
                try {
                    // A failed count query leaves previouslyStopped false, so the item is treated
                    // as new.
                    val downloadInDb = (repository.value as AppDatabase).getDownloadDao().countByLink(returnItem.feedId, returnItem.url)
                    previouslyStopped = downloadInDb > 0
                } catch (e: Exception) {
                }

                if (!previouslyStopped) {
                    var isDownloading = false // 未ダウンロード
                    try {
                        val downloadingStatus = (repository.value as AppDatabase).getDownloadDao().countByTitleAndDate(returnItem.feedId, returnItem.title, returnItem.date)
                        isDownloading = downloadingStatus > 0
                    } catch (e: Exception) {
                    }

                    if (!isDownloading) {
                        insertDownloads.add(returnItem)
                    }
                } else {
                    // Unlike the counts above, a failure here is not caught and leaves saveItems.
                    val downloadInfo = (repository.value as AppDatabase).getDownloadDao().getByLink(returnItem.feedId, returnItem.url)
                    val timedItem = TimedItem()
                    // Keeps the stored id, feedId, date, author, createdAt, url and read or
                    // favorite flags. The other fields are taken from the fresh item.
                    timedItem.id = downloadInfo.id
                    timedItem.feedId = downloadInfo.feedId
                    timedItem.feedTitle = returnItem.feedTitle
                    timedItem.feedIconUrl = returnItem.feedIconUrl
                    timedItem.sourceUrl = returnItem.sourceUrl
                    timedItem.title = returnItem.title
                    timedItem.description = returnItem.description
                    timedItem.date = downloadInfo.date
                    timedItem.author = downloadInfo.author
                    timedItem.createdAt = downloadInfo.createdAt
                    timedItem.url = downloadInfo.url
                    timedItem.content = returnItem.content
                    timedItem.imageUrl = returnItem.imageUrl
                    timedItem.category = returnItem.category
                    timedItem.isRead = downloadInfo.isRead
                    timedItem.isFavorite = downloadInfo.isFavorite
                    updateDownloads.add(timedItem)
                }
            }
            // Writes happen in two batches, and only when there is something to write.
            if (!insertDownloads.isEmpty()) (repository.value as AppDatabase).getDownloadDao().insertAll(insertDownloads)
            if (!updateDownloads.isEmpty()) (repository.value as AppDatabase).getDownloadDao().updateAll(updateDownloads)
        }
    }
}
