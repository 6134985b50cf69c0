/*
 * Downloads the single feed named by the "feed_url" input and parses it either as a JSON Feed or
 * as an XML feed, depending on the "is_json" flag. It then stores the resulting entries through
 * the repository's sourceItemDao. When AppUtils.getFeedOptions returns an enabled options bundle
 * for a non-JSON feed, processEntries fetches each entry's own page instead, extracts the part
 * selected by the bundle's CSS query and stores an enriched copy built with summarize. Every
 * request goes through fetchDocument on one OkHttp client, and any exception in doWork ends in
 * Result.failure.
 */
package org.fenmero.mauritania.service.feed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.collect.FeedDateComparator
import app.data.database.MultiHolder
import app.html.ContentParser2
import jsonfeed.JsonFeedParser
import app.model.ExploreEntry
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.jsoup.parser.Parser
import org.fenmero.mauritania.MyApplication
import org.fenmero.mauritania.db.AppDatabase
import app.feed.parser.FeedParser
import app.ads2.AppConfig
import app.ads2.AppPrefs
import app.ads2.AppUtils
import app.ads2.HttpClientFactory
import java.io.StringReader
import java.net.URL
import java.util.ArrayList
import java.util.Collections

class ExploreEntryWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    /**
     * Starts as the constructor's context; doWork replaces a null value with applicationContext
     * and then casts it to MyApplication, so a context of another type ends in the catch and
     * Result.failure.
     */
    @JvmField
    var context: Context? = context

    override fun doWork(): Result {
        try {
            if (this.context == null) this.context = applicationContext
            val repository = (context as MyApplication).repository
            repository.refreshState()
            val client = HttpClientFactory.createClientWithTimeouts(true, 10L, 10L)
            // The requests here use execute, which runs synchronously on the worker thread, so
            // this dispatcher cap only limits asynchronous calls made on this client.
            client.dispatcher.maxRequests = 1
            val url = inputData.getString("feed_url")
            val isJson = inputData.getBoolean("is_json", false)
            // Uri.encode leaves the listed characters unchanged, so delimiters such as /, ?, & and
            // % survive while spaces and other characters are percent-encoded; an existing %20 is
            // not encoded twice.
            val encodedUrl = Uri.encode(url, "@=&*+-_.,:!?()/~'%")
            val response = fetchDocument(client, encodedUrl)
            // Any status outside 200-299 stops the work before the body is read.
            if (!response.isSuccessful) {
                return Result.failure()
            }
            // The JSON path reads the whole body into a string and requires a top-level JSON
            // array; a JSON object throws JSONException and ends in failure.
            val entries = if (isJson) {
                val parser = JsonFeedParser(2)
                val content = AppUtils.readStream(response.body!!.byteStream())
                val array = JSONArray(content)
                parser.parse(context, array)
            } else {
                val parser = FeedParser(6)
                parser.parseSummaries(context, response.body!!.byteStream())
            }
            // An empty parse stores nothing but still returns success.
            if (entries.isNotEmpty()) {
                val bundle = AppUtils.getFeedOptions(url)
                // Page extraction runs only for XML feeds whose options set is_enabled; JSON feeds
                // and feeds without options store the parsed entries directly.
                if (bundle != null && bundle.getBoolean("is_enabled") && !isJson) {
                    processEntries(client, repository, entries, bundle)
                } else {
                    (repository.value as AppDatabase).sourceItemDao().insert(entries)
                }
            }
        } catch (ignored: Exception) {
            return Result.failure()
        }
        return Result.success()
    }

    /**
     * Each entry has its own try block, so a page that fails skips only that entry, and the outer
     * catch swallows anything else; sorting happens in place, so the caller's list is reordered.
     */
    fun processEntries(client: OkHttpClient, holder: MultiHolder, itemList: MutableList<ExploreEntry>, bundle: Bundle) {
        try {
            var entries: List<ExploreEntry> = itemList
            if (entries.isNotEmpty()) {
                val itemCount = entries.size
                val numEntries = bundle.getInt("num_entries")
                // With 30 entries and num_entries 10, the list is sorted by FeedDateComparator and
                // only its first 10 are processed; a missing num_entries reads as 0, so subList(0,
                // 0) leaves nothing to process.
                if (itemCount > numEntries) {
                    Collections.sort(itemList, FeedDateComparator.INSTANCE)
                    entries = itemList.subList(0, numEntries)
                }
                val list = entries
                for (entry in list) {
                    var response: Response? = null
                    try {
                        val resources = ArrayList<ExploreEntry>()
                        var targetUrl = Uri.encode(entry.url, "@=&*+-_.,:!?()/~'%")
                        try {
                            val targetProtocol = bundle.getString("url_protocol")
                            val replaceList = bundle.getStringArrayList("url_remove")
                            val uri = URL(targetUrl)
                            if (!TextUtils.isEmpty(targetProtocol) && (targetProtocol != uri.protocol)) {
                                val sourceProtocol = uri.protocol + "://"
                                val urlWithoutProtocol = targetUrl.substring(sourceProtocol.length)
                                targetUrl = targetProtocol + "://" + urlWithoutProtocol
                            }
                            if (!replaceList.isNullOrEmpty()) {
                                // Each listed substring is removed wherever it occurs, applied in
                                // list order.
                                for (it in replaceList) targetUrl = targetUrl.replace(it, "")
                            }
                        } catch (ignored: Exception) {

                        }
                        response = fetchDocument(client, targetUrl)
                        if (response.isSuccessful) {
                            // Without a css_query the page is downloaded but nothing is stored for
                            // this entry.
                            val selector = bundle.getString("css_query", "")
                            if (!TextUtils.isEmpty(selector)) {
                                val removeSelector = bundle.getString("remove_css_query", "")
                                val content = AppUtils.readStream(response.body!!.byteStream())
                                val parser = Parser.htmlParser()
                                val document = parser.parseInput(StringReader(content), "")
                                // Any exception from this removal step is ignored, so extraction
                                // with the main selector still proceeds.
                                try {
                                    val removeElements = document.select(removeSelector)
                                    removeElements.remove()
                                } catch (ignored: Exception) {

                                }
                                val elements = document.select(selector)
                                if (!elements.isEmpty()) {
                                    ContentParser2.clean(elements)
                                    val mainTextContent = elements.html()
                                    val images = elements.select("img")
                                    // If the extracted images give no thumbnail but the feed entry
                                    // has one, the entry's thumbnail is used and an image tag for
                                    // it is prepended to the content.
                                    var thumbnail = ContentParser2.absUrl(images, targetUrl)
                                    var description = mainTextContent
                                    if (TextUtils.isEmpty(thumbnail) && !TextUtils.isEmpty(entry.thumbUrl)) {
                                        thumbnail = entry.thumbUrl
                                        description = ContentParser2.imageHtml(thumbnail) + mainTextContent
                                    }
                                    // The copy keeps the entry's original url rather than the
                                    // rewritten targetUrl, so stored rows point at the feed's own
                                    // link.
                                    val copy = ExploreEntry()
                                    copy?.feedId = entry.feedId
                                    copy?.title = entry.title
                                    copy?.author = entry.author
                                    copy?.date = entry.date
                                    copy?.category = entry.category
                                    copy?.url = entry.url
                                    copy?.thumbUrl = thumbnail
                                    copy?.content = description
                                    copy?.excerpt = summarize(description)
                                    // When AppPrefs.isSafeCountry is false, the title and content,
                                    // joined without a separator, are checked against the
                                    // configured word list and a match drops the copy; otherwise
                                    // the copy is always kept.
                                    if (!AppPrefs.isSafeCountry(context)) {
                                        var unsafeWordSearchText =
                                            if (!TextUtils.isEmpty(entry.title)) entry.title else ""
                                        if (!TextUtils.isEmpty(description)) unsafeWordSearchText += description
                                        val unsafeWordsJson = AppConfig.getAppUnsafeWordsJson()
                                        if (!AppUtils.containsUnsafeWord(
                                                unsafeWordSearchText,
                                                unsafeWordsJson
                                            )
                                        ) {
                                            resources.add(copy)
                                        }
                                    } else {
                                        resources.add(copy)
                                    }
                                    (holder.value as AppDatabase).sourceItemDao().insert(resources)
                                }
                            }
                        }
                    } catch (ignored: Exception) {

                    } finally {
                        // The stream and the body are closed in separate try blocks, so a failure
                        // closing one still attempts the other.
                        try {
                            response?.body?.byteStream()?.close()
                        } catch (ignored: Exception) {

                        }
                        try {
                            response?.body?.close()
                        } catch (ignored: Exception) {

                        }
                    }
                }
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Truncates the input to 2048 characters before parsing, keeps only the plain text and limits
     * it to 156 characters plus an ellipsis; null or empty input, or a parse failure, gives an
     * empty string.
     */
    fun summarize(text: String?): String {
        var content = ""
        if (!TextUtils.isEmpty(text)) {
            try {
                var input = text!!
                if (input.length > 2048) {
                    input = input.substring(0, 2048)
                }
                val parser = Parser.htmlParser()
                content = parser.parseInput(StringReader(input), "").text()
            } catch (ignored: Exception) {
                return content
            }
            try {
                // A 200-character text becomes its first 156 characters followed by one ellipsis
                // character, 157 in all.
                if (content.length > 156) {
                    content = content.substring(0, 156) + "\u2026"
                }
            } catch (ignored: Exception) {

            }
        }
        return content
    }

    /**
     * toHttpUrl throws IllegalArgumentException for a string that is not an http or https URL;
     * execute blocks until the response arrives, and the caller must close the returned response.
     */
    fun fetchDocument(client: OkHttpClient, url: String): Response {
        val request = Request.Builder().url(url.toHttpUrl()).build()
        return client.newCall(request).execute()
    }
}
