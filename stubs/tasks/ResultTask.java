package tasks;

// Stand-in for Google Play services' Task as the share sheet names it: failed or succeeded once (SDK not served by any registry): only what the app's files call.
public class ResultTask {
    private final Object result;
    private final Exception failure;

    public ResultTask(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** Tells the listener of the failure, if the task failed. */
    public ResultTask addFailureListener(android.content.Context context, OnFailureListener listener) {
        if (failure != null) {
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
