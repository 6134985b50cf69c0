package org.fenmero.mauritania;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.fenmero.mauritania.db.AppDatabase;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Shared steps of the job tests: the app's database, workers run off the main thread. */
final class Jobs3 {
    private Jobs3() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The database as the workers reach it, through MyApplication's repository. */
    static AppDatabase db() {
        return (AppDatabase) ((MyApplication) app()).getRepository().value;
    }

    /**
     * Opens the database and waits for the start-up work it queues on the disk executor (the seed
     * from the module assets, which also writes the modules' base-URL preferences), so a test's
     * own settings are not overwritten behind its back.
     */
    static void settle() throws Exception {
        bg(() -> db().getOpenHelper().getWritableDatabase());
        for (int i = 0; i < 3; i++) {
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            ((MyApplication) app()).appExecutors.diskIo.execute(done::countDown);
            done.await(20, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /** Room refuses the main thread: runs the step on another. */
    static <T> T bg(Callable<T> step) throws Exception {
        return Executors.newSingleThreadExecutor().submit(step).get();
    }

    /** Builds the worker as WorkManager would, with the given input, and runs doWork. */
    static ListenableWorker.Result run(Class<? extends androidx.work.Worker> type, Data input) throws Exception {
        java.util.concurrent.Executor executor = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(java.util.UUID.randomUUID(), input,
                java.util.Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, executor,
                new WorkManagerTaskExecutor(executor), null, null, null);
        return bg(() -> type.getConstructor(Context.class, WorkerParameters.class)
                .newInstance(app(), params).doWork());
    }

    /** Every row a paged DAO query hands to the UI. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(app.paging.DataSource.Factory<Integer, T> factory) throws Exception {
        return rows(factory.toPagingFactory());
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(androidx.paging.DataSource.Factory<Integer, T> factory) throws Exception {
        return bg(() -> ((androidx.room.paging.LimitOffsetDataSource<T>) factory.create()).loadRange(0, 100));
    }

    private static final java.util.Set<String> KEYS = new java.util.HashSet<>();

    /** A remote-config value, as a fetch would set it; reset() removes it. */
    static void config(String key, String value) {
        KEYS.add(key);
        xc.b_2.c().set(key, value);
    }

    /** Clears the values set here and the singletons that keep the last test's database or URL. */
    static void reset() {
        for (String key : KEYS) {
            xc.b_2.c().set(key, null);
        }
        KEYS.clear();
        AppDatabase.INSTANCE = null;
        app.data.database.MultiHolder.instance = null;
        app.network.blogger.BloggerApi.service = null;
        app.search.api.FenriraClient.retrofit = null;
        app.api2.ApiClient.retrofit = null;
        app.net.api.ApiClient.retrofit = null;
    }
}
