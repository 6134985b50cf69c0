package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreFeedActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import explore.ExploreFeedFragment;
import explore.ExploreTopicFragment;

/** Job 5 through the screens: main menu, explore topics, a topic's feeds, search, preview, subscribe. */
@RunWith(RobolectricTestRunner.class)
public class ExploreScreensTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> paths = new CopyOnWriteArrayList<>();

    private static final String SUGGESTIONS = "{\"version\":\"3\",\"dynamicUrl\":\"http://127.0.0.1:8080/\","
            + "\"locales\":{\"en\":{\"topics\":[\"news\",\"tech\"],"
            + "\"news\":{\"name\":\"News\",\"image\":\"n.png\"},\"tech\":{\"name\":\"Tech\",\"image\":\"t.png\"}}}}";

    private static final String DISCOVER = "{\"results\":[{\"id\":\"feed/http://127.0.0.1:8080/g.xml\","
            + "\"feedId\":\"feed/http://127.0.0.1:8080/g.xml\",\"title\":\"Gadgets\"},"
            + "{\"feedId\":\"http://127.0.0.1:8080/h.xml\",\"title\":\"Hardware\"}]}";

    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                if (path.startsWith("/explore/suggestions.json")) {
                    return new MockResponse().setBody(SUGGESTIONS);
                } else if (path.startsWith("/fenrira/discover")) {
                    return new MockResponse().setBody(DISCOVER);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(8080);
        Host.seededFeed();
        Jobs3.config("explore_locales_json", "{\"version\":\"3\",\"locales\":[{\"id\":\"en\",\"nativeName\":\"English\"}]}");
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("explore_locale_id", "en").commit();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        Jobs3.reset();
        Host.reset();
    }

    /** The explore screen, opened from the main screen's menu. */
    private static ExploreActivity openExplore() {
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_explore);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ExploreActivity.class, next).setup().get();
    }

    /** Lays out the list and taps its row at position. */
    private static void tap(RecyclerView list, int position) {
        Host.layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The position of the topic titled title. */
    private static int position(ExploreTopicFragment topics, String title) {
        int i = 0;
        while (!title.equals(topics.topicAdapter.differ.getItem(i).link)) {
            i++;
        }
        return i;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A topic opens its feed screen, which lists the feeds the discover request returns. */
    @Test
    public void topicListsDiscoveredFeeds() throws Exception {
        ExploreActivity explore = openExplore();
        ExploreTopicFragment topics = (ExploreTopicFragment) explore.getSupportFragmentManager()
                .findFragmentByTag("frag_explore");
        await("topics", () -> topics.topicAdapter.getItemCount() == 3);
        tap(topics.topicList, position(topics, "Tech"));
        ExploreFeedActivity feedScreen = next(explore, ExploreFeedActivity.class);
        await("feed list", () -> {
            ExploreFeedFragment f = (ExploreFeedFragment) feedScreen.getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame);
            return f != null && f.adapter.getItemCount() == 2;
        });
        shadowOf(Looper.getMainLooper()).idle();
        ExploreFeedFragment feeds = (ExploreFeedFragment) feedScreen.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        Host.layout(feeds.recyclerView);
        assertTrue(Host.shows(feeds.recyclerView, "Gadgets"));
        assertTrue(Host.shows(feeds.recyclerView, "Hardware"));
        assertTrue(paths.contains("/fenrira/discover?topic=tech&locale=en"));
    }
}
