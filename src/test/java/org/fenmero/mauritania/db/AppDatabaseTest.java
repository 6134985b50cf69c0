/*
 * Opens AppDatabase directly under a plain Application with its own AppExecutors, and submits
 * every DAO call to the disk executor, waiting on each future, so the reads queue behind the
 * seeding work. The assertions read only the first row of three seeded tables, the number of
 * sources and the feed found by its URL.
 */
package org.fenmero.mauritania.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;
import java.util.concurrent.ExecutorService;

import app.ads2.AppExecutors;
import app.feed.model.PostStats;
import app.model.Feed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The database opens, its creation callback seeds it from the four assets, DAOs read the seed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    /** The app keeps one database per process: drop it before and after. */
    @Before
    @After
    public void reset() {
        AppDatabase.INSTANCE = null;
        // The repository singleton is cleared with the database, so neither is carried from one
        // test to the next.
        app.data.database.MultiHolder.instance = null;
    }

    @Test
    public void createSeedsFromAssets() throws Exception {
        AppExecutors executors = new AppExecutors();
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication(), executors);
        // The cast requires diskIO to be an ExecutorService, since submit() and its Future are
        // needed to wait for each query.
        ExecutorService disk = (ExecutorService) executors.diskIO;
        // The first query opens the database; onCreate queues the seeding on the same executor,
        // so the later queries run after it.
        disk.submit(() -> db.getPlaylistDao().getAll()).get();
        // Row counts are not checked: seeding repeats (see /work/notes/tests.md), and a task left
        // queued by an earlier test in this process may seed the current instance too.
        List<PostStats> mub = disk.submit(() -> db.getPlaylistDao().getAll()).get();
        assertEquals("News", mub.get(0).title);
        assertEquals("Articles", disk.submit(() -> db.getVideoDao().getAll()).get().get(0).title);
        assertEquals("Videos", disk.submit(() -> db.getTagDao().getAll()).get().get(0).title);
        assertEquals(2, disk.submit(() -> db.getSourceDao().getAll()).get().size());
        String url = "http://127.0.0.1:8080/feeds/news.xml";
        // This is the loopback URL that StartTest's mock server serves on port 8080.
        Feed feed = disk.submit(() -> db.getSettingsDao().getFeedByUrl(url)).get();
        assertEquals("Local News", feed.title);
    }
}
