package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.model3.NameEntry;
import app.model3.NoteEntry;
import app.mub.grid.MubPostSearchFragment2;
import app.mub.grid.VideoListFragment;
import app.muv.ui.MuvPostGridFragment;
import app.muv.ui.MuvPostRecentFragment;
import app.muv.ui.MuvSearchFragment;
import app.muv.ui.SavedMuvFragment;
import app.related.PostListFragment;
import app.sync.WebViewDialogFragment;
import org.fenmero.mauritania.service.modules.mub.MubPostWorker;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostListSearchActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostListRecentActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostListSavedActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostListSearchActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.fragments.modules.muv.MuvPostGridHomeViewPagerFrag;

/**
 * The modules through the screens: each module tab of MyMainActivity lists the posts its API serves
 * (module assets point at 127.0.0.1:8080), a tap opens the detail screen the code picks, and the
 * tabs' refresh, search, saved, recent and related flows request and show what the server returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {
    /** A Blogger post whose media JSON names a stream URL and a duration. */
    private static final String BLOGGER_POST = "{\"id\":\"%s\",\"title\":\"%s\",\"url\":\"http://127.0.0.1:8080/b/%s\","
            + "\"published\":\"2024-01-02T03:04:05Z\",\"content\":\"<img src=\\\"http://127.0.0.1:8080/i.jpg\\\">"
            + "<script type=\\\"application/json\\\">{\\\"stream_url\\\":\\\"http://127.0.0.1:8080/v.m3u8\\\","
            + "\\\"duration\\\":\\\"12:34\\\"}</script>\"}";

    /** A WordPress post (id, title, media JSON) in the video format. */
    private static final String WP_POST = "{\"id\":%d,\"date\":\"2024-01-02T03:04:05\",\"link\":\"http://127.0.0.1:8080/w/p\","
            + "\"format\":\"video\",\"title\":{\"rendered\":\"%s\"},\"content\":{\"rendered\":\"<img src=\\\"http://127.0.0.1:8080/t.jpg\\\">"
            + "<script type=\\\"application/json\\\">%s</script>\"},\"categories\":[1]}";
    private static final String YOUTUBE_MEDIA = "{\\\"duration\\\":\\\"3:00\\\",\\\"x_data\\\":"
            + "{\\\"iframe_src\\\":\\\"https://www.youtube.com/embed/abcdefghijk\\\","
            + "\\\"epg_url\\\":\\\"http://127.0.0.1:8080/epg\\\",\\\"epg_css_query\\\":\\\"#guide\\\"}}";
    private static final String STREAM_MEDIA = "{\\\"stream_url\\\":\\\"http://127.0.0.1:8080/s.mp4\\\",\\\"duration\\\":\\\"4:00\\\"}";

    private MockWebServer server;
    /** Movies posts served after the first two. */
    private int moreClips;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The title the Blogger API serves for its first post now. */
    private volatile String firstTitle = "First TV";

    @Before
    public void start() throws Exception {
        server = Host.serve(paths, this::serve);
    }

    @After
    public void stop() throws Exception {
        // Screens left open would go on listening to the settings and paging into the next test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
        Host.reset();
    }

    /** What the loopback APIs answer; an unknown path gets 404. */
    private MockResponse serve(String path) {
        if (path.startsWith("/blogger/v3/blogs/1234567890/posts?")) {
            return json("{\"items\":[" + String.format(BLOGGER_POST, "p1", firstTitle, "p1") + ","
                    + String.format(BLOGGER_POST, "p2", "Second TV", "p2") + "]}");
        }
        if (path.startsWith("/blogger/v3/blogs/1234567890/posts/search?")) {
            return json("{\"items\":[" + String.format(BLOGGER_POST, "s1", "Found One", "s1") + ","
                    + String.format(BLOGGER_POST, "s2", "Found Two", "s2") + "]}");
        }
        if (path.startsWith("/wp-json/wp/v2/posts?") && path.matches(".*[?&]page=[2-9].*")) {
            return new MockResponse().setResponseCode(400);
        }
        if (path.startsWith("/wp-json/wp/v2/posts?")) {
            StringBuilder more = new StringBuilder();
            for (int id = 20; id < 20 + moreClips; id++) {
                more.append(",").append(String.format(WP_POST, id, "Clip " + id, STREAM_MEDIA));
            }
            return json("[" + String.format(WP_POST, 7, "Clip Seven", YOUTUBE_MEDIA) + ","
                    + String.format(WP_POST, 8, "Clip Eight", STREAM_MEDIA) + more + "]");
        }
        if (path.equals("/epg")) {
            return new MockResponse().setBody("<html><body><div id=\"nav\">Menu</div><div id=\"guide\">Tonight: News</div></body></html>");
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** The main screen with the bottom bar's item selected, and the tab's first page. */
    private Fragment tab(int item) throws Exception {
        Host.seededFeed();
        MyMainActivity main = open(MyMainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        Fragment[] page = new Fragment[1];
        await("the tab's first page", () -> (page[0] = pager.getChildFragmentManager().findFragmentByTag("f0")) != null);
        return page[0];
    }

    /** Starts the screen, to be closed after the test. */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Whether a TextView under v shows text containing t (titles may carry a second line). */
    private static boolean shows(View v, String t) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(t)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the list's row at position and returns the detail screen it starts. */
    private static Intent tap(RecyclerView list, int position) {
        Host.layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(list.getContext() instanceof android.app.Activity ? (android.app.Activity) list.getContext()
                : null).getNextStartedActivity();
    }

    /** TV: the served Blogger posts are listed with title and duration; a tap opens the Exo detail with the title. */
    @Test
    public void tvListsServedPostsAndOpensDetail() throws Exception {
        VideoListFragment tv = (VideoListFragment) tab(R.id.navigation_mub);
        await("TV rows", () -> tv.postAdapter.getItemCount() == 2);
        Host.layout(tv.recyclerView);
        assertTrue(shows(tv.recyclerView, "First TV"));
        assertTrue(Host.shows(tv.recyclerView, "12:34"));
        Intent detail = tap(tv.recyclerView, 0);
        Bundle args = detail.getBundleExtra("i_bundle");
        assertEquals("First TV", args.getString("title"));
        assertEquals("http://127.0.0.1:8080/v.m3u8", args.getString("videoUrl"));
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/blogger/v3/blogs/1234567890/posts?labels=News")));
    }

    /** TV pull to refresh requests the first page again and lists what it returns, each post once. */
    @Test
    public void tvRefreshRequestsFirstPage() throws Exception {
        VideoListFragment tv = (VideoListFragment) tab(R.id.navigation_mub);
        await("TV rows", () -> tv.postAdapter.getItemCount() == 2);
        int before = firstPages();
        firstTitle = "First TV again";
        Host.pull(tv.swipeRefresh);
        await("page one again", () -> firstPages() > before);
        await("the served title", () -> {
            Host.layout(tv.recyclerView);
            return shows(tv.recyclerView, "First TV again");
        });
        await("TV work ended", () -> WorkManagerImpl.getInstance().getWorkInfosByTag(MubPostWorker.class.getName())
                .get().stream().allMatch(info -> info.getState().isFinished()));
        assertEquals(2, tv.postAdapter.getItemCount());
        assertEquals(before + 1, firstPages());
    }

    private int firstPages() {
        return (int) paths.stream().filter(p -> p.startsWith("/blogger/v3/blogs/1234567890/posts?labels=News")
                && !p.contains("pageToken")).count();
    }

    /** TV search asks Blogger's search with the blog id and lists every match. */
    @Test
    public void tvSearchListsEveryMatch() throws Exception {
        Host.seededFeed();
        MubPostListSearchActivity screen = open(MubPostListSearchActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        MubPostSearchFragment2 search = (MubPostSearchFragment2) screen.getSupportFragmentManager().getFragments().get(0);
        search.searchView.setQuery("found", true);
        await("both matches", () -> search.adapter.getItemCount() == 2);
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/blogger/v3/blogs/1234567890/posts/search?q=found")));
        Host.layout(search.resultList);
        assertTrue(shows(search.resultList, "Found Two"));
    }

    /** Movies: the served WordPress posts are listed; a tap on the YouTube one opens its detail with the title. */
    @Test
    public void moviesListServedPostsAndOpenDetail() throws Exception {
        MuvPostGridFragment movies = (MuvPostGridFragment) tab(R.id.navigation_muv);
        await("Movies rows", () -> movies.adapter != null && movies.adapter.getItemCount() == 2);
        Host.layout(movies.gridView);
        assertTrue(shows(movies.gridView, "Clip Eight"));
        Intent detail = tap(movies.gridView, 0);
        assertEquals(MuvPostDetailYoutubeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Clip Seven", detail.getBundleExtra("i_bundle").getString("title"));
    }

    /** Movies: tapping the shown module's tab again scrolls its grid back to the top. */
    @Test
    public void moviesTabReselectScrollsToTop() throws Exception {
        moreClips = 10;
        MuvPostGridFragment movies = (MuvPostGridFragment) tab(R.id.navigation_muv);
        await("Movies rows", () -> movies.adapter != null && movies.adapter.getItemCount() == 12);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        movies.gridView.scrollBy(0, 300);
        assertTrue(movies.gridView.computeVerticalScrollOffset() > 0);
        ((MuvPostGridHomeViewPagerFrag) movies.getParentFragment()).tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(0, movies.gridView.computeVerticalScrollOffset());
    }

    /** Videos: a post whose media embeds a YouTube iframe opens the YouTube detail with the embed URL, whose EPG button shows the guide. */
    @Test
    public void videosYoutubePostOpensYoutubeDetail() throws Exception {
        PostListFragment videos = (PostListFragment) tab(R.id.navigation_video);
        await("Videos rows", () -> videos.adapter.getItemCount() == 2);
        Host.layout(videos.recyclerView);
        assertTrue(shows(videos.recyclerView, "Clip Seven"));
        Intent detail = tap(videos.recyclerView, 0);
        assertEquals(VideoPostDetailYoutubeActivity.class.getName(), detail.getComponent().getClassName());
        Bundle args = detail.getBundleExtra("i_bundle");
        assertEquals("Clip Seven", args.getString("title"));
        assertEquals("https://www.youtube.com/embed/abcdefghijk", args.getString("videoUrl"));
        // The EPG button shows the guide page's #guide block alone, built into the dialog's page.
        VideoPostDetailYoutubeActivity screen = open(VideoPostDetailYoutubeActivity.class, detail);
        screen.findViewById(R.id.epg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewDialogFragment guide = (WebViewDialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebViewDialogFragment).findFirst().get();
        await("the guide page", () -> shadowOf(guide.webView).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(guide.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Tonight: News") && !page.contains("Menu"));
    }

    /** Movies' saved list refreshes the saved post from WordPress and shows it. */
    @Test
    public void moviesSavedListShowsSavedPost() throws Exception {
        Host.seededFeed();
        NameEntry saved = new NameEntry();
        saved.text = "7";
        saved.title = "Old title";
        Host.bg(() -> Host.db().getAlertItemDao().insert(saved));
        MuvPostListSavedActivity screen = open(MuvPostListSavedActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        SavedMuvFragment list = (SavedMuvFragment) screen.getSupportFragmentManager().getFragments().get(0);
        await("the saved post", () -> list.adapter != null && list.adapter.getItemCount() == 1);
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/wp-json/wp/v2/posts?") && p.contains("include=7")));
        await("the refreshed title", () -> "Clip Seven".equals(list.adapter.differ.get(0).title));
    }

    /** Lays the list out until it shows a row with text t, for at most 30 s. */
    private static void awaitRow(RecyclerView list, String t) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Host.layout(list);
            if (shows(list, t)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the row " + t);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opening a Movies post stores it as recently watched, sweeps an expired row, and the recent list shows it. */
    @Test
    public void moviesRecentListsOpenedPost() throws Exception {
        MuvPostGridFragment movies = (MuvPostGridFragment) tab(R.id.navigation_muv);
        await("Movies rows", () -> movies.adapter != null && movies.adapter.getItemCount() == 2);
        NoteEntry old = new NoteEntry();
        old.text = "99";
        old.title = "Old Clip";
        old.timestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31);
        Host.bg(() -> { Host.db().getChannelItemDao().insert(old); return null; });
        Host.layout(movies.gridView);
        movies.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(movies.requireActivity()).getNextStartedActivity();
        open(MuvPostDetailYoutubeActivity.class, detail);
        await("the recent row", () -> Host.db().getChannelItemDao().findById("7") != null);
        await("the old row swept", () -> Host.db().getChannelItemDao().findById("99") == null);
        MuvPostListRecentActivity screen = open(MuvPostListRecentActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        MuvPostRecentFragment recent = (MuvPostRecentFragment) screen.getSupportFragmentManager().getFragments().get(0);
        await("the recent post", () -> recent.adapter.getItemCount() == 1);
        Host.layout(recent.gridView);
        assertTrue(shows(recent.gridView, "Clip Seven"));
    }

    /** Movies search lists every post WordPress finds for the query. */
    @Test
    public void moviesSearchListsEveryMatch() throws Exception {
        Host.seededFeed();
        MuvPostListSearchActivity screen = open(MuvPostListSearchActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        MuvSearchFragment search = (MuvSearchFragment) screen.getSupportFragmentManager().getFragments().get(0);
        search.searchView.setQuery("clip", true);
        await("both matches", () -> search.resultsAdapter.getItemCount() == 2);
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.contains("search=clip")));
        awaitRow(search.recyclerView, "Clip Eight");
    }
}
