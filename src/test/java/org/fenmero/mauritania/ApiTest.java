/*
 * Runs the app's HTTP client factory and its WordPress, Blogger, YouTube and Fenrira API clients
 * against a local MockWebServer under Robolectric, checking request paths, headers and parsed
 * JSON. Each client caches its Retrofit or service in a static field on first use and reads its
 * base URL from a setting. So every test clears those caches and settings before and after
 * running, and points the URLs at the server before the first call. Responses are queued on the
 * server in the order the calls are made.
 */
package org.fenmero.mauritania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads2.HttpClientFactory;
import app.ads2.StringPrefs;
import app.api.ApiClient;
import app.model.blogger.BloggerFeed;
import app.model.blogger.BloggerPost;
import app.model.post.WpPost;
import app.network.blogger.BloggerApi;
import app.search.api.FenriraClient;
import config.RemoteConfig;
import fenrira.FeedSearchResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import youtube.PlaylistPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's HTTP client and its four API clients against a loopback MockWebServer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own server on a fresh port.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * These are the settings the clients read their URLs from; reset clears each one so no value
     * from another test carries over.
     */
    private static final String[] KEYS = {"ip_api_json_url", "api_blogger_base_url",
            "api_youtube_base_url", "api_fenrira_base_url"};

    @Before
    public void start() throws Exception {
        server.start();
        // Clearing after start keeps a cache built in an earlier test, against that test's closed
        // server, from being reused.
        reset();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        // Cleared again afterwards, so later test classes also start without this server's URLs.
        reset();
        Host.reset();
    }

    /** The clients keep their first base URL in static fields: clear them and the URLs set here. */
    private static void reset() {
        for (String key : KEYS) {
            xc.b_2.c().set(key, null);
        }
        // Nulling the static caches makes the next getInstance or getService build a new client
        // that reads the base URL just set.
        ApiClient.instance = null;
        BloggerApi.service = null;
        app.youtube.api.ApiClient.retrofit = null;
        FenriraClient.retrofit = null;
    }

    /** As DispatchTask: the factory's client fetches the remote-config URL, with the bundle's headers. */
    @Test
    public void clientReturnsBodyWithHeaders() throws Exception {
        // Queued before the call; the server answers requests in the order their responses were
        // queued.
        server.enqueue(new MockResponse().setBody("{\"ip\":\"x\"}"));
        // The request below reads this URL back through RemoteConfig.getInstance().getString, so
        // the value set here is what it uses.
        xc.b_2.c().set("ip_api_json_url", server.url("/ip.json").toString());
        Bundle bundle = new Bundle();
        bundle.putString("x_user_agent", "ua-test");
        // One header is given as "X-A:1:2". The last assertion expects header X-A with value
        // "1:2", so only the first colon separates the name from the value.
        bundle.putStringArrayList("x_headers", new ArrayList<>(Arrays.asList("X-A:1:2")));
        mf.b0_2 client = HttpClientFactory.createClient(bundle);
        client.s.f(1);
        mf.g0_2 response = ((qf.d_2) client.a(new mf.d0_2.a_2()
                .h(RemoteConfig.getInstance().getString("ip_api_json_url")).b())).c();
        assertTrue(response.c());
        assertEquals("{\"ip\":\"x\"}", response.y.B());
        // takeRequest waits for the next recorded request, so it returns the call just made.
        RecordedRequest request = server.takeRequest();
        assertEquals("/ip.json", request.getPath());
        // x_user_agent becomes the User-Agent header.
        assertEquals("ua-test", request.getHeader("User-Agent"));
        assertEquals("1:2", request.getHeader("X-A"));
    }

    /** The workers' client: the factory's timeouts, given in seconds, reach OkHttp. */
    @Test
    public void timeoutsInSeconds() {
        // 15 and 20 seconds must reach OkHttp as 15000 and 20000 milliseconds.
        mf.b0_2 client = HttpClientFactory.createClientWithTimeouts(true, 15L, 20L);
        assertEquals(15000, client.connectTimeoutMillis());
        assertEquals(20000, client.readTimeoutMillis());
    }

    /** One call per API, each client's base URL taken from the setting it reads. */
    @Test
    public void apisParseServerJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The WordPress client reads its base URL from shared preferences, unlike the other three,
        // which read the settings that reset clears.
        StringPrefs.putStringPreference(context, "module_api_base_url", server.url("/wp/").toString());
        // Every base URL ends in "/", which Retrofit needs so that relative endpoint paths resolve
        // under it.
        xc.b_2.c().set("api_blogger_base_url", server.url("/blogger/v3/").toString());
        xc.b_2.c().set("api_youtube_base_url", server.url("/youtube/v3/").toString());
        xc.b_2.c().set("api_fenrira_base_url", server.url("/fenrira/v3/").toString());

        // Each API gets its response queued just before its call, so queue order and call order
        // stay paired.
        server.enqueue(new MockResponse().setBody("[{\"id\":7,\"date\":\"2024-01-02T03:04:05\","
                + "\"link\":\"http://w/p\",\"title\":{\"rendered\":\"WP\"},\"categories\":[3]}]"));
        List<WpPost> wp = ApiClient.getInstance(context)
                .fetchPostsByCategory("3", null, "date", 1, 10).c().b;
        // postId is parsed from the JSON number 7 into an Integer.
        assertEquals(Integer.valueOf(7), wp.get(0).postId);
        assertEquals("WP", wp.get(0).title.rendered);
        assertEquals(Arrays.asList(3), wp.get(0).categories);
        // The path keeps the base URL's /wp/ prefix, then the endpoint, then a query whose first
        // parameter is _fields.
        assertTrue(server.takeRequest().getPath().startsWith("/wp/wp-json/wp/v2/posts?_fields="));

        server.enqueue(new MockResponse().setBody("{\"nextPageToken\":\"n2\",\"items\":[{\"id\":\"p1\","
                + "\"title\":\"B\",\"url\":\"http://b/p1\",\"labels\":[\"L\"]}]}"));
        BloggerFeed feed = BloggerApi.getInstance().getPosts("blog1", "L", "published", 5, "k").c().b;
        assertEquals("n2", feed.nextPageToken);
        assertEquals("p1", feed.items.get(0).id);
        assertEquals("http://b/p1", feed.items.get(0).url);
        // labels=L comes first in the query and carries the label passed to getPosts.
        assertTrue(server.takeRequest().getPath().startsWith("/blogger/v3/blogs/blog1/posts?labels=L"));

        server.enqueue(new MockResponse().setBody("{\"nextPageToken\":\"t\","
                + "\"items\":[{\"contentDetails\":{\"videoId\":\"v1\"}}]}"));
        PlaylistPage page = app.youtube.api.ApiClient.getYoutubeApi()
                .getPlaylistItems("PL1", "k", "US", 20).c().b;
        assertEquals("v1", page.items.get(0).contentDetails.videoId);
        assertTrue(server.takeRequest().getPath().startsWith("/youtube/v3/playlistItems?"));

        server.enqueue(new MockResponse().setBody("{\"results\":[{\"id\":\"feed/http://f/rss\","
                + "\"feedId\":\"feed/http://f/rss\",\"title\":\"F\",\"subscribers\":9}]}"));
        FeedSearchResponse found = FenriraClient.getService().searchFeeds("news", 20).c().b;
        assertEquals("F", found.results.get(0).title);
        assertEquals(9, found.results.get(0).subscribers);
        // An exact match: the query "news" comes before the count 20.
        assertEquals("/fenrira/v3/search/feeds?query=news&count=20", server.takeRequest().getPath());
    }

    /** As MuvPostSavedWorker: an enqueued call's error response reaches the callback on the main thread. */
    @Test
    public void enqueuedErrorReachesCallback() throws Exception {
        xc.b_2.c().set("api_blogger_base_url", server.url("/b/").toString());
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{}"));
        // A one-slot array, because the anonymous callback can only capture effectively final
        // locals but can still write into the array.
        final Object[] got = new Object[1];
        BloggerApi.getInstance().getPost("b1", "p1", "k").B(new aj.d_2<BloggerPost>() {
            @Override
            public void a(aj.b_2<BloggerPost> call, aj.z_2<BloggerPost> response) {
                got[0] = response;
            }

            @Override
            public void b(aj.b_2<BloggerPost> call, Throwable t) {
                got[0] = t;
            }
        });
        // Waits up to 200 rounds of 25 ms, about five seconds. Each round drains the main looper,
        // so a callback posted to the main thread gets to run.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A 404 arrives as a response, not through the failure callback, so got[0] holds the
        // response; a Throwable there would fail the cast.
        aj.z_2<?> response = (aj.z_2<?>) got[0];
        assertFalse(response.a());
        assertNull(response.b);
        // The key is sent as a query parameter after the post path.
        assertEquals("/b/blogs/b1/posts/p1?key=k", server.takeRequest().getPath());
    }
}
