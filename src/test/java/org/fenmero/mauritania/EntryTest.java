/*
 * Stores one unread entry of the seeded feed before each test, then checks under Robolectric the
 * feed's entry list, the Bookmarks list, and how the detail screen handles read and bookmark
 * state. store starts a local MockWebServer only to produce entry and thumbnail URLs, and leaves
 * db, feedId and entryId for the tests. The list tests add an EntryListFragment to the main screen
 * through show, which commits it at once and waits for adapter rows. The detail test builds
 * EntryDetailActivity directly and polls the database. stop shuts the server down and resets Host.
 */
package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.fenmero.mauritania.Host.bg;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import okhttp3.mockwebserver.MockWebServer;

import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ads2.AppPrefs;
import app.feed.ui2.EntryListFragment;
import app.model.PagedItem;

/** A feed's entry list shows its stored entries and opens one; the detail marks read and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    private final MockWebServer server = new MockWebServer();
    private AppDatabase db;
    private int feedId;
    private int entryId;

    /** One stored, unread entry of the seeded feed (as a sync stores it). */
    @Before
    public void store() throws Exception {
        // Started here so that server.url returns a real host and port for the entry URLs; no
        // responses are queued.
        server.start();
        feedId = Host.seededFeed().id;
        db = Host.db();
        PagedItem e = new PagedItem();
        e.feedId = feedId;
        e.title = "Stored entry";
        e.url = server.url("/e1").toString();
        e.content = "<p>Body</p>";
        e.dateMillis = 1797242400000L;
        // Stored as unread (1), so the detail test can watch it become 0.
        e.isUnread = 1;
        // insertPost's row id arrives as a boxed Long, and a Long cannot be cast straight to int,
        // so it is unboxed to long first.
        entryId = (int) (long) bg(() -> db.getCacheDao().insertPost(e));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        Host.reset();
    }

    @Test
    public void feedListShowsEntryAndOpensIt() throws Exception {
        // Set before the screen is built, so the list sees the flag when it first loads.
        AppPrefs.setFeedRefreshed(Host.app(), feedId, true);
        ActivityController<MyMainActivity> screen = Robolectric.buildActivity(MyMainActivity.class).setup();
        MyMainActivity main = screen.get();
        Bundle args = new Bundle();
        // Position 1 with a feed_id asks for that one feed's list; the bookmarks test uses
        // position 2 with no feed id.
        args.putInt("position", 1);
        args.putInt("feed_id", feedId);
        EntryListFragment list = show(main, args);
        // Measures and lays out at 1080 by 1920 so that the RecyclerView creates the holder for
        // position 0 before it is clicked.
        list.entryList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.entryList.layout(0, 0, 1080, 1920);
        list.entryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(entryId, next.getBundleExtra("i_bundle").getInt("entry_id"));
        // Runs the activity through its teardown so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    /** An EntryListFragment with args in the main screen, once its paged list has rows. */
    private static EntryListFragment show(MyMainActivity main, Bundle args) throws Exception {
        EntryListFragment list = new EntryListFragment();
        list.setArguments(args);
        // commitNow attaches the fragment synchronously, so its adapter exists before the wait
        // polls it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        await("entry rows", () -> list.entryAdapter.getItemCount() > 0);
        return list;
    }

    /** The drawer's Bookmarks row (position 2) lists the bookmarked entries only. */
    @Test
    public void bookmarksListShowsOnlyBookmarked() throws Exception {
        PagedItem saved = new PagedItem();
        saved.feedId = feedId;
        saved.title = "Saved entry";
        saved.url = server.url("/e2").toString();
        saved.isBookmarked = 1;
        bg(() -> db.getCacheDao().insertPost(saved));
        ActivityController<MyMainActivity> screen = Robolectric.buildActivity(MyMainActivity.class).setup();
        Bundle args = new Bundle();
        args.putInt("position", 2);
        EntryListFragment list = show(screen.get(), args);
        // Exactly one row: the entry stored by store is not bookmarked, so it must not appear
        // here.
        assertEquals(1, list.entryAdapter.getItemCount());
        assertEquals("Saved entry", list.getEntryAt(0).title);
        screen.pause().stop().destroy();
    }

    @Test
    public void detailMarksReadAndTogglesBookmark() throws Exception {
        Bundle b = new Bundle();
        b.putInt("entry_id", entryId);
        b.putString("thumb_url", server.url("/t.jpg").toString());
        Intent intent = new Intent(Host.app(), EntryDetailActivity.class)
                .putExtra("i_bundle", b).putExtra("is_single_layout", true);
        EntryDetailActivity detail = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        // Opening the detail marks the entry read off the main thread, so the DAO is polled until
        // isUnread becomes 0.
        await("read", () -> db.getCacheDao().getPostById(entryId).isUnread == 0);
        shadowOf(detail).clickMenuItem(R.id.menu_toggle_bookmark);
        await("bookmarked", () -> db.getCacheDao().getPostById(entryId).isBookmarked == 1);
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // After the toggle, the item's title must switch to the un-bookmark text, which shows the
        // toolbar menu was rebuilt.
        await("menu redrawn", () -> detail.getString(R.string.context_toggle_un_bookmark)
                .contentEquals(toolbar.getMenu().findItem(R.id.menu_toggle_bookmark).getTitle()));
    }
}
