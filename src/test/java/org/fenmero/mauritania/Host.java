/*
 * Static helpers shared by the tests, around state the app keeps once per process: its database,
 * WorkManager, remote-config values and API client singletons. A test typically calls seededFeed
 * (which installs a fresh WorkManager through work) in @Before, reads the database through bg,
 * polls with await, and lays views out before inspecting them. reset in @After waits for running
 * work, cancels it and clears those statics, so the next test builds them again with its own
 * application.
 */
package org.fenmero.mauritania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.data.database.MultiHolder;
import app.feed.ui2.EntryListFragment;
import app.model.Feed;

/** The tests' host side: database work off the main thread, bounded polls, workers built as WorkManager would, remote-config values, per-test reset. */
final class Host {
    /**
     * The feed row the database seeding writes; seededFeed waits for it to appear.
     */
    static final String SEED_URL = "http://127.0.0.1:8080/feeds/news.xml";

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** The app's database, through MyApplication.getRepository(). */
    static AppDatabase db() {
        // Casts the repository's value field to the Room database.
        return (AppDatabase) app().getRepository().value;
    }

    /** Runs c on a worker thread (Room refuses the main thread), waiting at most 30 s. */
    static <T> T bg(Callable<T> c) throws Exception {
        // A fresh executor per call, shut down in finally so no thread is left even after a
        // timeout; get throws TimeoutException after 30 s and wraps c's own exception in
        // ExecutionException.
        ExecutorService e = Executors.newSingleThreadExecutor();
        try {
            return e.submit(c).get(30, TimeUnit.SECONDS);
        } finally {
            e.shutdown();
        }
    }

    /** Polls c (off the main thread), running the main looper between tries, for at most 30 s. */
    static void await(String what, Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // c is always tried once before the deadline is checked; idling the main looper between
        // tries lets posted callbacks, such as adapter updates, make progress.
        while (!bg(c)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A WorkManager of this test's application: the manifest's start-up provider sets one up once
     * per process and WorkManager keeps it, with the first test's application, database and
     * unique works, so each test hands the app a new one.
     */
    static void work() {
        hostSteps();
        // setDelegate replaces the instance WorkManagerImpl.getInstance returns, so the app picks
        // up this one.
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    /**
     * The host's part that Robolectric leaves out: Android names the app's main process after its
     * package (WorkManager schedules work only there) and validates the active network (WorkManager's
     * CONNECTED constraint asks for a validated one).
     */
    static void hostSteps() {
        // Makes the application's process name equal its package, as on a device.
        app().getApplicationInfo().processName = app().getPackageName();
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Gives the active network internet and validated capabilities.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** A loopback server on 127.0.0.1:8080 (the app's settings point there): answers each path with serve, noting it in paths. */
    static MockWebServer serve(List<String> paths, Function<String, MockResponse> serve) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path is recorded before answering, so requests answered with 404 are
                // recorded too.
                paths.add(request.getPath());
                return serve.apply(request.getPath());
            }
        });
        // A fixed port; start throws IOException if 8080 is taken.
        server.start(8080);
        return server;
    }

    /**
     * Opens a VIEW link from outside the app (a browser's tap) as Android would: the package
     * manager resolves it through the manifest's filters to the one screen that starts with it.
     */
    static Activity openLink(String link) throws Exception {
        // BROWSABLE and setPackage limit the match to this app's activities whose filters accept
        // browser links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one screen must match; none or several fail with the list found.
        if (found.size() != 1) {
            throw new AssertionError(link + " resolves to " + found);
        }
        String name = found.get(0).activityInfo.name;
        // setClassName makes the intent explicit, as it is once Android has resolved it.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                intent.setClassName(app(), name)).setup().get();
    }

    /** Starts the main screen; the home tab's first list ("All"). */
    static EntryListFragment homeList() {
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The nav host's primary navigation fragment is the home tab; "f0" is the tag its first
        // page is found under.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        return (EntryListFragment) home.getChildFragmentManager().findFragmentByTag("f0");
    }

    /** Pulls a list down to refresh, as a user's swipe ends: the layout's listener (it has no getter). */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener field by reflection and calls its onRefresh directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Measures and lays out a list at a phone's size, so its rows are bound. */
    static void layout(View list) {
        // Exact 1080 by 1920 specs give the view a fixed size, so a RecyclerView binds the rows
        // that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Opens the database and waits for the seeding its callbacks queue on the disk executor (both runs). */
    static Feed seededFeed() throws Exception {
        work();
        AppDatabase db = db();
        // The seeded row appearing does not mean all seeding is done, so the disk executor is
        // drained next.
        await("seeded feed", () -> db.getSettingsDao().getFeedByUrl(SEED_URL) != null);
        for (int i = 0; i < 3; i++) {
            ((ExecutorService) app().appExecutors.diskIo).submit(() -> { }).get(30, TimeUnit.SECONDS);
        }
        return bg(() -> db.getSettingsDao().getFeedByUrl(SEED_URL));
    }

    /** Whether a TextView under v has text t. */
    static boolean shows(View v, String t) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // the whole text must equal t.
        if (v instanceof TextView && t.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the database and waits for the start-up work it queues on the disk executor (the seed
     * from the module assets, which also writes the modules' base-URL preferences), so a test's
     * own settings are not overwritten behind its back.
     */
    static void settle() throws Exception {
        // Opening the writable database is what triggers the callbacks that queue the seeding.
        bg(() -> db().getOpenHelper().getWritableDatabase());
        for (int i = 0; i < 3; i++) {
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            ((MyApplication) app()).appExecutors.diskIo.execute(done::countDown);
            // The wait's result is not checked, so a round that takes over 20 s just moves on.
            done.await(20, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /** Builds the worker as WorkManager would, with the given input, and runs doWork. */
    static ListenableWorker.Result run(Class<? extends androidx.work.Worker> type, Data input) throws Exception {
        java.util.concurrent.Executor executor = Executors.newSingleThreadExecutor();
        // Unlike FeedSyncTest.params, the worker gets a real executor and task executor.
        WorkerParameters params = new WorkerParameters(java.util.UUID.randomUUID(), input,
                java.util.Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, executor,
                new WorkManagerTaskExecutor(executor), null, null, null);
        // The worker class must have a (Context, WorkerParameters) constructor.
        return bg(() -> type.getConstructor(Context.class, WorkerParameters.class)
                .newInstance(app(), params).doWork());
    }

    /** Every row a paged DAO query hands to the UI. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(app.paging.DataSource.Factory<Integer, T> factory) throws Exception {
        // Converts the app's factory to an androidx paging factory and reads it as below.
        return rows(factory.toPagingFactory());
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(androidx.paging.DataSource.Factory<Integer, T> factory) throws Exception {
        // The created source must be Room's LimitOffsetDataSource; only the first 100 rows are
        // returned.
        return bg(() -> ((androidx.room.paging.LimitOffsetDataSource<T>) factory.create()).loadRange(0, 100));
    }

    /**
     * Every key set through config, so reset can clear exactly those.
     */
    private static final java.util.Set<String> KEYS = new java.util.HashSet<>();

    /** A remote-config value, as a fetch would set it; reset() removes it. */
    static void config(String key, String value) {
        KEYS.add(key);
        xc.b_2.c().set(key, value);
    }

    /** Waits until no work of the app runs (a request while the same unique work runs is dropped). */
    static void awaitWork() throws Exception {
        WorkManager work = WorkManagerImpl.getInstance();
        // Passes when there is no WorkManager; otherwise it blocks on the query of RUNNING work
        // and passes once the result is empty.
        await("running work", () -> work == null || work.getWorkInfos(WorkQuery.Builder
                .fromStates(Collections.singletonList(WorkInfo.State.RUNNING)).build()).get().isEmpty());
    }

    /**
     * The app keeps one database and one WorkManager per process: drop them after each test, once
     * the work it started has ended (a worker still running writes into the next test's settings).
     */
    static void reset() {
        // Read before awaitWork so the same instance is the one whose work is cancelled.
        WorkManager work = WorkManagerImpl.getInstance();
        try {
            awaitWork();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (work != null) {
            work.cancelAllWork();
        }
        for (String key : KEYS) {
            // Each key the test set is set back to null.
            xc.b_2.c().set(key, null);
        }
        KEYS.clear();
        // Nulling these singletons makes the next test build them again with its own application
        // and server settings.
        AppDatabase.INSTANCE = null;
        MultiHolder.instance = null;
        app.network.blogger.BloggerApi.service = null;
        app.search.api.FenriraClient.retrofit = null;
        app.api2.ApiClient.retrofit = null;
        app.net.api.ApiClient.retrofit = null;
        // Drops this test's WorkManager; the next test's work() installs a new one.
        WorkManagerImpl.setDelegate(null);
        // ViewModelProvider keeps the first application in a static factory, which would hand it
        // to the next test's view models.
        try {
            java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
