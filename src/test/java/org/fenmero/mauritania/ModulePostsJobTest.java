/*
 * Runs each module's post-list worker (mub, muv, video) against a MockWebServer and checks what
 * lands in the database. Each test first stores a module row through that module's DAO. It then
 * points the worker at the server through remote config or a preference, queues canned responses,
 * and runs the worker with input from input(). Finally it compares the request paths and the
 * stored rows. Responses are served in enqueue order, so the order of the Host.run calls decides
 * which body each run gets.
 */
package org.fenmero.mauritania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed.model.PostCounter;
import app.feed.model.PostStats;
import app.feed.model.PostSummary;
import app.model2.ScoredItem;
import app.model3.NumberedEntry;
import app.video.model.VideoPost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.fenmero.mauritania.service.modules.mub.MubPostWorker;
import org.fenmero.mauritania.service.modules.muv.MuvPostWorker;
import org.fenmero.mauritania.service.modules.video.VideoPostWorker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each module's list worker stores a page of posts from a loopback API for its DAO. */
@RunWith(RobolectricTestRunner.class)
public class ModulePostsJobTest {
    /**
     * One server per test instance; start() binds it before any URL is taken from it, and stop()
     * shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    private static final String WP_PAGE = "[{\"id\":7,\"date\":\"2024-01-02T03:04:05\",\"link\":\"http://w/p\","
            + "\"title\":{\"rendered\":\"WP\"},\"content\":{\"rendered\":\"<p>x</p>\"},\"categories\":[1],\"type\":\"post\"}]";

    @Before
    public void start() throws Exception {
        server.start();
        // Clears Host state left by an earlier test before settling, so modules, config and rows
        // do not leak between tests.
        Host.reset();
        Host.settle();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        Host.reset();
    }

    /**
     * Builds worker input with the keys the workers read: the module row id, the category or
     * label, and whether this run loads the next page instead of the first.
     */
    private static Data input(int moduleId, String cat, boolean more) {
        Map<String, Object> map = new HashMap<>();
        map.put("module_id", moduleId);
        map.put("cat_id", cat);
        map.put("is_load_more", more);
        return new Data(map);
    }

    /** A mub module on Blogger (module JSON and API URL from remote config); returns its id. */
    private int mubModule() throws Exception {
        // The same base URL goes into the module JSON and the Blogger base URL setting, so
        // whichever one the worker reads, its requests reach the server under /blogger/v3/.
        String base = server.url("/blogger/v3/").toString();
        Host.config("app_module_mub_json", "{\"url\":\"" + base + "\",\"googleBlogId\":\"b1\",\"postPerPage\":20}");
        Host.config("api_blogger_base_url", base);
        PostStats module = new PostStats();
        module.title = "News";
        module.orderBy = "published";
        // The insert runs through Host.bg, and the first id it returns, the new module's row id,
        // is narrowed to int for the worker input.
        return (int) Host.bg(() -> Host.db().getPlaylistDao().insertAll(Collections.singletonList(module)))[0];
    }

    /** mub: a Blogger page is stored for the module; load-more follows the saved page token. */
    @Test
    public void mubBloggerPagesStored() throws Exception {
        int id = mubModule();
        // The first page carries nextPageToken n2, which the load-more run must send back; the
        // second body has no token.
        server.enqueue(new MockResponse().setBody("{\"nextPageToken\":\"n2\",\"items\":[{\"id\":\"p1\",\"title\":\"B\","
                + "\"url\":\"http://b/p1\",\"published\":\"2024-01-02T03:04:05Z\",\"content\":\"<p>x</p>\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"items\":[{\"id\":\"p2\",\"title\":\"C\",\"content\":\"\"}]}"));
        assertEquals(Result.success(), Host.run(MubPostWorker.class, input(id, "News", false)));
        assertEquals(Result.success(), Host.run(MubPostWorker.class, input(id, "News", true)));
        // The first run asks for blog b1's posts filtered by the label News; the second carries
        // the saved token and the module's postPerPage of 20.
        assertTrue(server.takeRequest().getPath().startsWith("/blogger/v3/blogs/b1/posts?labels=News"));
        assertTrue(server.takeRequest().getPath().contains("pageToken=n2&maxResults=20"));
        List<ScoredItem> posts = Host.rows(Host.db().getFeedCacheDao().getPostsByModule(id));
        assertEquals(2, posts.size());
        // The order of the rows is not asserted, so the p1 post is picked by its id.
        ScoredItem first = "p1".equals(posts.get(0).postId) ? posts.get(0) : posts.get(1);
        assertEquals("B", first.title);
        assertEquals("http://b/p1", first.url);
        // the last page saved an empty token: a further load-more sends nothing and fails
        assertTrue(Host.run(MubPostWorker.class, input(id, "News", true)) instanceof Result.Failure);
        // Two responses were queued and two requests made; the count staying at 2 shows the third
        // run failed without calling the server.
        assertEquals(2, server.getRequestCount());
    }

    /** mub: the request carries the module's stored sort order. */
    @Test
    public void mubRequestUsesModuleOrder() throws Exception {
        int id = mubModule();
        // An empty items list is enough, since only the request path is checked.
        server.enqueue(new MockResponse().setBody("{\"items\":[]}"));
        Host.run(MubPostWorker.class, input(id, "News", false));
        assertTrue(server.takeRequest().getPath().contains("orderBy=published"));
    }

    /** muv: a WordPress page (base URL from the module's preference) is stored for the module. */
    @Test
    public void muvWordPressPageStored() throws Exception {
        // commit() writes synchronously, so the worker sees the base URL as soon as it runs.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putString("wp_muv_api_base_url", server.url("/wp/").toString()).commit();
        PostCounter module = new PostCounter();
        module.title = "Articles";
        module.orderBy = "date";
        // The muv module row goes in through getVideoDao, and its posts are read back below
        // through getChannelDao.
        int id = (int) Host.bg(() -> Host.db().getVideoDao().insertAll(Collections.singletonList(module)))[0];
        // The post's media JSON carries a description with an empty paragraph, which the worker
        // drops, and a paragraph holding only an image, which it keeps.
        server.enqueue(new MockResponse().setBody(WP_PAGE.replace("<p>x</p>", "<p>x</p><script type=\\\"application/json\\\">"
                + "{\\\"x_data\\\":{\\\"description\\\":\\\"<p>d</p><p></p><p><img src='i.jpg'></p>\\\"}}</script>")));
        // The category input "1" matches the post's categories list.
        assertEquals(Result.success(), Host.run(MuvPostWorker.class, input(id, "1", false)));
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().startsWith("/wp/"));
        assertTrue(request.getPath(), request.getPath().contains("orderby=date"));
        List<NumberedEntry> posts = Host.rows(Host.db().getChannelDao().getPostsByModule(id));
        assertEquals(1, posts.size());
        assertEquals("7", posts.get(0).postId);
        assertEquals("WP", posts.get(0).title);
        assertEquals("http://w/p", posts.get(0).url);
        // Expected content: the description replaces the rendered body, and the empty paragraph is
        // gone. The image paragraph stays, with its quotes turned to double quotes, and the kept
        // paragraphs are joined by a newline.
        assertEquals("<p>d</p>\n<p><img src=\"i.jpg\"></p>", posts.get(0).content);
    }

    /** video: a WordPress page is stored for the module; a failed next page fails and keeps it. */
    @Test
    public void videoPageStoredErrorKeepsIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putString("wp_video_api_base_url", server.url("/wpv/").toString()).commit();
        PostSummary module = new PostSummary();
        module.title = "Videos";
        module.orderBy = "date";
        int id = (int) Host.bg(() -> Host.db().tagDao().insertAll(Collections.singletonList(module)))[0];
        // Only the first page is queued before the first run, so the 500 below is served to the
        // load-more run alone.
        server.enqueue(new MockResponse().setBody(WP_PAGE));
        assertEquals(Result.success(), Host.run(VideoPostWorker.class, input(id, "1", false)));
        server.enqueue(new MockResponse().setResponseCode(500));
        assertTrue(Host.run(VideoPostWorker.class, input(id, "1", true)) instanceof Result.Failure);
        // Page 1 carries the category, an empty exclude list and the module's order; the load-more
        // run asks for page 2.
        assertTrue(server.takeRequest().getPath().contains("categories=1&categories_exclude=&orderby=date&page=1"));
        assertTrue(server.takeRequest().getPath().contains("page=2"));
        List<VideoPost> posts = Host.rows(Host.db().videoPostDao().getPostsByModuleId(id));
        // The 500 on page 2 fails that run but leaves the page-1 row, so exactly one post remains.
        assertEquals(1, posts.size());
        assertEquals("7", posts.get(0).postId);
        assertEquals("WP", posts.get(0).title);
        assertEquals("http://w/p", posts.get(0).url);
    }
}
