/*
 * Fetches discovery results for one topic from a URL template held in remote config and converts
 * each returned feed into an ImageItem tagged with that topic. It then replaces the topic's stored
 * rows in imageItemDao. doWork drives the fetch and the Gson parse, and buildFeedItems maps the
 * results and marks feeds that settingsDao already counts. buildResult packs the client_error and
 * server_error flags returned as output data: failed or empty responses set server_error, and any
 * exception sets client_error.
 */
package org.fenmero.mauritania.service.feed

import android.content.Context
import android.text.TextUtils
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import config.RemoteConfig
import app.data.database.MultiHolder
import fenrira.FeedArticle as FeedDescription
import fenrira.FeedSearchResponse as FeedResponse
import app.model.ImageItem
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.fenmero.mauritania.MyApplication
import org.fenmero.mauritania.db.AppDatabase
import app.ads2.AppUtils
import app.ads2.HttpClientFactory
import java.util.ArrayList

class ExploreFeedWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    override fun doWork(): Result {
        try {
            val repository = (applicationContext as MyApplication).repository
            val client = HttpClientFactory.createClientWithTimeouts(true, 10L, 10L)
            client.dispatcher.maxRequests = 1
            val topic = inputData.getString("bundle_topic_id")
            // The topic id is split on ">" and its second part fills the template, so "news>tech"
            // yields "tech"; a topic without ">" makes the index access throw, which reports
            // client_error.
            val feed = TextUtils.split(topic, ">")
            val locale = inputData.getString("bundle_locale_id")
            val isLocaleSupported = AppUtils.isLocaleSupported(locale)
            val query = RemoteConfig.instance().getString("api_fenrira_discover_url")
            // With no template, or with an unsupported locale, nothing is fetched and the worker
            // returns success with both flags false.
            if (!TextUtils.isEmpty(query) && isLocaleSupported) {
                // The template receives two arguments: first the topic part, then the locale.
                val url = String.format(query, feed[1], locale)
                val response = fetchResponse(client, url)
                if (!response.isSuccessful) {
                    return Result.failure(buildResult(false, true))
                }
                val input = response.body!!.string()
                if (TextUtils.isEmpty(input)) {
                    return Result.failure(buildResult(false, true))
                }
                val gson = Gson()
                val feedResponse = gson.fromJson(input, FeedResponse::class.java)
                val descriptions = feedResponse?.results
                if (descriptions.isNullOrEmpty()) {
                    return Result.failure(buildResult(false, true))
                }
                val items = buildFeedItems(repository, descriptions, topic)
                // The delete for this topic runs immediately before the insert and only when items
                // exist, so the topic's old rows are replaced rather than merged.
                if (items.size > 0) {
                    (repository.value as AppDatabase).imageItemDao().delete(topic)
                    (repository.value as AppDatabase).imageItemDao().insert(items)
                }
            }
        } catch (ignored: Exception) {
            return Result.failure(buildResult(true, false))
        }
        return Result.success(buildResult(false, false))
    }

    fun buildFeedItems(
        holder: MultiHolder,
        list: List<FeedDescription>,
        anchor: String?
    ): List<ImageItem> {
        val itemList = ArrayList<ImageItem>()
        var item: ImageItem? = null
        var i = 0
        val j = list.size
        while (i < j) {
            val description = list[i]
            var topicId = description.feedId
            if (topicId.startsWith("feed/")) {
                topicId = topicId.substring(5)
            }
            item = ImageItem()
            item?.label = String.format("%s>%s", anchor, topicId)
            item?.url = anchor
            item?.title = description.title
            item?.description = description.description
            item?.feedUrl = topicId
            item?.webUrl = description.website
            item?.iconUrl = description.iconUrl
            item?.coverUrl = description.visualUrl
            // The value becomes 1 when settingsDao counts this feed; a database exception leaves
            // it at 0.
            var userInterest = 0
            try {
                val value = holder.value as AppDatabase
                val count = value.settingsDao().count(topicId)
                userInterest = if (count > 0) 1 else 0
            } catch (ignored: Exception) {

            }
            item?.isExisting = userInterest
            item?.timestamp = System.currentTimeMillis()
            itemList.add(item)
            i++
        }
        return itemList
    }

    fun fetchResponse(client: OkHttpClient, url: String): Response {
        val request = Request.Builder().url(url.toHttpUrl()).build()
        return client.newCall(request).execute()
    }

    fun buildResult(isClientError: Boolean, isServerError: Boolean): Data {
        return Data.Builder()
            .putBoolean("client_error", isClientError)
            .putBoolean("server_error", isServerError)
            .build()
    }

}
