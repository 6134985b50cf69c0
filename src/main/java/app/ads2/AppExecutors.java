package app.ads2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    public final Executor diskIO;
    public final Executor networkIO;


    public AppExecutors() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        ExecutorService executorService2 = Executors.newFixedThreadPool(3);
        new Handler(Looper.getMainLooper());
        this.diskIO = executorService;
        this.networkIO = executorService2;
    }
}
