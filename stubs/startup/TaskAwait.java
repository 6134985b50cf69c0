package startup;

// Stand-in for Google Play services' task-await helper (SDK not served by any registry): only what the app's files call.
public final class TaskAwait {
    /** The executor task results are awaited on. */
    public static final java.util.concurrent.ExecutorService EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "task-await");
        t.setDaemon(true);
        return t;
    });
}
