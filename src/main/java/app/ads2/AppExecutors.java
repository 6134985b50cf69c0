/*
 * Creates two executors once and hands them out under several field names. A single-thread
 * executor backs the disk aliases and a three-thread pool backs the network and background
 * aliases, so every alias of one kind shares the same threads.
 */
package app.ads2;


import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    public final Executor diskIO;
    public final Executor networkIO;
    /** The same executor as {@link #diskIO}. */
    public final Executor io;
    /** The same executor as {@link #networkIO}. */
    public final Executor background;
    /** The same executor as {@link #networkIO}. */
    public final Executor backgroundExecutor;
    /** The disk executor under the names the view models read: the same executor as diskIO. */
    public final Executor diskIo;
    /**
     * Another name for the single-thread disk executor.
     */
    public final Executor executor;


    public AppExecutors() {
        // With one thread, tasks posted through diskIO, diskIo, io or executor run one at a time
        // in the order they were submitted.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // Up to three network or background tasks run at once; further tasks wait in the pool's
        // queue.
        ExecutorService executorService2 = Executors.newFixedThreadPool(3);
        this.diskIO = executorService;
        this.diskIo = executorService;
        this.executor = executorService;
        this.networkIO = executorService2;
        this.io = executorService;
        this.background = executorService2;
        this.backgroundExecutor = executorService2;
    }
}
