package tasks;

// Stand-in for Google Play services' Task: completed with a result or a failure (SDK not served by any registry): only what the app's files call.
public class Task {
    private final Object result;
    private final Exception exception;

    public Task(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Object getResult() {
        // The result is returned even for a failed task; Play services throws
        // RuntimeExecutionException then.
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
