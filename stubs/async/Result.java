package async;

// Stand-in for Google Play services' Task (as the media dispatcher names it): completed once with a value or a failure; steps run after it completes (SDK not served by any registry): only what the app's files call.
public class Result <T> {
    private final Object lock = new Object();
    private boolean complete;
    private T result;
    private Exception exception;
    private final java.util.List<Runnable> pending = new java.util.ArrayList<>();

    /** A task already completed with the value. */
    public static <T> Result<T> of(T value) {
        Result<T> r = new Result<>();
        r.finish(value, null);
        return r;
    }

    void finish(T value, Exception e) {
        java.util.List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = e;
            toRun = new java.util.ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    void whenDone(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Returns the stored value even before completion or after a failure, unlike the Play services
     * Task, whose getResult throws IllegalStateException before completion and
     * RuntimeExecutionException after a failure.
     */
    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** After success, runs the step on the executor; the new task completes as the step's task does. */
    @SuppressWarnings("unchecked")
    public Result<Object> continueWithResult(java.util.concurrent.Executor executor, SuccessStep step) {
        Result<Object> next = new Result<>();
        whenDone(() -> {
            if (!isSuccessful()) {
                next.finish(null, getException());
                return;
            }
            executor.execute(() -> {
                try {
                    Result<Object> inner = (Result<Object>) step.f(getResult());
                    inner.whenDone(() -> next.finish(inner.getResult(), inner.getException()));
                } catch (Exception e) {
                    next.finish(null, e);
                }
            });
        });
        return next;
    }
}
