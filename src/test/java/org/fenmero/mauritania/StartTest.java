/*
 * Exercises start-up in Robolectric: the database and seed rows reached through Host, reopening
 * after Host.reset, OnlineActivity handing over to MyMainActivity with its drawer and bottom bar,
 * and a pull-to-refresh sync served by a MockWebServer on port 8080. DAO reads run through bg, and
 * screen state that shows up later is waited for with await rather than checked once.
 */
package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.fenmero.mauritania.Host.bg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.feed.ui2.EntryListFragment;
import app.model.Entry;
import app.model.Feed;

/** MyApplication's database and seed data, and the main screen OnlineActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void reset() {
        Host.reset();
    }

    /** getRepository() opens AppDatabase; its creation callback seeds the four module assets. */
    @Test
    public void applicationSeedsDatabaseFromAssets() throws Exception {
        Feed feed = Host.seededFeed();
        AppDatabase db = Host.db();
        assertNotNull("feed of module_feeds.json", feed);
        assertEquals("Local News", feed.title);
        // The feed's categoryId must resolve to the seeded News category, so the feed and category
        // seeds are linked by id.
        assertEquals("News", bg(() -> db.getSourceDao().getCategoryById(feed.categoryId)).title);
        // The remaining three seeded tables are only checked as non-empty.
        assertFalse(bg(() -> db.getTagDao().getAll()).isEmpty());
        assertFalse(bg(() -> db.getPlaylistDao().getAll()).isEmpty());
        assertFalse(bg(() -> db.getVideoDao().getAll()).isEmpty());
    }

    /** A second start opens the database again: a feed keeps its id, so its entries stay its own. */
    @Test
    public void reopeningKeepsFeedIds() throws Exception {
        int id = Host.seededFeed().id;
        // Reset between the two reads, so the second comes from a fresh open; a changed id would
        // detach entries, which carry their feed's id in feedId.
        Host.reset();
        assertEquals(id, Host.seededFeed().id);
    }

    /**
     * OnlineActivity prepares data and opens MyMainActivity: toolbar, drawer listing the seeded
     * category, the bottom bar's five items (modules shown as the remote-config defaults enable
     * them, the drawer-only pager hidden), and a selected item navigates.
     */
    @Test
    public void onlineActivityOpensMainScreen() throws Exception {
        Host.work();
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        // A one-slot array lets the lambda store the intent it found, since a lambda captures only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // OnlineActivity starts MyMainActivity only after its data work, so the test polls until
        // an intent is recorded.
        await("MyMainActivity", () -> (next[0] = shadowOf(online).getNextStartedActivity()) != null);
        assertEquals(MyMainActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric only records the started intent; the test builds MyMainActivity from it
        // itself.
        ActivityController<MyMainActivity> screen = Robolectric.buildActivity(MyMainActivity.class, next[0]).setup();
        MyMainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportActionBar());
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        BottomNavigationView nav = main.findViewById(R.id.bottomNavView);
        // Menu.size() counts hidden items too, so the hidden pager item is one of the five.
        assertEquals(5, nav.getMenu().size());
        assertTrue(nav.getMenu().findItem(R.id.navigation_video).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.navigation_viewpager).isVisible());
        // The drawer fills from the database later, so the test waits for the text before walking
        // the adapter.
        await("drawer lists the seeded category", () -> Host.shows(drawer.getView(), "News"));
        int news = 0;
        // Walks groups until the one titled News; the await above ensures such a group is there.
        while (!"News".equals(((Entry) drawer.adapter.getGroup(news)).title)) {
            news++;
        }
        assertEquals("the seeded feed under its category", 1, drawer.adapter.getChildrenCount(news));

        // NavigationUI navigates to the destination whose id equals the menu item's id, so the
        // current destination id is compared with the item id.
        nav.setSelectedItemId(R.id.navigation_video);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_video, Navigation.findNavController(main, R.id.nav_host_fragment)
                .getCurrentDestination().getId());
        // Runs the rest of the activity lifecycle so this screen ends before the next test.
        screen.pause().stop().destroy();
    }

    /** Pull to refresh on the home list enqueues the feed sync through WorkManager; the list shows the served items. */
    @Test
    public void homeRefreshShowsServedEntries() throws Exception {
        MockWebServer server = new MockWebServer();
        // Enqueued before start(), so the first request gets this feed; the test then expects two
        // entries from it.
        server.enqueue(new MockResponse().setBody(String.format(FeedSyncTest.RSS, "http://127.0.0.1:8080/e")));
        server.start(8080);
        try {
            Host.seededFeed();
            EntryListFragment list = Host.homeList();
            Host.pull(list.getView().findViewById(R.id.swipe_refresh_layout));
            // The sync runs through WorkManager, so the test waits for the adapter to reach two
            // rows.
            await("served entries listed", () -> list.entryAdapter.getItemCount() == 2);
            assertEquals("/feeds/news.xml", server.takeRequest().getPath());
            Host.layout(list.entryList);
            assertTrue(Host.shows(list.entryList, "First"));
        } finally {
            server.shutdown();
        }
    }
}
