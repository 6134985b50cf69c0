/*
 * Refreshes cached feed articles in the background. The worker's input picks one category, one
 * feed, or every stored feed. The first usable feed is fetched and parsed on the worker thread,
 * and every later one is queued asynchronously with a FeedSyncCallback. A parsed article list
 * reaches saveFeeds, or goes to a FeedSyncTask when the feed's options have "is_enabled" set and
 * it is not JSON. saveFeeds inserts new articles, merges updated ones, trims the cache to the
 * configured limit and pushes two id lists to the holder.
 */
package org.fenmero.mauritania.service.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import bg.d_2;

import app.data.database.MultiHolder;

import dg.f_2;

import fallback.FallbackTask;

import app.feed.parser.FeedParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jsonfeed.JsonFeedParser;

import mf.b0_2;
import mf.d0_2;
import mf.g0_2;
import mf.v_2;
import mf.w_2;

import app.model.Feed;
import app.model.PagedItem;

import org.json.JSONArray;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

import app.collect.FeedSyncCallback;
import app.collect.FeedSyncTask;
import app.collect.MapUtils;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;

/**
 * The instance is handed to FeedSyncTask, FeedSyncCallback and FallbackTask, so its helpers and
 * its scrollToTopCount counter are shared with work that runs after doWork returns.
 */
public class FeedSyncWorker extends Worker {

    /**
     * Filled from getApplicationContext in doWork if null; doWork casts it to MyApplication.
     */
    public Context context;
    /**
     * Starts at 1 and rises once for each insert batch until it passes the configured threshold,
     * so it caps how many times one worker instance calls toggleToolbarClicked.
     */
    public int scrollToTopCount = 1;

    public FeedSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Returns at once; the articles are handled by FeedSyncTask on a pool thread rather than by
     * saveFeeds here.
     */
    public final void startFeedTaskAsync(b0_2 client, MultiHolder manager, Feed feed, List<PagedItem> localArticles, Bundle prefs) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ExecutorService executor = Executors.newFixedThreadPool(3);
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new FeedSyncTask(this, localArticles, prefs, manager, client, feed));
        // shutdown lets the one submitted task finish and then lets the pool's threads end, since
        // nothing else is ever submitted to it.
        executor.shutdown();

    }

    @Override
    public Result doWork() {

        try {
            if (context == null) {
                context = getApplicationContext();
            }
            // Cast to MyApplication, so the context must be that application class; a failed cast
            // lands in the outer catch and returns Success.
            MultiHolder manager = ((MyApplication) context).getRepository();
            final int cat_id = getInputData().getInt("cat_id", -1);
            final int feed_id = getInputData().getInt("feed_id", -1);
            final boolean isCategory = getInputData().getBoolean("is_category", false);
            b0_2 client = HttpClientFactory.createClientWithTimeouts(true, 15L, 20L);
            client.s.f(3);
            List<Feed> feeds = null;
            // is_category wins over feed_id; with neither set (feed_id defaults to -1), every
            // stored feed is loaded.
            if (isCategory) {
                feeds = ((AppDatabase)manager.value).getSettingsDao().findByCategory(cat_id);
            } else if (feed_id > 0) {
                feeds = ((AppDatabase)manager.value).getSettingsDao().findByFeedId(feed_id);
            } else {
                feeds = manager.listRecords();
            }

            // only the first feed is fetched synchronously, the others are enqueued
            final boolean[] scrollUp = new boolean[1];
            scrollUp[0] = true;

            // A null or empty feed list is the only path that returns Failure; feeds whose feedUrl
            // is empty are skipped and do not count as the first feed.
            if (feeds != null && !feeds.isEmpty()) {
                for (final Feed feed : feeds) {
                    if (feed == null || TextUtils.isEmpty(feed.feedUrl)) continue;

                    // The flag is cleared on entry, so only the first feed with a URL takes this
                    // branch, even if its fetch throws.
                    if (scrollUp[0]) {
                        try {
                            scrollUp[0] = false;

                            // '%' is in the allowed set, so escapes already in the URL are kept
                            // rather than encoded again.
                            String url = Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%");
                            d0_2 request = buildFeedRequest(url);
                            mf.f_2 call = client.a(request);
                            qf.d_2 executor = (qf.d_2) call;

                            try {
                                g0_2 response = executor.c();
                                handleFeedResponse(client, response, manager, feed);
                            } catch (IOException e) {
                                // An IOException here passes false, so the retry goes straight to
                                // fetchFeed on this thread and not to FallbackTask.
                                fetchFeedWithFallback(client, manager, feed, false);
                            }

                            // With no feed_id, the category flag is set even for an all-feeds run,
                            // where cat_id is -1.
                            if (feed_id > 0) {
                                AppPrefs.setFeedRefreshed(context, feed_id, true);
                            } else {
                                AppPrefs.setCategoryRefreshed(context, cat_id, true);
                            }
                        }catch (Exception ignored){
                        }
                    } else {
                        try {

                            String url = Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%");
                            d0_2 request = buildFeedRequest(url);
                            mf.f_2 call = client.a(request);
                            qf.d_2 executor = (qf.d_2) call;
                            // Queued without waiting; FeedSyncCallback receives the worker itself,
                            // so its later results can use the same parsing and saving methods.
                            executor.N(new FeedSyncCallback(this, url, client, manager, feed));
                            } catch (Exception e) {
                        }
                    }
                }
            } else {
                return new Result.Failure();
            }

        } catch (Exception e) {
            // Any exception escaping the loop setup still reports Success, so the job is not
            // retried.
            return new Result.Success();
        }
        return new Result.Success();
    }

    public final void fetchFeed(b0_2 client, MultiHolder manager, Feed feed) {
        try {
            // Only 1 selects the JSON parser; any other value is parsed as a regular feed.
            int type = feed.isJson;
            boolean isJson = type == 1;

            String encodedUrl = Uri.encode(feed.feedUrl, "@=&*+-_.,:!?()/~'%");

            d_2 builder = ag.c_2.b(encodedUrl);
            builder.a.k = true;
            builder.e("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.114 Safari/537.36");
            builder.a.h = true;
            // The timeout is ten seconds given as 10000 milliseconds.
            builder.d((int) TimeUnit.SECONDS.toMillis(10));

            f_2 doc = builder.b();

            List<PagedItem> re = null;
            if (isJson) {
                // The whole body text must be a JSON array; an object or bad JSON throws and is
                // silently dropped by the outer catch.
                JSONArray array = new JSONArray(doc.y0().w0());
                JsonFeedParser parser = new JsonFeedParser(2);
                re = parser.parseArray(context, feed, array);
            } else {
                FeedParser parser = new FeedParser(6);
                re = parser.buildArticles(context, feed, doc);
            }

            Bundle prefs = AppUtils.getFeedOptions(feed.feedUrl);
            // The FeedSyncTask path is never used for JSON feeds, even when their options are
            // enabled.
            if (prefs != null && prefs.getBoolean("is_enabled") && !isJson) {
                startFeedTaskAsync(client, manager, feed, re, prefs);
            } else {
                saveFeeds(manager, re);
            }
        } catch (Exception t) {
        }
    }

    public final void fetchFeedWithFallback(b0_2 client, MultiHolder manager, Feed feed, boolean isDirectory) {
        // true hands the feed to FallbackTask on a separate thread; false runs fetchFeed
        // synchronously on the caller's thread.
        if (isDirectory) {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            ExecutorService executor = Executors.newFixedThreadPool(3);
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(new FallbackTask(this, client, manager, feed));
            executor.shutdown();
        } else {
            fetchFeed(client, manager, feed);
        }
    }

    // plain GET request with empty headers and no tags
    public final d0_2 buildFeedRequest(String encodedUrl) {
        LinkedHashMap tags = new LinkedHashMap<>();
        v_2.a_2 headersBuilder = new v_2.a_2();


        w_2 url = w_2.g(encodedUrl);
        v_2 headers = headersBuilder.c();
        // The tags map is always empty here, so the first branch is always taken.
        Map immutableTags = tags.isEmpty() ? re.l_2.s : MapUtils.toUnmodifiableMap(tags, "Collections.unmodifiableMap(LinkedHashMap(this))");


        return new d0_2(url, "GET", headers, null, immutableTags);
    }

    /**
     * Both finally blocks run on every path, including the early return, so the response is closed
     * twice; failures there are ignored.
     */
    public final void handleFeedResponse(b0_2 client, g0_2 response, MultiHolder manager, Feed feed) {
        try {

            // After starting the fallback, execution still reaches the next check and returns, so
            // a response with v of 403 is never parsed here.
            if (!response.c() && response.v == 403) {
                fetchFeedWithFallback(client, manager, feed, true);
            }

            if (!response.c()) {
                return;
            }

            List<PagedItem> articles = null;
            int type = feed.isJson;
            boolean isJson = type == 1;

            try {
                if (isJson) {
                    JsonFeedParser parser = new JsonFeedParser(2);

                    articles = parser.parseStream(context, feed, response.y.a());
                } else {
                    FeedParser parser = new FeedParser(6);
                    articles = parser.parseStream(context, feed, response.y.a());
                }
                Bundle prefs = AppUtils.getFeedOptions(feed.feedUrl);
                // Same routing as fetchFeed: enabled options on a non-JSON feed go to
                // FeedSyncTask, everything else is saved directly.
                if (prefs != null && prefs.getBoolean("is_enabled") && !isJson) {

                    startFeedTaskAsync(client, manager, feed, articles, prefs);

                } else {

                    saveFeeds(manager, articles);
                }
            } catch (Exception te) {
            } finally {
                // The stream given to the parser is closed before the outer finally closes y
                // itself.
                try {
                    response.y.a().close();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                response.y.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * saves processed feeds into database
     */

    public final void saveFeeds(MultiHolder manager, List<PagedItem> articles) {

        // Each article is matched first on (feedId, postId) and then, if unmatched, on (feedId,
        // title, author); only articles matching neither are inserted.
        if (articles == null || articles.isEmpty()) return;

        List<PagedItem> mArticles = new ArrayList<>();
        List<PagedItem> mArticlesToUpdate = new ArrayList<>();

        for (PagedItem article : articles) {

            boolean exists = false;

            try {
                // If the count query throws, exists stays false, so the article is treated as a
                // candidate for insertion.
                exists = ((AppDatabase)manager.value).getCacheDao().countByGuid(article.feedId, article.postId) > 0;
            } catch (Exception ignored) {
            }

            if (!exists) {
                boolean existsEnclosure = false;
                try {
                    existsEnclosure = ((AppDatabase)manager.value).getCacheDao().countByTitleAndAuthor(article.feedId, article.title, article.author) > 0;
                } catch (Exception ignored) {
                }

                if (!existsEnclosure) mArticles.add(article);
            } else {
//                exists update statement
                PagedItem oldItem = ((AppDatabase)manager.value).getCacheDao().findByGuid(article.feedId, article.postId);
                // Identity, author, content and the read and bookmark state come from the stored
                // row; thumbnail, enclosure, title, url, date, excerpt and category come from the
                // fresh copy. findByGuid is not wrapped in a try, so its failure leaves saveFeeds
                // to the caller's catch.
                PagedItem newItem = new PagedItem();

                newItem.pageIndex = oldItem.pageIndex;
                newItem.feedId = oldItem.feedId;
                newItem.sourceId = oldItem.sourceId;
                newItem.thumbUrl = article.thumbUrl;
                newItem.enclosureUrl = article.enclosureUrl;
                newItem.enclosureType = article.enclosureType;
                newItem.title = article.title;
                newItem.url = article.url;
                newItem.author = oldItem.author;
                newItem.content = oldItem.content;
                newItem.postId = oldItem.postId;
                newItem.date = article.date;
                newItem.excerpt = article.excerpt;
                newItem.isUnread = oldItem.isUnread;
                newItem.isBookmarked = oldItem.isBookmarked;
                newItem.category = article.category;

                mArticlesToUpdate.add(newItem);

            }
        }

        // insert news items
        if (!mArticles.isEmpty()) {
            ((AppDatabase)manager.value).getCacheDao().insertAll(mArticles);
            // A configured value below 1 falls back to 2. With 2, the first two insert batches
            // toggle (counter 1 to 2, then 2 to 3), and later batches do not.
            final int getCount = (int) xc.b_2.c().d("num_count_to_scroll_to_top");
            final int feed_count = getCount < 1 ? 2 : getCount;
            if (scrollToTopCount <= feed_count) {
                ++scrollToTopCount;
                AppPrefs.toggleToolbarClicked(context);
            }
        }

        // update items
        if (!mArticlesToUpdate.isEmpty()) {
            ((AppDatabase)manager.value).getCacheDao().updateAll(mArticlesToUpdate);
        }

        final SharedPreferences mPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to 500 stored articles when the user has not set a limit.
        final int storageLimit = mPreferences.getInt("items_storage_limit", 500);

        // check limit of the articles in db
        List<Integer> ids = null;
        try {
            ids = ((AppDatabase)manager.value).getCacheDao().getAllIds();

            if (ids != null && !ids.isEmpty()) {
                if (ids.size() > storageLimit) {

                    // Ids after position limit minus one are deleted, keeping the first
                    // storageLimit entries in the order getAllIds returns. With limit 500 and 503
                    // ids, positions 500 to 502 are removed, which is three rows.
                    int index = storageLimit - 1;

                    List<Integer> d_ids = new ArrayList<>();
                    for (int i = 0; i < ids.size(); i++) {
                        if (i > index) {
                            d_ids.add(ids.get(i));
                        }
                    }

                    ((AppDatabase)manager.value).getCacheDao().deleteByIds(d_ids);
                }
            }
        } catch (Exception e) {
        }
        try {

            // The two id lists from the cache DAO are passed to the holder under keys 0 and 1;
            // each step runs only when its list is non-empty, and failures are ignored.
            List<String> notInIds = ((AppDatabase)manager.value).getCacheDao().getNotInIds();

            if (notInIds != null && !notInIds.isEmpty()) {
                manager.removeList(0, notInIds);
            }
            List<String> inIds = ((AppDatabase)manager.value).getCacheDao().getInIds();
            if (inIds != null && !inIds.isEmpty()) {
                manager.storeList(1, inIds);
            }
        } catch (Exception e) {
        }
    }
}
