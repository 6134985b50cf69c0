/*
 * Drives the main screen's navigation drawer under Robolectric with a four-category feeds config,
 * and checks the category order and the feed-settings, unsubscribe and delete-category context
 * actions. Each test first calls open, which sets the config through Host, seeds the feed, builds
 * MyMainActivity and stores the drawer fragment in the drawer field. The helpers group, feeds,
 * choose and row all read that field, so open must run before any of them. choose finds a row
 * through row, long-presses it and clicks a context-menu item by id. The test then confirms any
 * dialog and uses Host.await until both the database and the drawer's adapter show the change.
 */
package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.fenmero.mauritania.Host.bg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.feed.ui2.FeedSettingsDialogFragment;
import app.model.Entry;
import app.model.Feed;
import app.model.PagedItem;

/** Job 6 from the drawer: feed settings, unsubscribe, delete category and the categories' order. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {
    /** A remote feeds config of four categories, listed out of title order; the seeded feed under News. */
    static final String FEEDS = "{\"version\":\"2\",\"defaultsFeeds\":[{\"id\":\"default\",\"name\":\"Default\","
            + "\"categories\":[{\"title\":\"Uncategorized\",\"isExpanded\":true,\"feeds\":[]},"
            + category("World", "World Wire", "http://127.0.0.1:8080/feeds/world.xml") + ","
            + category("Business", "Markets", "http://127.0.0.1:8080/feeds/markets.xml") + ","
            + category("News", "Local News", Host.SEED_URL) + "]}]}";

    /**
     * Set by open and read by every helper; it stays null until open has run.
     */
    NavigationDrawerFragment drawer;

    @After
    public void reset() {
        // JUnit runs this after every test, failing ones included, so one test's config and seeded
        // feed are not left behind for the next.
        Host.reset();
    }

    /** The drawer lists the default category first, then the others by title (after Home and Bookmarks). */
    @Test
    public void drawerListsCategoriesInDaoOrder() throws Exception {
        open();
        List<String> titles = new ArrayList<>();
        // Starts at 2 to skip the Home and Bookmarks groups. FEEDS lists the categories as
        // Uncategorized, World, Business, News, so the expected list shows that the drawer
        // re-sorts everything after the default category.
        for (int i = 2; i < drawer.adapter.getGroupCount(); i++) {
            titles.add(((Entry) drawer.adapter.getGroup(i)).title);
        }
        assertEquals(List.of("Uncategorized", "Business", "News", "World"), titles);
    }

    /** Feed settings lists the categories with the feed's own selected; save renames and moves the feed. */
    @Test
    public void feedSettingsRenamesAndMovesFeed() throws Exception {
        open();
        // Child 0 of the News group is the seeded Local News feed; choose expands the group before
        // it long-presses the row.
        choose(group("News"), 0, R.id.context_nav_settings);
        FeedSettingsDialogFragment settings = (FeedSettingsDialogFragment) drawer.getChildFragmentManager()
                .findFragmentByTag("feedFrag");
        // The spinner fills asynchronously; the count of 4 matches the four categories in FEEDS.
        await("categories listed", () -> settings.categorySpinner.getCount() == 4);
        assertEquals("News", settings.categorySpinner.getSelectedItem());
        settings.titleEditText.setText("Renamed News");
        // Index 3 is World because the spinner follows the drawer's sorted order: Uncategorized,
        // Business, News, World.
        settings.categorySpinner.setSelection(3);
        assertEquals("World", settings.categorySpinner.getSelectedItem());
        ((AlertDialog) settings.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDatabase db = Host.db();
        // Reads World's code from index 3 of the same sorted list, so it can be compared with the
        // stored feed's categoryId.
        int world = bg(() -> db.getSourceDao().getCategoriesSorted()).get(3).code;
        await("feed renamed and moved", () -> {
            Feed feed = db.getSettingsDao().getFeedByUrl(Host.SEED_URL);
            return "Renamed News".equals(feed.title) && feed.categoryId == world;
        });
        // feeds looks up the group by title on every call, so this condition re-reads the adapter
        // each time the wait polls.
        await("drawer shows it under World", () -> feeds("News").isEmpty()
                && feeds("World").contains("Renamed News"));
    }

    /** Unsubscribe removes the feed and its entries, and the drawer drops it. */
    @Test
    public void unsubscribeDeletesFeedAndEntries() throws Exception {
        open();
        AppDatabase db = Host.db();
        // The feed is fetched first, because its id is what the two inserted entries attach to.
        Feed feed = bg(() -> db.getSettingsDao().getFeedByUrl(Host.SEED_URL));
        // The two entries have distinct URLs, so both rows insert under the feed's id.
        for (String title : new String[] {"First", "Second"}) {
            PagedItem item = new PagedItem();
            item.feedId = feed.id;
            item.title = title;
            item.url = "http://127.0.0.1:8080/" + title;
            bg(() -> db.getCacheDao().insertPost(item));
        }
        choose(group("News"), 0, R.id.context_nav_un_subscribe);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("feed removed", () -> db.getSettingsDao().getFeedByUrl(Host.SEED_URL) == null);
        // This is checked once, without a wait: by the time the feed row is gone, its entries must
        // already be gone too.
        assertTrue("its entries deleted", bg(() -> db.getCacheDao().getPostsByFeed(feed.id)).isEmpty());
        await("drawer drops the feed", () -> feeds("News").isEmpty());
    }

    /** Delete category removes the category and files its feeds under the default category. */
    @Test
    public void deleteCategoryMovesFeedsToDefault() throws Exception {
        open();
        // Child -1 makes choose long-press the News group row itself rather than one of its feeds.
        choose(group("News"), -1, R.id.context_nav_delete_category);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDatabase db = Host.db();
        // Four categories minus the deleted News leaves 3.
        await("category deleted", () -> db.getSourceDao().getCategoriesSorted().size() == 3);
        // The category the DAO returns for this order value is the one the orphaned feed must now
        // point to.
        Entry fallback = bg(() -> db.getSourceDao().getCategoryByOrder(-1000000));
        assertEquals(fallback.code, bg(() -> db.getSettingsDao().getFeedByUrl(Host.SEED_URL)).categoryId);
        // group returns -1 once News has left the adapter. Local News must then be the only feed
        // under Uncategorized, whose own feed list in FEEDS is empty.
        await("drawer files the feed under Uncategorized", () -> group("News") < 0
                && feeds("Uncategorized").equals(List.of("Local News")));
    }

    /** From the start with the four-category config served by remote config: the main screen's drawer. */
    private void open() throws Exception {
        // The config is set before the activity is built, so that the drawer loads these four
        // categories.
        Host.config("app_module_feeds_json", FEEDS);
        Host.seededFeed();
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        drawer = (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Business comes only from FEEDS, so seeing it in the view means the drawer has loaded
        // this config.
        await("drawer lists the config's categories", () -> Host.shows(drawer.getView(), "Business"));
    }

    /** The drawer's group with this title, or -1. */
    private int group(String title) {
        // A linear scan by title; the -1 it returns when nothing matches is what
        // deleteCategoryMovesFeedsToDefault waits for.
        for (int i = 0; i < drawer.adapter.getGroupCount(); i++) {
            if (title.equals(((Entry) drawer.adapter.getGroup(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    /** The titles of the feeds the drawer lists under a category. */
    private List<String> feeds(String category) {
        List<String> titles = new ArrayList<>();
        // group(category) is looked up again on each pass; it gives the same index as long as the
        // adapter does not change during the loop.
        for (int i = 0; i < drawer.adapter.getChildrenCount(group(category)); i++) {
            titles.add(((Feed) drawer.adapter.getChild(group(category), i)).title);
        }
        return titles;
    }

    /**
     * Long-presses a group (child -1) or a feed row, first expanding its group by the chevron, and
     * picks the item from the context menu's dialog.
     */
    private void choose(int group, int child, int itemId) {
        // The group row's packed position serves both to expand the group and, when child is -1,
        // as the long-press target.
        long packed = ExpandableListView.getPackedPositionForGroup(group);
        // Only feed rows need their group expanded, because a collapsed group has no child rows to
        // press.
        if (child >= 0 && !drawer.feedList.isGroupExpanded(group)) {
            row(packed).findViewById(R.id.groupIconContainer).performClick();
        }
        row(child < 0 ? packed : ExpandableListView.getPackedPositionForChild(group, child)).performLongClick();
        // The context menu is taken as the latest dialog and cast to android.app.AlertDialog,
        // unlike the appcompat AlertDialog the confirmations use.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = ((android.app.AlertDialog) menu).getListView();
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are matched by menu id rather than by position, so the order of the menu does
            // not matter.
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, adapter.getItemId(i));
                // Runs the main looper so that the work posted by the click, such as showing a
                // dialog or fragment, finishes before the caller looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test with the missing id instead of silently doing nothing.
        throw new AssertionError("no context menu item " + itemId);
    }

    /** The drawer's row at this packed position, scrolled into view. */
    private View row(long packed) {
        ExpandableListView list = drawer.feedList;
        // Converts packed to flat position, counting the children of expanded groups. For example,
        // if groups 0 to 2 were collapsed, child 0 of group 3 would be flat position 4.
        int flat = list.getFlatListPosition(packed);
        list.setSelection(flat);
        Host.layout(list);
        // setSelection scrolls the row into view and Host.layout creates its view. getChildAt
        // indexes only the visible children, so the first visible position is subtracted.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /**
     * Builds one category object holding a single feed. The title, feed and url are spliced in
     * unescaped, so they must not contain quotes.
     */
    private static String category(String title, String feed, String url) {
        return "{\"title\":\"" + title + "\",\"isExpanded\":true,\"feeds\":[{\"name\":\"" + feed + "\",\"url\":\"" + url
                + "\",\"web\":\"http://127.0.0.1:8080/\",\"description\":\"\",\"orderBy\":\"date\",\"maxResults\":10,"
                + "\"googleBlogId\":\"\",\"showImages\":true,\"isFetch\":true,\"isSearch\":true,\"isShowInHome\":true}]}";
    }
}
