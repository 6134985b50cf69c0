/*
 * Tests saving post "7" from PostDetailFragment and refreshing saved posts with
 * MuvPostSavedWorker. saved(repository, present) polls the repository through Host.bg until the
 * row appears or goes, while saved() reads the saved rows through the alert-item DAO's paging
 * source factory. The worker test points the API base URL preference at a MockWebServer that is
 * started before each test and shut down after it.
 */
package org.fenmero.mauritania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import java.util.List;

import app.data.database.MultiHolder;
import app.muv.ui.PostDetailFragment;
import app.model3.NameEntry;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.fenmero.mauritania.service.modules.muv.MuvPostSavedWorker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A post saved from its sheet is listed as saved, refreshed from the API, and unsaved. */
@RunWith(RobolectricTestRunner.class)
public class SavedPostsJobTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
        Host.reset();
        Host.settle();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        Host.reset();
    }

    private static List<NameEntry> saved() throws Exception {
        // Reading through the DAO's data source factory checks the rows a saved list gets, not
        // only the repository lookup used by the polling helper.
        return Host.rows(Host.db().getAlertItemDao().createDataSourceFactory());
    }

    /** The saved post "7" once the toggle has run in the background (up to 5 s). */
    private static NameEntry saved(MultiHolder repository, boolean present) throws Exception {
        NameEntry entry = null;
        // 100 tries with 50 ms sleeps bound the wait at about 5 s; the last read is returned even
        // if it never matched, so the caller's assertion reports the mismatch.
        for (int i = 0; i < 100; i++) {
            entry = Host.bg(() -> repository.getMuvFavorite("7"));
            // Stops once the entry's presence equals present: true waits for the insert, false for
            // the delete.
            if ((entry != null) == present) {
                break;
            }
            Thread.sleep(50);
        }
        return entry;
    }

    /** The sheet's favourite button saves the post (as the saved list reads it) and a second press removes it. */
    @Test
    public void favouriteButtonSavesAndRemoves() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        Bundle args = new Bundle();
        args.putString("post_id", "7");
        args.putString("title", "WP");
        args.putString("b_url", "http://w/p");
        PostDetailFragment sheet = PostDetailFragment.newInstance(args);
        sheet.show(activity.getSupportFragmentManager(), "post");
        shadowOf(Looper.getMainLooper()).idle();
        MultiHolder repository = ((MyApplication) Host.app()).getRepository();

        // The first click adds the post, and saved(repository, true) waits for it instead of
        // asserting at once.
        sheet.fabFavorite.performClick();
        assertEquals("WP", saved(repository, true).title);
        List<NameEntry> list = saved();
        assertEquals(1, list.size());
        assertEquals("7", list.get(0).text);

        // A second click on the same button removes it; null after the wait means the delete has
        // landed.
        sheet.fabFavorite.performClick();
        assertNull(saved(repository, false));
    }

    /**
     * The saved-posts worker refreshes saved posts from WordPress, a page size (15) of ids a
     * request; with none saved it fails without a request.
     */
    @Test
    public void savedWorkerRefreshes() throws Exception {
        // The base URL preference is written only after this check, so here the worker has neither
        // saved rows nor a server address.
        assertTrue(Host.run(MuvPostSavedWorker.class, Data.EMPTY) instanceof Result.Failure);
        assertEquals(0, server.getRequestCount());

        // commit() writes synchronously, unlike apply(), so the worker run below already sees the
        // server URL.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putString("wp_muv_api_base_url", server.url("/wp/").toString()).commit();
        // Ids 7 to 22 give 16 saved posts; at 15 ids a request that takes two requests, which the
        // two enqueued responses answer.
        for (int id = 7; id < 23; id++) {
            NameEntry entry = new NameEntry();
            entry.text = String.valueOf(id);
            entry.title = "old";
            // entry is a new local on each pass, so each lambda captures its own effectively final
            // row.
            Host.bg(() -> Host.db().getAlertItemDao().insert(entry));
        }
        // The first response carries post 7 with a new title; the empty second array answers the
        // request that holds id 22.
        server.enqueue(new MockResponse().setBody("[{\"id\":7,\"date\":\"2024-01-02T03:04:05\",\"link\":\"http://w/p\","
                + "\"title\":{\"rendered\":\"New\"},\"content\":{\"rendered\":\"<p>x</p>\"}}]"));
        server.enqueue(new MockResponse().setBody("[]"));
        assertEquals(Result.success(), Host.run(MuvPostSavedWorker.class, Data.EMPTY));
        assertEquals(2, server.getRequestCount());
        assertTrue(server.takeRequest().getPath().contains("include=7"));
        // The trailing & shows 22 is the whole include value of that request, not the start of a
        // longer list.
        assertTrue(server.takeRequest().getPath().contains("include=22&"));
        // Post 7's stored title went from "old" to "New", so the worker wrote the served title
        // back to the table.
        assertEquals("New", Host.bg(() -> Host.db().getAlertItemDao().getAll()).stream()
                .filter(e -> "7".equals(e.text)).findFirst().get().title);
    }
}
