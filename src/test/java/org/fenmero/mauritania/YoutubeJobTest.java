/*
 * Runs the video module's YouTube screens against a MockWebServer that Host.serve starts with
 * serve() as its answer function and the paths list. requests() counts the collected paths by
 * prefix, substring and whether a page token was sent, which is how the tests see what the app
 * asked for. videosTab() builds MyMainActivity and switches to the Videos destination. tab() waits
 * for a titled tab, selects it and returns its list fragment, and the two tests then drive the
 * playlist, channel and search lists through them.
 */
package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.youtube.YoutubeFullscreenActivity;
import org.fenmero.mauritania.ui.activities.youtube.YoutubeSearchActivity;
import org.fenmero.mauritania.ui.fragments.modules.video.VideoPostListHomeViewPagerFrag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.videolist.PlaylistFragment;
import app.ui.videolist.VideoListFragment;

/** Job 7 (video module, YouTube): the Videos tab's playlist and channel tabs, and YouTube search. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeJobTest {
    /**
     * Details for the two ids that the playlist and search answers list: titles, channel titles
     * and ISO 8601 durations, which the rows render as clock times.
     */
    private static final String VIDEOS = "{\"items\":["
            + "{\"id\":\"vid00000001\",\"snippet\":{\"publishedAt\":\"2024-01-02T03:04:05Z\",\"title\":\"First video\","
            + "\"channelTitle\":\"Chan A\"},\"contentDetails\":{\"duration\":\"PT4M13S\"},\"statistics\":{\"viewCount\":\"12\"}},"
            + "{\"id\":\"vid00000002\",\"snippet\":{\"publishedAt\":\"2024-01-03T03:04:05Z\",\"title\":\"Second video\","
            + "\"channelTitle\":\"Chan B\"},\"contentDetails\":{\"duration\":\"PT1H2M3S\"},\"statistics\":{\"viewCount\":\"34\"}}]}";

    private MockWebServer server;
    /**
     * A synchronized list, because paths may be added from other threads while the test reads;
     * requests() also locks it while iterating, as synchronizedList requires.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() throws Exception {
        server = Host.serve(paths, this::serve);
    }

    /** What the loopback APIs answer; an unknown path gets 404. */
    private MockResponse serve(String path) {
        // The page-token check comes first, so any next-page request, on any endpoint, gets an
        // empty list with no further token, which ends paging after one page.
        if (path.contains("pageToken=")) {
            return new MockResponse().setBody("{\"items\":[]}");
        } else if (path.startsWith("/youtube/v3/playlistItems?")) {
            // The first playlist page gives two video ids and tok2, so reaching the end of the
            // list asks for pageToken=tok2.
            return new MockResponse().setBody("{\"nextPageToken\":\"tok2\",\"items\":["
                    + "{\"contentDetails\":{\"videoId\":\"vid00000001\"}},{\"contentDetails\":{\"videoId\":\"vid00000002\"}}]}");
        } else if (path.startsWith("/youtube/v3/search?")) {
            return new MockResponse().setBody("{\"items\":[{\"id\":{\"videoId\":\"vid00000001\"}},"
                    + "{\"id\":{\"videoId\":\"vid00000002\"}}]}");
        } else if (path.startsWith("/youtube/v3/videos?")) {
            return new MockResponse().setBody(VIDEOS);
        }
        return new MockResponse().setResponseCode(404);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        Host.reset();
    }

    /** Requests made so far whose path starts with prefix and holds part, asking a next page or not. */
    private int requests(String prefix, String part, boolean nextPage) {
        int n = 0;
        synchronized (paths) {
            for (String path : paths) {
                // All three conditions must hold; with nextPage false only requests without
                // pageToken count, such as the first playlist fetch.
                if (path.startsWith(prefix) && path.contains(part) && path.contains("pageToken=") == nextPage) {
                    n++;
                }
            }
        }
        return n;
    }

    /** From the start: the main screen's Videos tab. */
    private VideoPostListHomeViewPagerFrag videosTab() throws Exception {
        Host.seededFeed();
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.navigation_video);
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle above, the Videos fragment is the primary navigation fragment in the
        // NavHostFragment's child manager.
        return (VideoPostListHomeViewPagerFrag) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Selects the Videos tab's tab titled title; its list fragment. */
    private VideoListFragment tab(VideoPostListHomeViewPagerFrag videos, String title) throws Exception {
        // A one-element array lets the lambda record the index; await reruns the loop while the
        // tab is not yet there.
        int[] index = {-1};
        await("tab " + title, () -> {
            for (int i = 0; i < videos.tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = videos.tabLayout.getTabAt(i);
                // contentEquals compares the title with the tab's CharSequence text, which need
                // not be a String; with duplicate titles the last index found wins.
                if (tab != null && title.contentEquals(tab.getText())) {
                    index[0] = i;
                }
            }
            return index[0] >= 0;
        });
        videos.tabLayout.getTabAt(index[0]).select();
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, and the item id
        // is the position unless the adapter overrides it.
        return (VideoListFragment) videos.getChildFragmentManager().findFragmentByTag("f" + index[0]);
    }

    /**
     * The Playlist tab fetches the playlist's items and their details and lists them with title and
     * channel; the end of the list asks for the stored next page; pull to refresh fetches again; a
     * row tap plays the video full screen. The Channel tab searches by its channel id.
     */
    @Test
    public void playlistAndChannelTabsListServedVideos() throws Exception {
        VideoPostListHomeViewPagerFrag videos = videosTab();
        VideoListFragment list = tab(videos, "Playlist");
        await("playlist rows", () -> list.videoAdapter.getItemCount() == 2);
        assertTrue(requests("/youtube/v3/playlistItems?", "playlistId=PLtestplaylist0001", false) > 0);
        // %2C is the encoded comma: one videos request carries both ids from the playlist page.
        assertTrue(requests("/youtube/v3/videos?", "id=vid00000001%2Cvid00000002", false) > 0);
        Host.layout(list.recyclerView);
        assertTrue(Host.shows(list.recyclerView, "First video"));
        assertTrue(Host.shows(list.recyclerView, "Chan B"));
        // PT1H2M3S is one hour, two minutes and three seconds, shown as 1:02:03 with minutes and
        // seconds padded to two digits.
        assertTrue(Host.shows(list.recyclerView, "1:02:03"));
        // Exactly one next-page request is expected: the empty page served for tok2 has no token,
        // so paging stops there.
        await("next page", () -> requests("/youtube/v3/playlistItems?", "pageToken=tok2", true) == 1);

        Host.awaitWork();
        // The first-page count before the pull is the baseline; the await passes only once a
        // request beyond it has been made.
        int fetched = requests("/youtube/v3/playlistItems?", "playlistId", false);
        Host.pull(list.swipeRefreshLayout);
        await("fetched again", () -> requests("/youtube/v3/playlistItems?", "playlistId", false) > fetched);
        await("rows after refresh", () -> list.videoAdapter.getItemCount() == 2);
        Host.layout(list.recyclerView);
        // Child 0 is the row for vid00000001, the id the full-screen intent must carry.
        list.recyclerView.getChildAt(0).performClick();
        Intent play = shadowOf(videos.requireActivity()).getNextStartedActivity();
        assertEquals(YoutubeFullscreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vid00000001", play.getStringExtra("video_id"));

        VideoListFragment channel = tab(videos, "Channel");
        await("channel rows", () -> channel.videoAdapter.getItemCount() == 2);
        // The Channel tab queries search with its channel id instead of reading playlistItems.
        assertTrue(requests("/youtube/v3/search?", "channelId=UCtestchannel00001", false) > 0);
    }

    /** The tabs' search opens YouTube search: an empty query sends nothing, a query lists its matches. */
    @Test
    public void searchListsMatches() throws Exception {
        VideoPostListHomeViewPagerFrag videos = videosTab();
        tab(videos, "Playlist");
        // The search menu item belongs to the activity that hosts the tabs.
        shadowOf(videos.requireActivity()).clickMenuItem(R.id.action_search);
        Intent open = shadowOf(videos.requireActivity()).getNextStartedActivity();
        assertEquals(YoutubeSearchActivity.class.getName(), open.getComponent().getClassName());
        // The started intent is only recorded, so the test builds YoutubeSearchActivity from it.
        YoutubeSearchActivity search = Robolectric.buildActivity(YoutubeSearchActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PlaylistFragment results = (PlaylistFragment) search.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // "&q=" matches every search query, so its count of 1, the same as the count for "cats",
        // shows the blank query of two spaces sent no request.
        search.searchBox.setText("  ");
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.searchBox.setText("cats");
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search answer lists both ids, and their details give the two rows.
        await("matches", () -> results.playlistAdapter.getItemCount() == 2);
        assertEquals(1, requests("/youtube/v3/search?", "&q=", false));
        assertEquals(1, requests("/youtube/v3/search?", "&q=cats", false));
        Host.layout(results.recyclerView);
        assertTrue(Host.shows(results.recyclerView, "Second video"));

        results.recyclerView.getChildAt(0).performClick();
        Intent watch = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // Unlike the Playlist tab's full-screen player, a search result opens the watch URL for
        // the video id with ACTION_VIEW.
        assertEquals("https://www.youtube.com/watch?v=vid00000001", watch.getDataString());
    }
}
