/*
 * Runs a feed search for the "search_query" input and stores the matches in exploreFeedDao as
 * VideoItem rows. doWork queries FenriraClient, passing the locale when AppUtils supports it, and
 * maps the results through buildSearchItemsFromRemote. On failure it hands a prepared failure
 * result to searchOrFallback, which queries a second URL template from remote config and maps
 * OgMetadata through buildSearchItems. Both mappers mark items whose feed URL settingsDao already
 * counts, and buildResult fills the is_has_failed and no_results_found output flags.
 */
package org.fenmero.mauritania.service.feed

import app.dialog.AnalyticsEvents
import android.content.Context
import android.text.TextUtils
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.search.api.FenriraClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.RemoteConfig
import app.data.database.MultiHolder
import fenrira.FeedArticle
import fenrira.FeedSearchResponse
import app.metadata.OgMetadata
import app.model.VideoItem
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.fenmero.mauritania.MyApplication
import org.fenmero.mauritania.db.AppDatabase
import regex.Patterns
import app.ads2.AppUtils
import app.ads2.HttpClientFactory
import java.util.ArrayList

/**
 * Searches through FenriraClient. On any failure it tries a second search through searchOrFallback,
 * which returns the given result only if that second search throws.
 */
class ExploreSearchWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    override fun doWork(): Result {
        val context = applicationContext
        try {
            val repository = (context as MyApplication).repository
            val client = HttpClientFactory.createClientWithTimeouts(true, 10L, 10L)
            client.dispatcher.maxRequests = 1
            val query = inputData.getString("search_query")
            val locale = inputData.getString("bundle_locale_id")
            val isSupportedLocale = AppUtils.isLocaleSupported(locale)
            val config = RemoteConfig.instance()
            // Any remote value below 5 becomes 20, while 5 or more is used as given, so 3 gives 20
            // and 50 gives 50.
            var limit = config.getLong("api_fenrira_num_search_results").toInt()
            if (limit < 5) {
                limit = 20
            }
            val builder =
                if (isSupportedLocale) FenriraClient.getService().searchFeedsWithLocale(query, locale, limit) else FenriraClient.getService().searchFeeds(
                    query,
                    limit
                )
            val feedResponse = builder.execute()
            // The search is logged before the success check, so failed searches are recorded as
            // well.
            AnalyticsEvents.logFeedSearch(
                context,
                query,
                feedResponse.isSuccessful
            )
            // An HTTP error is prepared as is_has_failed, while a null body or an empty mapping
            // below is prepared as no_results_found.
            if (!feedResponse.isSuccessful) {
                return searchOrFallback(Result.failure(buildResult(true, false)))
            }
            val body = feedResponse.body() as FeedSearchResponse? ?: return searchOrFallback(
                Result.failure(buildResult(false, true))
            )
            val articleList = body.results
            val itemList = buildSearchItemsFromRemote(repository, articleList, locale)
            val itemCount = itemList.size
            if (itemCount <= 0) {
                return searchOrFallback(Result.failure(buildResult(false, true)))
            }
            // clearCache is reached only after at least one item was built, so a search with no
            // results reaches neither it nor the insert.
            repository.clearCache()
            (repository.value as AppDatabase).exploreFeedDao().insert(itemList)
        } catch (ignored: Exception) {
            return searchOrFallback(Result.failure(buildResult(true, false)))
        }
        return Result.success(buildResult(false, false))
    }

    /**
     * Maps each remote article to a VideoItem carrying the article id and the search locale,
     * strips a leading "feed/" from the feed id and sets isExisting to 1 when settingsDao counts
     * that feed.
     */
    fun buildSearchItemsFromRemote(
        holder: MultiHolder,
        source: List<FeedArticle>,
        locale: String?
    ): List<VideoItem> {
        val itemList = ArrayList<VideoItem>()
        val j = source.size
        for (i in 0 until j) {
            val article = source[i]
            var topicId = article.feedId
            if (topicId.startsWith("feed/")) {
                topicId = topicId.substring(5)
            }
            val item = VideoItem()
            item.id = article.id
            item.localeId = locale
            item.title = article.title
            item.description = article.description
            item.feedUrl = topicId
            item.webUrl = article.website
            item.iconUrl = article.iconUrl
            item.coverUrl = article.visualUrl
            var userInterest = 0
            try {
                val value = holder.value as AppDatabase
                val count = value.settingsDao().count(topicId)
                userInterest = if (count > 0) 1 else 0
            } catch (ignored: Exception) {

            }
            item.isExisting = userInterest
            item.timestamp = System.currentTimeMillis()
            itemList.add(item)
        }
        return itemList
    }

    /**
     * The metadata URL serves as the id, the feedUrl and the settingsDao key at once, and no
     * coverUrl is set here.
     */
    fun buildSearchItems(
        holder: MultiHolder,
        source: List<OgMetadata>,
        locale: String?
    ): List<VideoItem> {
        val itemList = ArrayList<VideoItem>()
        val j = source.size
        for (i in 0 until j) {
            val metadata = source[i]
            val item = VideoItem()
            item.id = metadata.url
            item.localeId = locale
            item.title = metadata.title
            item.description = metadata.description
            item.feedUrl = metadata.url
            item.webUrl = metadata.website
            item.iconUrl = metadata.iconUrl
            var userInterest = 0
            try {
                val value = holder.value as AppDatabase
                val count = value.settingsDao().count(metadata.url)
                userInterest = if (count > 0) 1 else 0
            } catch (ignored: Exception) {

            }
            item.isExisting = userInterest
            item.timestamp = System.currentTimeMillis()
            itemList.add(item)
        }
        return itemList
    }

    /**
     * Builds its own client and rereads the inputs, so it can run after a failure at any point in
     * doWork; a query that does not match Patterns.SEARCH returns no_results_found without any
     * request.
     */
    fun searchOrFallback(defaultResult: Result): Result {
        try {
            val repository = (applicationContext as MyApplication).repository
            val client = HttpClientFactory.createClientWithTimeouts(true, 10L, 10L)
            client.dispatcher.maxRequests = 1
            val query = inputData.getString("search_query")
            val locale = inputData.getString("bundle_locale_id")
            val isValid = Patterns.SEARCH.matcher(query).matches()
            if (!isValid) {
                return Result.failure(buildResult(false, true))
            }
            val config = RemoteConfig.instance()
            val apiUrl = config.getString("api_feed_search_url")
            // The raw query is placed into the template; a null template or a result that is not a
            // valid URL throws, which leads to defaultResult.
            val url = String.format(apiUrl, query)
            val response = fetchResponse(client, url)
            if (!response.isSuccessful) {
                return Result.failure(buildResult(true, false))
            }
            val input = response.body!!.string()
            if (TextUtils.isEmpty(input)) {
                return Result.failure(buildResult(false, true))
            }
            val type = object : TypeToken<List<OgMetadata>>() {
            }.type
            val gson = Gson()
            // The body must be a JSON array of OgMetadata objects; malformed JSON throws and
            // yields defaultResult.
            val metadata = gson.fromJson<List<OgMetadata>>(input, type)
            val items = buildSearchItems(repository, metadata, locale)
            if (items.isEmpty()) {
                return Result.failure(buildResult(false, true))
            }
            repository.clearCache()
            (repository.value as AppDatabase).exploreFeedDao().insert(items)
            return Result.success(buildResult(false, false))
        } catch (ignored: Exception) {

        }
        return defaultResult
    }

    /**
     * toHttpUrl rejects strings that are not http or https URLs, and execute blocks on the worker
     * thread until the response arrives.
     */
    fun fetchResponse(client: OkHttpClient, url: String): Response {
        val request = Request.Builder().url(url.toHttpUrl()).build()
        return client.newCall(request).execute()
    }

    /**
     * Both searches put these flags into their output data, so the result of either path can be
     * read with the same keys.
     */
    fun buildResult(isHasFailed: Boolean, hasNoResults: Boolean): Data {
        return Data.Builder()
            .putBoolean("is_has_failed", isHasFailed)
            .putBoolean("no_results_found", hasNoResults)
            .build()
    }

}
