/*
 * Runs the feed sync workers directly against a MockWebServer and checks the entries they store.
 * start() points the seeded feed's row at the server's /news.xml, so every sync fetches from it.
 * Each test enqueues one or more responses, runs FeedSyncWorker (or the periodic worker) on a
 * worker thread through Host.bg, then reads the feed's posts back, newest first. stop() shuts the
 * server and resets Host's shared state.
 */
package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.bg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.fenmero.mauritania.service.feed.FeedPeriodicSyncWorker;
import org.fenmero.mauritania.service.feed.FeedSyncWorker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Feed;
import app.model.PagedItem;

/** The sync workers fetch the seeded feed (its URL set to a loopback server), parse, store. */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncTest {

    /**
     * String.format fills %1$s with the server's /e URL, so the links become /e1 and /e2; the
     * first item's description is HTML-escaped markup whose text, once tags are stripped, is "One
     * body", and Second is an hour newer.
     */
    static final String RSS = "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel>"
            + "<item><title>First</title><link>%1$s1</link><dc:creator>Ann</dc:creator>"
            + "<pubDate>Mon, 14 Dec 2026 10:00:00 GMT</pubDate>"
            + "<description>&lt;p&gt;One &lt;b&gt;body&lt;/b&gt;&lt;/p&gt;</description></item>"
            + "<item><title>Second</title><link>%1$s2</link><pubDate>Mon, 14 Dec 2026 11:00:00 GMT</pubDate>"
            + "<description>Two</description></item></channel></rss>";

    /**
     * Starts on a free port, unlike Host.serve, and its URL is written into the feed row.
     */
    private final MockWebServer server = new MockWebServer();
    private Feed feed;

    /** The seeded feed's row gets the server's URL, as editing the feed would. */
    @Before
    public void start() throws Exception {
        server.start();
        feed = Host.seededFeed();
        // The row is updated off the main thread, which Room refuses.
        feed.feedUrl = server.url("/news.xml").toString();
        bg(() -> {
            Host.db().getSettingsDao().update(feed);
            return null;
        });
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        Host.reset();
    }

    static WorkerParameters params(Data in) {
        // Runnable::run makes the background executor run tasks inline on the calling thread.
        return new WorkerParameters(UUID.randomUUID(), in, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }

    /** Runs FeedSyncWorker for the feed, as the list's refresh request does. */
    private Result runSync() throws Exception {
        // The worker reads the feed's id from the "feed_id" input key.
        Data in = new Data.Builder().putInt("feed_id", feed.id).build();
        return bg(() -> new FeedSyncWorker(Host.app(), params(in)).doWork());
    }

    private List<PagedItem> entries() throws Exception {
        return bg(() -> Host.db().getCacheDao().getPostsByFeed(feed.id));
    }

    /** Serves body (links under /e) once, syncs, returns the feed's entries, newest first. */
    private List<PagedItem> sync(String body) throws Exception {
        // Each call enqueues exactly one response, so each sync sees one fetch.
        server.enqueue(new MockResponse().setBody(String.format(body, server.url("/e"))));
        assertEquals(Result.success(), runSync());
        return entries();
    }

    @Test
    public void rssItemsAreStored() throws Exception {
        List<PagedItem> entries = sync(RSS);
        assertEquals("/news.xml", server.takeRequest().getPath());
        assertEquals(2, entries.size());
        // Newest first, so First, dated an hour earlier, is at index 1.
        PagedItem first = entries.get(1);
        assertEquals("Second", entries.get(0).title);
        assertEquals("First", first.title);
        assertEquals("Ann", first.author);
        assertEquals(server.url("/e1").toString(), first.url);
        assertEquals("One body", first.excerpt);
        // The same value is asserted for the RSS pubDate, the Atom updated and the JSON
        // date_published, all written as 10:00 UTC on the same day, so each parser yields the same
        // instant.
        assertEquals(1797242400000L, first.dateMillis);
        // Newly stored entries start unread.
        assertEquals(1, first.isUnread);
    }

    @Test
    public void atomEntryTakesAlternateLinkAndAuthorName() throws Exception {
        // The rel="edit" link comes first, but the stored URL is the alternate one, /ea.
        List<PagedItem> entries = sync("<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>A</title>"
                + "<link rel=\"edit\" href=\"%1$sx\"/><link rel=\"alternate\" href=\"%1$sa\"/>"
                + "<author><name>Bob</name></author><updated>2026-12-14T10:00:00Z</updated>"
                + "<summary>Atom body</summary></entry></feed>");
        assertEquals(1, entries.size());
        assertEquals(server.url("/ea").toString(), entries.get(0).url);
        assertEquals("Bob", entries.get(0).author);
        assertEquals("Atom body", entries.get(0).excerpt);
        assertEquals(1797242400000L, entries.get(0).dateMillis);
    }

    /** A feed whose row is marked JSON is read as a JSON feed. */
    @Test
    public void jsonFeedItemsAreStored() throws Exception {
        // The stored flag, not the body, makes the sync read the response as a JSON feed.
        feed.isJson = 1;
        bg(() -> {
            Host.db().getSettingsDao().update(feed);
            return null;
        });
        List<PagedItem> entries = sync("{\"items\":[{\"id\":\"1\",\"url\":\"%1$sj\",\"title\":\"J\","
                + "\"content_html\":\"<p>Json body</p>\",\"date_published\":\"2026-12-14T10:00:00Z\"}]}");
        assertEquals(1, entries.size());
        assertEquals(server.url("/ej").toString(), entries.get(0).url);
        assertEquals("Json body", entries.get(0).excerpt);
        assertEquals(1797242400000L, entries.get(0).dateMillis);
    }

    /** A 403 hands the feed to the browser-like fallback fetch, whose items are stored too. */
    @Test
    public void forbiddenFeedIsFetchedAgainAsBrowser() throws Exception {
        // The first fetch gets 403; the second response, an RSS body with an RSS content type,
        // serves the fallback.
        server.enqueue(new MockResponse().setResponseCode(403));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/rss+xml")
                .setBody(String.format(RSS, server.url("/e"))));
        // Its result is not asserted, since the fallback's entries are awaited instead.
        runSync();
        Host.await("fallback entries", () -> entries().size() == 2);
        // Skips the first, refused request; the second one is the fallback, sent with a
        // browser-like User-Agent.
        server.takeRequest();
        assertTrue(server.takeRequest().getHeader("User-Agent").startsWith("Mozilla/5.0"));
        assertEquals(server.url("/e1").toString(), entries().get(1).url);
    }

    /** A second sync of the same items adds no rows; over the storage limit the oldest go. */
    @Test
    public void resyncAddsNothingAndLimitKeepsNewest() throws Exception {
        sync(RSS);
        // Syncing the same two items again leaves two rows.
        assertEquals(2, sync(RSS).size());
        // With a limit of one, the third sync keeps only the newest entry, Second.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putInt("items_storage_limit", 1).commit();
        List<PagedItem> entries = sync(RSS);
        assertEquals(1, entries.size());
        assertEquals("Second", entries.get(0).title);
    }

    /** The periodic worker syncs every stored feed and notifies of the new entries. */
    @Test
    public void periodicSyncStoresAndNotifies() throws Exception {
        // Only the seeded feed is stored, so one enqueued response covers the whole periodic run.
        server.enqueue(new MockResponse().setBody(String.format(RSS, server.url("/e"))));
        assertEquals(Result.success(), bg(() -> new FeedPeriodicSyncWorker(Host.app(),
                params(Data.EMPTY)).doWork()));
        assertEquals(2, bg(() -> Host.db().getCacheDao().getPostsByFeed(feed.id)).size());
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The two new entries produce a single notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
