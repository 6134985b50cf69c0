/*
 * Drives the explore screens under Robolectric against a loopback MockWebServer: each test opens a
 * screen, taps or types, then polls with Host.await until an adapter holds the expected count, and
 * only then lays out views and checks their text. start() brings up the server, seeds the database
 * and selects the "en" explore locale. The server's serve method maps request paths to canned JSON
 * and RSS bodies and records every path in paths, which the tests check to prove a request was
 * made. Helpers chain the screens: an activity's recorded next intent is rebuilt as a real
 * activity, and rows are tapped only after a layout has bound them. stop() shuts the server and
 * clears process-wide state so the next test starts fresh.
 */
package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreCountryFeedActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreFeedActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.Entry;
import app.model.Feed;
import explore.CountrySearchFragment;
import explore.ExploreFeedFragment;
import explore.ExploreFeedFragment2;
import explore.FeedPreviewDialog;
import explore.ExploreTopicFragment;
import explore.FeedListFragment;

/** Explore through the screens: main menu, explore topics, a topic's feeds, search, preview, subscribe. */
@RunWith(RobolectricTestRunner.class)
public class ExploreScreensTest {
    private MockWebServer server;
    /**
     * Written by the server's dispatcher thread and read by the test thread, so a copy-on-write
     * list gives both a consistent view.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    /**
     * Two topics for locale "en", news and tech; topicListsDiscoveredFeeds waits for three topic
     * rows built from these two.
     */
    private static final String SUGGESTIONS = "{\"version\":\"3\",\"dynamicUrl\":\"http://127.0.0.1:8080/\","
            + "\"locales\":{\"en\":{\"topics\":[\"news\",\"tech\"],"
            + "\"news\":{\"name\":\"News\",\"image\":\"n.png\"},\"tech\":{\"name\":\"Tech\",\"image\":\"t.png\"}}}}";

    /**
     * The first result carries both id and a "feed/"-prefixed feedId, the second only a bare
     * feedId, so the feed list must show rows of both shapes (Gadgets and Hardware).
     */
    private static final String DISCOVER = "{\"results\":[{\"id\":\"feed/http://127.0.0.1:8080/g.xml\","
            + "\"feedId\":\"feed/http://127.0.0.1:8080/g.xml\",\"title\":\"Gadgets\"},"
            + "{\"feedId\":\"http://127.0.0.1:8080/h.xml\",\"title\":\"Hardware\"}]}";

    /**
     * Two results with websites; a result row is expected to show its website's host, such as
     * site-a.test.
     */
    private static final String SEARCH = "{\"results\":["
            + "{\"id\":\"feed/http://127.0.0.1:8080/a.xml\",\"feedId\":\"feed/http://127.0.0.1:8080/a.xml\","
            + "\"title\":\"Cook A\",\"website\":\"http://www.site-a.test/\"},"
            + "{\"id\":\"feed/http://127.0.0.1:8080/b.xml\",\"feedId\":\"feed/http://127.0.0.1:8080/b.xml\","
            + "\"title\":\"Cook B\",\"website\":\"http://www.site-b.test/\"}]}";

    /**
     * Kenya has two English feeds and Ghana one; countryListsItsFeeds checks that Kenya's page
     * shows only Kenya's feeds, including the web host coast.test of its second feed.
     */
    private static final String COUNTRIES = "{\"version\":\"2\",\"countries\":["
            + "{\"id\":\"KE\",\"name\":\"Kenya\",\"visible\":true,\"locales\":[{\"id\":\"en\",\"name\":\"English\",\"feeds\":["
            + "{\"name\":\"Nairobi Daily\",\"url\":\"http://127.0.0.1:8080/n.xml\",\"web\":\"http://www.nairobi.test/\"},"
            + "{\"name\":\"Coast Times\",\"url\":\"http://127.0.0.1:8080/c.xml\",\"web\":\"http://www.coast.test/\"}]}]},"
            + "{\"id\":\"GH\",\"name\":\"Ghana\",\"visible\":true,\"locales\":[{\"id\":\"en\",\"name\":\"English\",\"feeds\":["
            + "{\"name\":\"Accra Post\",\"url\":\"http://127.0.0.1:8080/a2.xml\"}]}]}]}";

    /** An RSS feed with two items, named after the feed. */
    private static String rss(String name) {
        // Two items titled "<name> post 1" and "<name> post 2", dated the 1st and 2nd; rss("b")
        // yields "b post 1", which preview matches by lowercase prefix.
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 2; i++) {
            items.append("<item><title>").append(name).append(" post ").append(i).append("</title><link>http://127.0.0.1:8080/")
                    .append(name).append(i).append("</link><pubDate>Mon, 0").append(i)
                    .append(" Jan 2024 10:00:00 GMT</pubDate><description>Text</description></item>");
        }
        return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>" + name + "</title><link>http://127.0.0.1:8080/</link>"
                + items + "</channel></rss>";
    }

    @Before
    public void start() throws Exception {
        server = Host.serve(paths, this::serve);
        // Also installs a fresh WorkManager and waits out the database seeding, so start-up writes
        // land before the test's own settings.
        Host.seededFeed();
        // The locale list and the stored preference pick "en", so suggestions are read from the
        // "en" locale and discover requests carry locale=en.
        Host.config("explore_locales_json", "{\"version\":\"3\",\"locales\":[{\"id\":\"en\",\"nativeName\":\"English\"}]}");
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("explore_locale_id", "en").commit();
    }

    /** What the loopback APIs answer; an unknown path gets 404. */
    private MockResponse serve(String path) {
        // Prefix matching lets each query string vary past the matched part.
        if (path.startsWith("/explore/suggestions.json")) {
            return new MockResponse().setBody(SUGGESTIONS);
        } else if (path.startsWith("/fenrira/discover")) {
            return new MockResponse().setBody(DISCOVER);
        } else if (path.startsWith("/fenrira/v3/search/feeds?query=cooking")) {
            return new MockResponse().setBody(SEARCH);
        } else if (path.startsWith("/fenrira/v3/search/feeds?query=http%3A%2F%2F127.0.0.1%3A8080%2Fa.xml")) {
            // Cutting before the first ",{" ends the string after Cook A's object, and "]}" closes
            // the array and the object, so the search for a.xml's own address finds exactly one
            // feed.
            return new MockResponse().setBody(SEARCH.substring(0, SEARCH.indexOf(",{")) + "]}");
        } else if (path.equals("/a.xml") || path.equals("/b.xml") || path.equals("/n.xml")) {
            // substring(1, 2) takes the letter after the slash: "/a.xml" gets rss("a").
            return new MockResponse().setBody(rss(path.substring(1, 2)));
        }
        // Everything else gets 404, including the topic images and g.xml, h.xml and c.xml.
        return new MockResponse().setResponseCode(404);
    }

    @After
    public void stop() throws Exception {
        // The server goes down before reset, which still waits for any running work to end.
        server.shutdown();
        Host.reset();
    }

    /** A feed:// link from outside opens the explore screen, which searches for its http:// address and lists the feed found. */
    @Test
    public void feedLinkSearchesItsAddress() throws Exception {
        ExploreActivity explore = (ExploreActivity) Host.openLink("feed://127.0.0.1:8080/a.xml");
        // Runs the main-looper tasks the screen posted on start, which start the search.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8080/a.xml", explore.queryInput.getText().toString());
        ExploreFeedFragment2 results = (ExploreFeedFragment2) explore.getSupportFragmentManager()
                .findFragmentByTag("frag_explore");
        // One result because the search for this address is answered by the one-result branch of
        // serve.
        await("the feed found", () -> results.searchAdapter.getItemCount() == 1);
        Host.layout(results.resultList);
        assertTrue(Host.shows(results.resultList, "site-a.test"));
    }

    /** The explore screen, opened from the main screen's menu. */
    private static ExploreActivity openExplore() {
        // Clicking the menu item only records the intent; building ExploreActivity from it passes
        // the same extras.
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_explore);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ExploreActivity.class, next).setup().get();
    }

    /** Lays out the list and taps its row at position. */
    private static void tap(RecyclerView list, int position) {
        Host.layout(list);
        // findViewHolderForAdapterPosition finds only bound rows, so the layout before it is
        // needed.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The position of the topic titled title. */
    private static int position(ExploreTopicFragment topics, String title) {
        // Compares title with each item's link field from index 0 and returns the first match; the
        // caller must pass a title that is present.
        int i = 0;
        while (!title.equals(topics.topicAdapter.differ.getItem(i).link)) {
            i++;
        }
        return i;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Checks that the recorded intent targets type, then builds and sets up that activity from
        // the same intent.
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
        // Three rows from the two topics in SUGGESTIONS.
        await("topics", () -> topics.topicAdapter.getItemCount() == 3);
        tap(topics.topicList, position(topics, "Tech"));
        ExploreFeedActivity feedScreen = next(explore, ExploreFeedActivity.class);
        // The fragment may not be attached yet, hence the null check before reading its adapter.
        await("feed list", () -> {
            ExploreFeedFragment f = (ExploreFeedFragment) feedScreen.getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame);
            return f != null && f.adapter.getItemCount() == 2;
        });
        // Lets the adapter's posted updates reach the views before they are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        ExploreFeedFragment feeds = (ExploreFeedFragment) feedScreen.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        Host.layout(feeds.recyclerView);
        assertTrue(Host.shows(feeds.recyclerView, "Gadgets"));
        assertTrue(Host.shows(feeds.recyclerView, "Hardware"));
        // The discover request carries the topic's id, lowercase "tech", and the stored locale.
        assertTrue(paths.contains("/fenrira/discover?topic=tech&locale=en"));
    }

    /**
     * A search lists its results with their websites; a result's preview requests the feed and lists
     * its entries; subscribe files the feed under the default category with those entries; a second
     * preview lists the second feed's entries.
     */
    @Test
    public void searchPreviewSubscribe() throws Exception {
        ExploreActivity explore = openExplore();
        explore.queryInput.setText("cooking");
        // The search answer for "cooking" is the full two-result SEARCH.
        explore.findViewById(R.id.searchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExploreFeedFragment2 results = (ExploreFeedFragment2) explore.getSupportFragmentManager()
                .findFragmentByTag("frag_explore");
        await("results", () -> results.searchAdapter.getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        Host.layout(results.resultList);
        assertTrue(Host.shows(results.resultList, "site-a.test"));

        // Previewing Cook A fetches /a.xml and waits for its two entries.
        FeedPreviewDialog first = preview(results, "Cook A");
        assertTrue(paths.contains("/a.xml"));
        first.subscribeButton.performClick();
        // Subscribing writes the feed row off the test thread, so it is polled for.
        await("subscribed", () -> Host.db().getSettingsDao().getFeedByUrl("http://127.0.0.1:8080/a.xml") != null);
        // Room refuses the main thread, so both reads go through Host.bg.
        Feed feed = Host.bg(() -> Host.db().getSettingsDao().getFeedByUrl("http://127.0.0.1:8080/a.xml"));
        Entry category = Host.bg(() -> Host.db().categoryDao().getCategoryById(feed.categoryId));
        assertEquals(-1000000, category.size);
        // Subscribing also stores the two entries that rss("a") serves.
        await("entries", () -> Host.db().getCacheDao().getPostsByFeed(feed.id).size() == 2);
        // A new main screen loads the categories from the database, so its drawer reflects the
        // subscription.
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        View drawer = main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        ExpandableListView groups = expandable(drawer);
        // Expanding every group binds their child rows, where the feed's title is shown.
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            groups.expandGroup(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Host.layout(drawer);
        assertTrue(Host.shows(drawer, "Cook A"));
        // Dismissing lets the next lookup skip this dialog, since preview ignores dialogs being
        // removed.
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        FeedPreviewDialog second = preview(results, "Cook B");
        assertTrue(paths.contains("/b.xml"));
        Host.layout(second.recyclerView);
        assertTrue(Host.shows(second.recyclerView, "b post 1"));
    }

    /**
     * A country picked from the explore menu opens its screen, which lists that country's feeds; a
     * feed's preview requests it.
     */
    @Test
    public void countryListsItsFeeds() throws Exception {
        // Set before the explore screen opens, so the country data is read and stored on its
        // start.
        Host.config("explore_countries_json", COUNTRIES);
        ExploreActivity explore = openExplore();
        // Kenya's two English feeds are stored under the locale key "ke>en".
        await("country feeds stored", () -> Host.db().getQueueDao().getByLocale("ke>en").size() == 2);
        shadowOf(explore).clickMenuItem(R.id.action_country);
        shadowOf(Looper.getMainLooper()).idle();
        CountrySearchFragment countries = (CountrySearchFragment) explore.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CountrySearchFragment).findFirst().get();
        await("countries", () -> countries.adapter.getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The country order is not fixed here, so Kenya's position is chosen by name.
        tap(countries.resultsView, "Kenya".equals(countries.adapter.filteredCountries.get(0).name) ? 0 : 1);
        ExploreCountryFeedActivity country = next(explore, ExploreCountryFeedActivity.class);
        Fragment page = country.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FeedListFragment list = feedList(page);
        assertTrue(Host.shows(page.getView(), "Nairobi Daily"));
        assertTrue(Host.shows(page.getView(), "coast.test"));
        // Ghana's feed must not leak onto Kenya's page.
        assertFalse(Host.shows(page.getView(), "Accra Post"));
        // Taps Nairobi Daily's row, whose position is picked by comparing getFeedAt(0).a with its
        // name.
        tap(list.emptyErrorView, "Nairobi Daily".equals(list.getFeedAt(0).a) ? 0 : 1);
        // Its preview fetches /n.xml, which serve answers with rss("n").
        await("the feed's preview request", () -> paths.contains("/n.xml"));
    }

    /** Lays out the country screen (on the main thread) until its locale page lists two feeds. */
    private static FeedListFragment feedList(Fragment page) throws Exception {
        // Unlike Host.await, the check runs on the test's own thread, because it lays out views
        // between tries; it gives up after 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Host.layout(page.getView());
            // The locale pages are child fragments of the country page; one is ready when its
            // adapter holds Kenya's two feeds.
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof FeedListFragment && ((FeedListFragment) f).adapter.getItemCount() == 2) {
                    // One more idle and layout so the found list's rows are bound before the
                    // caller taps them.
                    shadowOf(Looper.getMainLooper()).idle();
                    Host.layout(page.getView());
                    return (FeedListFragment) f;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the country's feed list");
    }

    /** The drawer's list of categories and their feeds. */
    private static ExpandableListView expandable(View v) {
        // Depth-first search that returns the first ExpandableListView under v, or null when there
        // is none.
        if (v instanceof ExpandableListView) {
            return (ExpandableListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ExpandableListView found = expandable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the search result titled title and waits for its preview to list two entries. */
    private static FeedPreviewDialog preview(ExploreFeedFragment2 results, String title) throws Exception {
        // Compares two booleans: if row 0 is Cook A and title is "Cook A", true == true gives 0;
        // with title "Cook B", true == false gives 1; if row 0 is Cook B and title is "Cook B",
        // false == false gives 0.
        int position = "Cook A".equals(results.getFeedAt(0).title) == "Cook A".equals(title) ? 0 : 1;
        tap(results.resultList, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a child fragment of results; filtering out removing fragments skips a
        // previously dismissed preview.
        FeedPreviewDialog dialog = (FeedPreviewDialog) results.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FeedPreviewDialog && f.isAdded() && !f.isRemoving()).findFirst().get();
        // "Cook A".substring(5) is "A", lowercased "a", matching "a post 1", so the wait ends only
        // on this feed's entries and not on a previous preview's.
        await("preview entries", () -> dialog.adapter.getItemCount() == 2
                && dialog.adapter.differ.get(0) != null
                && dialog.adapter.differ.get(0).title.startsWith(title.substring(5).toLowerCase()));
        return dialog;
    }
}
