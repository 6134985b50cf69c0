/*
 * Feeds pushes through OneSignal.receive and checks which WorkManager requests they produce.
 * workManager() installs a WorkManager whose executor drops every runnable, so requests are
 * recorded but never run and stay unfinished. queued() then reads their input Data back from the
 * work database by worker tag. A link on the module's configured site becomes a module
 * NotificationWorker job. Other links give a plain NotificationWorker job only when the push has a
 * button, and otherwise a FeedPeriodicSyncWorker request.
 */
package org.fenmero.mauritania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.service.NotificationWorker;
import org.fenmero.mauritania.service.feed.FeedPeriodicSyncWorker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push handed to the app's extension (as OneSignal does) becomes the right work. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** A WorkManager that records requests and runs none (its executor drops the work). */
    @Before
    public void workManager() {
        // The no-op executor keeps every worker from starting, so each WorkSpec stays unfinished
        // and visible to queued().
        Configuration config = new Configuration.Builder().setExecutor(r -> { }).build();
        // setDelegate replaces the instance that getInstance returns, so the app's enqueues land
        // in this one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(Host.app(), config,
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true));
    }

    @After
    public void reset() {
        Host.reset();
    }

    /** The input of each unfinished request of the worker class, once the enqueue has landed. */
    private static List<Data> queued(Class<?> worker) throws Exception {
        // This blocking get runs on the single-thread task executor, so it returns only after the
        // earlier enqueue task has run there.
        WorkManager.getInstance(Host.app()).getWorkInfosByTag(worker.getName()).get();
        return Host.bg(() -> {
            List<Data> inputs = new ArrayList<>();
            WorkManagerImpl wm = WorkManagerImpl.getInstance(Host.app());
            // WorkManager tags each request with its worker's class name, so this lists that
            // worker's pending requests.
            for (String id : wm.getWorkDatabase().workSpecDao().getUnfinishedWorkWithTag(worker.getName())) {
                WorkSpec spec = wm.getWorkDatabase().workSpecDao().getWorkSpec(id);
                inputs.add(spec.input);
            }
            return inputs;
        });
    }

    private static OSNotificationReceivedEvent push(String launchUrl, String cta) throws Exception {
        // Title T, body Body, the given launch URL, and one action button only when cta is not
        // null.
        return OneSignal.receive(Host.app(), new OSNotification("n1", "T", "Body", null, null, launchUrl,
                cta == null ? null : Collections.singletonList(new OSNotification.ActionButton(cta))));
    }

    /** A link to a WordPress module's site becomes a module NotificationWorker job; OneSignal shows nothing. */
    @Test
    public void moduleLinkEnqueuesNotificationWorker() throws Exception {
        // The link below shares this base URL's host and port, which marks it as this WordPress
        // module's post.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putString("wp_mub_api_base_url", "http://localhost:8080/").commit();
        OSNotificationReceivedEvent event = push("http://localhost:8080/2024/01/post.html", null);
        assertTrue(event.isCompleted());
        // The event completes with no notification to show, so OneSignal displays nothing.
        assertNull(event.getShownNotification());
        List<Data> jobs = queued(NotificationWorker.class);
        assertEquals(1, jobs.size());
        assertEquals("T", jobs.get(0).getString("title"));
        assertEquals("http://localhost:8080/2024/01/post.html", jobs.get(0).getString("launchURL"));
        assertTrue(jobs.get(0).getBoolean("is_module_notification", false));
        assertTrue(jobs.get(0).getBoolean("is_module_wordpress", false));
        // The default is true, so a false result shows the flag was stored as false.
        assertFalse(jobs.get(0).getBoolean("is_module_blogger", true));
    }

    /** Another link: with a button it is a plain NotificationWorker job, without one only a feed sync. */
    @Test
    public void otherLinksByButton() throws Exception {
        push("http://localhost:9/page", "open");
        List<Data> jobs = queued(NotificationWorker.class);
        assertEquals(1, jobs.size());
        assertEquals("open", jobs.get(0).getString("CTA"));
        assertFalse(jobs.get(0).getBoolean("is_module_notification", true));
        // With a button, no feed sync is requested.
        assertTrue(queued(FeedPeriodicSyncWorker.class).isEmpty());

        push("http://localhost:9/page", null);
        push(null, null);
        // Neither the buttonless link nor the push with no link adds a NotificationWorker job, so
        // the count stays 1.
        assertEquals(1, queued(NotificationWorker.class).size());
        List<Data> syncs = queued(FeedPeriodicSyncWorker.class);
        // The two buttonless pushes leave one pending sync, marked as coming from OneSignal.
        assertEquals(1, syncs.size());
        assertTrue(syncs.get(0).getBoolean("is_from_onesignal", false));
    }
}
