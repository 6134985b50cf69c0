package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model3.NoteEntry;
import app.muv.ui.MuvPostGridFragment;
import app.muv.ui.MuvPostRecentFragment;
import app.muv.ui.MuvSearchFragment;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostListSearchActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostListRecentActivity;

/**
 * Job 7's Movies (muv) flows through the screens, against WordPress on 127.0.0.1:8080: recently
 * watched with its expiry sweep, and search.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleFlowsTest {
    /** A WordPress post (id, id, title, media JSON) in the video format. */
    private static final String WP_POST = "{\"id\":%d,\"date\":\"2024-01-02T03:04:05\",\"link\":\"http://127.0.0.1:8080/w/%d\","
            + "\"format\":\"video\",\"title\":{\"rendered\":\"%s\"},\"content\":{\"rendered\":\"<img src=\\\"http://127.0.0.1:8080/t.jpg\\\">"
            + "<script type=\\\"application/json\\\">%s</script>\"},\"categories\":[1]}";
    private static final String YOUTUBE_MEDIA = "{\\\"duration\\\":\\\"3:00\\\",\\\"x_data\\\":"
            + "{\\\"iframe_src\\\":\\\"https://www.youtube.com/embed/abcdefghijk\\\"}}";
    private static final String STREAM_MEDIA = "{\\\"stream_url\\\":\\\"http://127.0.0.1:8080/s.mp4\\\",\\\"duration\\\":\\\"4:00\\\"}";

    private final MockWebServer server = new MockWebServer();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                return serve(request.getPath());
            }
        });
        server.start(8080);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        Host.reset();
    }

    /** What the loopback WordPress answers: one page of posts; a page past it or an unknown path gets 400/404. */
    private MockResponse serve(String path) {
        if (path.startsWith("/wp-json/wp/v2/posts?") && !path.matches(".*[?&]page=[2-9].*")) {
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("[" + String.format(WP_POST, 7, 7, "Clip Seven", YOUTUBE_MEDIA) + ","
                            + String.format(WP_POST, 8, 8, "Clip Eight", STREAM_MEDIA) + "]");
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The main screen with the bottom bar's item selected, and the tab's first page. */
    private static Fragment tab(int item) throws Exception {
        Host.seededFeed();
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        Fragment[] page = new Fragment[1];
        await("the tab's first page", () -> (page[0] = pager.getChildFragmentManager().findFragmentByTag("f0")) != null);
        return page[0];
    }

    /** Whether a TextView under v shows text containing t. */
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
        Robolectric.buildActivity(MuvPostDetailYoutubeActivity.class, detail).setup();
        await("the recent row", () -> Host.db().getChannelItemDao().findById("7") != null);
        await("the old row swept", () -> Host.db().getChannelItemDao().findById("99") == null);
        MuvPostListRecentActivity screen = Robolectric.buildActivity(MuvPostListRecentActivity.class).setup().get();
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
        MuvPostListSearchActivity screen = Robolectric.buildActivity(MuvPostListSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MuvSearchFragment search = (MuvSearchFragment) screen.getSupportFragmentManager().getFragments().get(0);
        search.searchView.setQuery("clip", true);
        await("both matches", () -> search.resultsAdapter.getItemCount() == 2);
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.contains("search=clip")));
        awaitRow(search.recyclerView, "Clip Eight");
    }
}
