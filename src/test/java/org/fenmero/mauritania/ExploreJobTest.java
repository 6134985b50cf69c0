/*
 * Runs ExploreWorker and ExploreFeedWorker through Host.run against a MockWebServer, and checks
 * both their Result and what they leave in the topic and image-item tables. start resets Host and
 * sets remote config so that only the fr locale is configured and the suggestions file is fetched
 * from this server. Responses are queued with enqueue and served in order, so each test queues
 * exactly what its worker requests. Expected results carry the client_error and server_error flags
 * built by flags.
 */
package org.fenmero.mauritania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.Article;
import app.model.ImageItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.fenmero.mauritania.service.feed.ExploreFeedWorker;
import org.fenmero.mauritania.service.feed.ExploreWorker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The explore workers fill the explore tables from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class ExploreJobTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Two locales: fr, the only one start configures, with topic news and one feed; and xx, which
     * must be skipped. The image and icon paths are relative to dynamicUrl.
     */
    private static final String SUGGESTIONS = "{\"version\":\"2\",\"dynamicUrl\":\"http://cdn/\","
            + "\"locales\":{\"fr\":{\"topics\":[\"news\"],\"news\":{\"name\":\"News\",\"image\":\"n.png\","
            + "\"feed\":[{\"feed\":\"http://f/rss\",\"title\":\"F\",\"icon\":\"i.png\"}]}},"
            + "\"xx\":{\"topics\":[\"a\"],\"a\":{\"name\":\"A\"}}}}";

    @Before
    public void start() throws Exception {
        // Started first, so that server.url in the config below includes the chosen port.
        server.start();
        Host.reset();
        Host.settle();
        Host.config("explore_locales_json", "{\"version\":\"2\",\"locales\":[{\"id\":\"fr\"}]}");
        Host.config("explore_suggestions_json_url", server.url("/explore.json").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        Host.reset();
    }

    /**
     * Builds the output Data a worker is expected to return; Result equality compares this data,
     * so the keys and values must match exactly.
     */
    private static Data flags(String a, boolean x, String b, boolean y) {
        Map<String, Object> map = new HashMap<>();
        map.put(a, x);
        map.put(b, y);
        return new Data(map);
    }

    /** Topics of the configured locales only, and each topic's feeds, are stored. */
    @Test
    public void suggestionsStoreTopicsAndFeeds() throws Exception {
        server.enqueue(new MockResponse().setBody(SUGGESTIONS));
        assertEquals(Result.success(flags("client_error", false, "server_error", false)),
                Host.run(ExploreWorker.class, Data.EMPTY));
        List<Article> topics = Host.bg(() -> Host.db().topicDao().findByLocale("fr"));
        // The last fr row is expected to be the news topic.
        Article topic = topics.get(topics.size() - 1);
        // Topic fields land in Article's columns: summary holds locale>topic, link holds the name,
        // and author holds the image joined to dynamicUrl.
        assertEquals("fr>news", topic.summary);
        assertEquals("News", topic.link);
        assertEquals("http://cdn/n.png", topic.author);
        assertTrue(Host.bg(() -> Host.db().topicDao().findByLocale("xx")).isEmpty());

        List<ImageItem> feeds = Host.rows(Host.db().imageItemDao().getFeedsByTopic("fr>news"));
        assertEquals(1, feeds.size());
        assertEquals("F", feeds.get(0).title);
        assertEquals("http://f/rss", feeds.get(0).feedUrl);
        assertEquals("http://cdn/i.png", feeds.get(0).iconUrl);
    }

    /** A failed download is a server error; the same version again fetches nothing. */
    @Test
    public void serverErrorThenSameVersionSkips() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 response gives failure with server_error true and client_error false.
        assertEquals(Result.failure(flags("client_error", false, "server_error", true)),
                Host.run(ExploreWorker.class, Data.EMPTY));
        // Version 2 matches the version inside SUGGESTIONS. Nothing is queued for the second run,
        // which must succeed without a request.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putString("explore_suggestions_json_version", "2").commit();
        assertEquals(Result.success(flags("client_error", false, "server_error", false)),
                Host.run(ExploreWorker.class, Data.EMPTY));
        // Only the failed first download reached the server.
        assertEquals(1, server.getRequestCount());
    }

    /** A topic's feed search (remote-config URL template) replaces the topic's stored feeds. */
    @Test
    public void topicFeedsFromDiscoverApi() throws Exception {
        // The two %s placeholders take the topic and then the locale.
        Host.config("api_fenrira_discover_url", server.url("/discover").toString() + "?topic=%s&locale=%s");
        server.enqueue(new MockResponse().setBody("{\"results\":[{\"id\":\"feed/http://g/rss\","
                + "\"feedId\":\"feed/http://g/rss\",\"title\":\"G\"},{\"feedId\":\"http://h/rss\",\"title\":\"H\"}]}"));
        Map<String, Object> in = new HashMap<>();
        in.put("bundle_topic_id", "fr>tech");
        in.put("bundle_locale_id", "fr");
        assertEquals(Result.success(flags("client_error", false, "server_error", false)),
                Host.run(ExploreFeedWorker.class, new Data(in)));
        // The stored topic id fr>tech is sent as topic tech, with the locale fr filled into its
        // own parameter.
        assertEquals("/discover?topic=tech&locale=fr", server.takeRequest().getPath());
        List<ImageItem> feeds = Host.rows(Host.db().imageItemDao().getFeedsByTopic("fr>tech"));
        assertEquals(2, feeds.size());
        // Either order is accepted; the first result's feedId must be stored without its feed/
        // prefix.
        assertTrue("http://g/rss".equals(feeds.get(0).feedUrl) || "http://g/rss".equals(feeds.get(1).feedUrl));
    }
}
