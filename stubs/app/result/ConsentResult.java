package app.result;

// Stand-in for Google Play services' Task as the share helper names it: failed or succeeded once (SDK not served by any registry): only what the app's files call.
public class ConsentResult {
    private final Exception failure;

    public ConsentResult(Exception failure) {
        this.failure = failure;
    }

    /** Runs the listener on the executor when the task failed. */
    public ConsentResult addFailureListener(java.util.concurrent.Executor executor, tasks.OnFailureListener listener) {
        if (failure != null) {
            executor.execute(() -> listener.onFailure(failure));
        }
        return this;
    }

    /** Runs the listener on the executor when the task succeeded: never, as it fails. */
    public ConsentResult addSuccessListener(java.util.concurrent.Executor executor, tasks.OnSuccessListener listener) {
        return this;
    }
}
