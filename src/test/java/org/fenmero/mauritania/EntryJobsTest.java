package org.fenmero.mauritania;

import static org.fenmero.mauritania.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.fenmero.mauritania.ui.activities.DeepLinkActivity;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.SettingsActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailExoActivity;
import org.fenmero.mauritania.ui.fragments.feed.EntryListViewPagerFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads2.AppPrefs;
import app.feed.ui2.EntryDetailFragment;
import app.feed.ui2.EntryGridFragment;
import app.feed.ui2.EntryListFragment;
import app.feed.ui2.EntryPagerFragment;
import app.network.blogger.BloggerApi;

/** An entry of the home All tab, its related entries, the privacy policy, Blogger deep links. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {

    /**
     * JUnit 4 builds a new test instance per test method, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        // Shutting down releases port 8080, which the next test's serve binds again.
        server.shutdown();
        Host.reset();
    }

    /** An entry tapped on the All tab opens the pager over the tab's entries, at that entry's page. */
    @Test
    public void allTabEntryOpensItsDetail() throws Exception {
        EntryDetailFragment detail = openFromAllTab();
        // The detail writes its HTML with loadDataWithBaseURL, so the shadow's last such call is
        // polled until the page exists.
        await("entry page", () -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Second") && page.contains("Two"));
    }

    /** Once the entry is shown, the detail lists the other entries under it. */
    @Test
    public void detailListsRelatedEntries() throws Exception {
        EntryDetailFragment detail = openFromAllTab();
        // The related list fills only after the entry is shown, so its adapter is awaited before
        // laying it out.
        await("related entries", () -> detail.relatedAdapter.getItemCount() > 0);
        // Laying out creates the row views that Host.shows searches.
        Host.layout(detail.relatedList);
        assertTrue(Host.shows(detail.relatedList, "First"));
    }

    /** With links opened in outside apps, a tapped mail link starts the mail app with its address and subject. */
    @Test
    public void mailLinkKeepsAddress() throws Exception {
        // Set before the detail opens, so its web view client sees the outside-app setting.
        Host.config("is_open_in_external_app", "true");
        EntryDetailFragment detail = openFromAllTab();
        await("entry page", () -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
        Uri mail = Uri.parse("mailto:ann@example.com?subject=Hi");
        // The request claims a main-frame navigation with a gesture, handing the mailto URI to the
        // client just as a tapped link would.
        shadowOf(detail.webView).getWebViewClient().shouldOverrideUrlLoading(detail.webView, new WebResourceRequest() {
            public Uri getUrl() { return mail; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        // The intent must be SENDTO with the untouched URI, so both the address and the subject
        // query survive.
        Intent started = shadowOf(detail.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals(mail, started.getData());
    }

    /** In the grid layout, tapping the shown category tab again scrolls the grid back to the top. */
    @Test
    public void gridTabReselectScrollsToTop() throws Exception {
        StringBuilder items = new StringBuilder();
        // i runs from 10 to 21, giving the twelve entries the later await expects, each with a
        // distinct two-digit minute in its pubDate.
        for (int i = 10; i < 22; i++) {
            items.append("<item><title>Entry ").append(i).append("</title><link>http://127.0.0.1:8080/e").append(i)
                    .append("</link><pubDate>Mon, 14 Dec 2026 10:").append(i).append(":00 GMT</pubDate><description>Body</description></item>");
        }
        serve("/feeds/news.xml", "<rss version=\"2.0\"><channel>" + items + "</channel></rss>");
        Host.seededFeed();
        // The layout type is stored before the activity starts, so the All tab builds a grid
        // rather than a list.
        AppPrefs.setEntryLayoutType(Host.app(), "layout_type_grid");
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // Idling runs the posted fragment transactions so the nav host and its pager exist.
        shadowOf(Looper.getMainLooper()).idle();
        EntryListViewPagerFragment pager = (EntryListViewPagerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        EntryGridFragment[] grid = new EntryGridFragment[1];
        // The one-slot array lets the lambda hand back the fragment it found; "f0" is the pager's
        // tag for its first page.
        await("the grid's entries", () -> (grid[0] = (EntryGridFragment) pager.getChildFragmentManager().findFragmentByTag("f0")) != null
                && grid[0].entryAdapter != null && grid[0].entryAdapter.getItemCount() == 12);
        // One second lets the first layout and any item animations finish before scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        grid[0].entryGrid.scrollBy(0, 300);
        assertTrue(grid[0].entryGrid.computeVerticalScrollOffset() > 0);
        // Tab 0 is already the shown one, so selecting it again counts as a reselect.
        pager.tabLayout.getTabAt(0).select();
        // Two seconds give the scroll back to the top time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(0, grid[0].entryGrid.computeVerticalScrollOffset());
    }

    /** Settings → Privacy policy shows the page at the app's legal_docs_url in a web view. */
    @Test
    public void privacyPolicyShowsLegalDocsPage() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        RecyclerView list = fragment.getListView();
        Host.layout(list);
        // Every row whose text matches the privacy title is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.shows(list.getChildAt(i), settings.getString(R.string.pref_title_privacy))) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by the tag the settings screen shows it under.
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("legalDocsFragment");
        // The web view is the first one found depth-first under the dialog's decor view.
        WebView web = find(dialog.requireDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:8080/legal.html", shadowOf(web).getLastLoadedUrl());
    }

    /** An app link to a Blogger post is looked up by its path and opens the post screen; a missing one the start. */
    @Test
    public void bloggerDeepLinkOpensPostOrStart() throws Exception {
        // The query carries the post path /2026/12/one.html URL-encoded; any other path gets 404.
        serve("/blogger/v3/blogs/1234567890/posts/bypath?path=%2F2026%2F12%2Fone.html",
                "{\"id\":\"p1\",\"title\":\"Blog one\",\"content\":\"<p>Blog body</p>\","
                + "\"published\":\"2026-12-14T10:00:00Z\",\"url\":\"http://127.0.0.1:8080/2026/12/one.html\"}");
        Host.seededFeed();
        // The start readies the remote-config defaults; the Blogger service reads its base URL once.
        OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        // Waiting until the start screen moves on ensures the remote-config defaults are in place
        // before Blogger is used.
        await("start", () -> shadowOf(online).getNextStartedActivity() != null);
        // Dropping the cached service makes the next request build it again with the now-ready
        // base URL.
        BloggerApi.service = null;
        Intent post = deepLink("http://127.0.0.1:8080/2026/12/one.html");
        assertEquals(PostDetailExoActivity.class.getName(), post.getComponent().getClassName());
        PostDetailExoActivity screen = Robolectric.buildActivity(PostDetailExoActivity.class, post).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Blog one") && shown.contains("Blog body"));
        // gone.html has no served post, so the lookup fails and the link falls back to the start
        // screen.
        Intent missing = deepLink("http://127.0.0.1:8080/2026/12/gone.html");
        assertEquals(OnlineActivity.class.getName(), missing.getComponent().getClassName());
    }

    /** Starts the server on 8080, answering body to requests starting with path and 404 to others. */
    private void serve(String path, String body) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The match is a prefix of the full path, query string included, so a request may
                // carry extra parameters.
                return request.getPath().startsWith(path)
                        ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404);
            }
        });
        server.start(8080);
    }

    /** The screen that the app's link to url (mauritania://url, as shares carry it) opens. */
    private static Intent deepLink(String url) throws Exception {
        // Shares carry the http URL inside the app's own scheme, so it is prefixed before opening.
        DeepLinkActivity link = (DeepLinkActivity) Host.openLink("mauritania://" + url);
        // peek leaves the intent in place for the get below to take.
        await("next screen", () -> shadowOf(link).peekNextStartedActivity() != null);
        return shadowOf(link).getNextStartedActivity();
    }

    /** The start syncs two served entries into the All tab; taps the first row and returns its detail page. */
    private EntryDetailFragment openFromAllTab() throws Exception {
        // The shared RSS template gets the link prefix, so each entry's link points back at this
        // server.
        serve("/feeds/news.xml", String.format(FeedSyncTest.RSS, "http://127.0.0.1:8080/e"));
        Host.seededFeed();
        EntryListFragment list = Host.homeList();
        // Both served entries must be listed before a row can be tapped.
        await("served entries listed", () -> list.entryAdapter.getItemCount() == 2);
        Host.layout(list.entryList);
        list.entryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list.requireActivity()).getNextStartedActivity();
        // The tapped entry's id names its page, since the pager tags each page "f" plus that id.
        int entryId = next.getBundleExtra("i_bundle").getInt("entry_id");
        EntryDetailsActivity details = Robolectric.buildActivity(EntryDetailsActivity.class, next).setup().get();
        EntryPagerFragment pager = (EntryPagerFragment) details.getSupportFragmentManager().findFragmentByTag("viewpager");
        // Waiting for both pages ensures the tapped entry's fragment has been added under its tag.
        await("entry pages", () -> pager.pagerAdapter.getItemCount() == 2);
        return (EntryDetailFragment) pager.getChildFragmentManager().findFragmentByTag("f" + entryId);
    }

    /** The texts of the TextViews under v, one a line. */
    private static String texts(View v) {
        // Depth-first: a view's own text comes before its children's texts.
        StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The first view of type t under v. */
    private static <T extends View> T find(View v, Class<T> t) {
        // Pre-order search, so the outermost match wins; null means no view of that type.
        if (t.isInstance(v)) {
            return t.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), t);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
