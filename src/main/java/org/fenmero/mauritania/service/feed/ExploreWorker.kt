/*
 * Refreshes two explore catalogs in the local database from remote configuration: first the
 * country feed lists, then the topic suggestions. doWork calls saveCountryFeeds, then reads a
 * locales JSON from AppConfig. Only when that JSON's version differs from the one kept in default
 * shared preferences does it download the suggestions JSON, clear the log and profile tables and
 * refill them through saveSuggestions. Each catalog has its own version key, written only after
 * its rows are saved, so an interrupted refresh is repeated on a later run. Outcomes go back to
 * WorkManager as Data holding client_error and server_error flags from createErrorData.
 */
package org.fenmero.mauritania.service.feed

import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import app.collect.MapUtils
import app.metadata.LocaleListResponse
import app.metadata.LocaleOption
import mf.b0_2
import mf.d0_2
import mf.g0_2
import mf.v_2
import mf.w_2
import app.model.Article
import app.model.ImageItem
import app.model.Note
import app.model.TextItem
import org.json.JSONObject
import java.util.Locale
import org.fenmero.mauritania.MyApplication
import org.fenmero.mauritania.R
import org.fenmero.mauritania.db.AppDatabase
import app.data.database.MultiHolder
import app.ads2.AppConfig
import app.ads2.HttpClientFactory

class ExploreWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Gives Failure with client_error when the locales JSON is empty, parses to null or lists no
     * locales, or when anything throws. Gives Failure with server_error only when c() on the
     * suggestions response is false. Otherwise gives Success, even when the downloaded version
     * does not match and nothing is stored.
     */
    override fun doWork(): Result {
        try {
            val context: Context = applicationContext
            // The cast requires the application object to be MyApplication; any other class makes
            // it throw, and the catch then reports client_error.
            val repository = (context as MyApplication).getRepository()
            saveCountryFeeds(context, repository)

            val client = HttpClientFactory.createClientWithTimeouts(true, 10L, 10L)
            client.s.f(1)

            val remoteLocalesJson = AppConfig.getExploreLocalesJson()
            if (TextUtils.isEmpty(remoteLocalesJson)) {
                val errorData = createErrorData(clientError = true, serverError = false)
                return Result.Failure(errorData)
            }

            // Malformed JSON throws and ends in the outer catch; a null result, as Gson gives for
            // blank input, fails the run here.
            val remoteInfo = Gson().fromJson(remoteLocalesJson, LocaleListResponse::class.java)
                ?: run {
                    val errorData = createErrorData(clientError = true, serverError = false)
                    return Result.Failure(errorData)
                }

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // With the empty default, a first run downloads for any non-empty remote version;
            // stored "3" against remote "4" downloads, while equal values skip to Success without
            // touching the database.
            val localVersion = prefs.getString("explore_suggestions_json_version", "")
            val remoteVersion = remoteInfo.version

            if (remoteVersion != localVersion) {
                val locales = remoteInfo.locales
                if (locales == null || locales.size == 0) {
                    val errorData = createErrorData(clientError = true, serverError = false)
                    return Result.Failure(errorData)
                }

                // The suggestions URL is looked up under its own key rather than taken from the
                // locales JSON; the two sources are tied only by the version check below.
                val jsonUrl = xc.b_2.c().e("explore_suggestions_json_url")
                val response = fetchUrl(client, jsonUrl)
                if (!response.c()) {
                    val errorData = createErrorData(clientError = false, serverError = true)
                    return Result.Failure(errorData)
                }

                // A null body makes the assertion throw, which the catch reports as client_error,
                // not server_error.
                val body = response.y!!
                val responseString = body.B()

                // An empty body still ends in Success but leaves the stored version unchanged, so
                // the next run downloads again.
                if (!TextUtils.isEmpty(responseString)) {
                    val jsonObject = JSONObject(responseString)
                    val versionNum = jsonObject.optString("version")

                    // The downloaded file must carry the same version as the locales JSON: remote
                    // "4" with a file saying "3" leaves both tables and the stored version as they
                    // were.
                    if (remoteVersion == versionNum) {
                        (repository.value as AppDatabase).getLogDao().deleteAll()
                        (repository.value as AppDatabase).getProfileDao().deleteAll()

                        // The two tables are emptied before inserting, so if saveSuggestions
                        // throws they stay partly filled and the version key is not written; the
                        // next run repeats the whole replacement.
                        saveSuggestions(repository, locales, jsonObject)

                        prefs.edit().putString("explore_suggestions_json_version", versionNum).apply()
                    }
                }
            }

            val successData = createErrorData(clientError = false, serverError = false)
            return Result.Success(successData)

        } catch (e: Exception) {
            val errorData = createErrorData(clientError = true, serverError = false)
            return Result.Failure(errorData)
        }
    }

    /**
     * Walks the locales in the order of the locales JSON and looks each id up in the downloaded
     * locales object, skipping ids the file lacks. A locale with topics gives an optional country
     * row plus one log row per topic, and each topic's feeds go to the profile table in one
     * insertAll call. Nothing is deleted here; doWork clears both tables first.
     */
    fun saveSuggestions(repository: MultiHolder, locales: List<LocaleOption>, jsonObject: JSONObject) {
        // dynamicUrl is joined to each relative image or icon path with no separator: "P/" and
        // "a.png" give "P/a.png", and a missing value leaves the bare path.
        val dynamicUrl = jsonObject.optString("dynamicUrl")
        val localesObject = jsonObject.optJSONObject("locales") ?: return

        for (i in locales.indices) {
            val localeOption = locales[i]
            val localeId = localeOption.id

            val localeObj = localesObject.optJSONObject(localeId)
            if (localeObj != null) {
                val topicsArray = localeObj.optJSONArray("topics")
                // isNull(0) is also true for an empty array, so a locale with no topics gets no
                // rows, not even its country row.
                if (topicsArray != null && !topicsArray.isNull(0)) {

                    // The country row is written only when a thumbnail URL is configured; its rank
                    // of 1 is the only rank this method sets.
                    val thumbUrl = AppConfig.getExploreCountryThumbUrl()
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        val countryTitle = applicationContext.getString(R.string.country)
                        val countryLog = Article()
                        countryLog.summary = String.format("%s>%s", localeId, countryTitle)
                        countryLog.title = localeId
                        countryLog.link = countryTitle
                        countryLog.author = thumbUrl
                        countryLog.rank = 1
                        countryLog.publishedAt = System.currentTimeMillis()
                        (repository.value as AppDatabase).getLogDao().insert(countryLog)
                    }

                    for (j in 0 until topicsArray.length()) {
                        val key = topicsArray.optString(j)
                        val topicObject = localeObj.optJSONObject(key)
                        if (topicObject != null) {
                            val topicTitle = topicObject.optString("name")
                            val imageUrl = topicObject.optString("image")
                            // Example: locale "ke" and topic "news" give "ke>news". That is the
                            // topic row's summary and the url of every feed item under it, and
                            // each item's label becomes "ke>news>" plus the feed name.
                            val topicKey = String.format("%s>%s", localeId, key)

                            val topicLog = Article()
                            topicLog.summary = topicKey
                            topicLog.title = localeId
                            topicLog.link = topicTitle
                            topicLog.author = String.format("%s%s", dynamicUrl, imageUrl)
                            topicLog.publishedAt = System.currentTimeMillis()
                            (repository.value as AppDatabase).getLogDao().insert(topicLog)

                            val feedArray = topicObject.optJSONArray("feed")
                            if (feedArray != null && !feedArray.isNull(0)) {
                                val feedItems = ArrayList<ImageItem>()
                                for (k in 0 until feedArray.length()) {
                                    val feedObject = feedArray.optJSONObject(k)
                                    val feedName = feedObject.optString("feed")
                                    val iconUrl = String.format("%s%s", dynamicUrl, feedObject.optString("icon"))

                                    val feedItem = ImageItem()
                                    feedItem.label = String.format("%s>%s", topicKey, feedName)
                                    feedItem.url = topicKey
                                    feedItem.title = feedObject.optString("title")
                                    feedItem.description = feedObject.optString("description")
                                    feedItem.feedUrl = feedName
                                    feedItem.webUrl = feedObject.optString("web")
                                    feedItem.iconUrl = iconUrl

                                    // isExisting is 1 when the settings table already counts a row
                                    // with this feed URL; a failing lookup counts as 0 instead of
                                    // aborting the refresh.
                                    var isSubscribed = 0
                                    try {
                                        if ((repository.value as AppDatabase).getSettingsDao().countByUrl(feedName) > 0) {
                                            isSubscribed = 1
                                        }
                                    } catch (e: Exception) {
                                        isSubscribed = 0
                                    }

                                    feedItem.isExisting = isSubscribed
                                    feedItem.timestamp = System.currentTimeMillis()

                                    feedItems.add(feedItem)
                                }
                                (repository.value as AppDatabase).getProfileDao().insertAll(feedItems)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the stored country locales and feeds with those of the explore countries JSON when
     * its version differs from the one last saved. A locale's id joins the country id and the
     * language id with '>' ("KE" and "en" give "ke>en"), and a feed's id extends it with the feed
     * URL. A failure is swallowed, so the suggestions still load.
     */
    fun saveCountryFeeds(context: Context, repository: MultiHolder) {
        try {
            val config = Gson().fromJson(AppConfig.getExploreCountries(), app.feed.AppConfig::class.java) ?: return
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (config.version == prefs.getString("explore_country_feeds_json_version", "")) return
            val database = repository.value as AppDatabase
            // Both tables are cleared before rebuilding; if anything throws midway they stay
            // partly filled and the version is not saved, so the next run rebuilds them.
            database.getStatsDao().deleteAll()
            database.getQueueDao().deleteAll()
            for (country in config.countries.orEmpty()) {
                val countryId = country.id.lowercase(Locale.ENGLISH)
                for (language in country.locales.orEmpty()) {
                    val locale = Note()
                    locale.text = String.format("%s>%s", countryId, language.id)
                    locale.name = countryId
                    locale.kind = language.name
                    locale.date = System.currentTimeMillis()
                    database.getStatsDao().insert(locale)
                    val feeds = ArrayList<TextItem>()
                    for (feed in language.feeds.orEmpty()) {
                        // Fields a to u are the explore_country_feed columns, title to localeId.
                        val item = TextItem()
                        item.a = feed.name
                        item.c = feed.url
                        item.d = feed.rss
                        item.e = feed.web
                        item.f = feed.googleBlogId
                        item.i = feed.orderBy
                        item.j = feed.maxResults
                        item.k = if (feed.isJson) 1 else 0
                        item.l = if (feed.isFetch) 1 else 0
                        item.m = if (feed.isNotify) 1 else 0
                        item.n = if (feed.isSearch) 1 else 0
                        item.o = if (feed.isShowInHome) 1 else 0
                        item.p = if (feed.isVisitWeb) 1 else 0
                        item.q = if (database.getSettingsDao().countByUrl(feed.url) > 0) 1 else 0
                        item.s = System.currentTimeMillis()
                        item.t = String.format("%s>%s", locale.text, feed.url)
                        item.u = locale.text
                        feeds.add(item)
                    }
                    database.getQueueDao().insertAllReturnIds(feeds)
                }
            }
            prefs.edit().putString("explore_country_feeds_json_version", config.version).apply()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a GET request for urlString with an empty header list and no tags, and returns what
     * c() on the resulting call gives; callers judge the response themselves.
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
     * Success is built with both flags false, so every outcome of doWork carries the same two
     * keys.
     */
    fun createErrorData(clientError: Boolean, serverError: Boolean): Data {
        val map = HashMap<String, Boolean>()
        map.put("client_error", clientError)
        map.put("server_error", serverError)
        val data = Data(map)
        // rejects data that exceeds the WorkManager size limit
        Data.toByteArrayInternal(data)
        return data
    }
}
