package tasks;

// Stand-in for Google Play services' Task as the share sheet names it (SDK not served by any
// registry): completed once, with a result or a failure; listeners are told at once.
public class ResultTask {
    private final Object result;
    private final Exception failure;

    public ResultTask(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** The result; null when the task failed. */
    public Object getResult() {
        return result;
    }

    /** The failure, or null when the task succeeded. */
    public Exception getException() {
        return failure;
    }

    /** Tells the listener of the failure, if the task failed. */
    public ResultTask addFailureListener(android.content.Context context, OnFailureListener listener) {
        if (failure != null) {
            // The listener runs on the caller's thread before returning; Play services posts it to
            // the main thread.
            listener.onFailure(failure);
        }
        return this;
    }

    /** Tells the listener of the result, if the task succeeded. */
    public ResultTask addSuccessListener(android.content.Context context, OnSuccessListener listener) {
        if (failure == null) {
            listener.onSuccess(result);
        }
        return this;
    }
}
