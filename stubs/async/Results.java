package async;

// Stand-in for Google Play services' Tasks (as the media dispatcher names it) (SDK not served by any registry): only what the app's files call.
public final class Results {
    /** A task completing once every given task has completed; it fails with the first failure. */
    public static Result<Void> whenAll(Result<?>... tasks) {
        Result<Void> all = new Result<>();
        java.util.concurrent.atomic.AtomicInteger left = new java.util.concurrent.atomic.AtomicInteger(tasks.length);
        if (tasks.length == 0) {
            all.finish(null, null);
            return all;
        }
        for (Result<?> task : tasks) {
            task.whenDone(() -> {
                if (left.decrementAndGet() == 0) {
                    // Fails with the first failed task's own exception, by argument order; Play
                    // services wraps the failure in an ExecutionException.
                    Exception failure = null;
                    for (Result<?> t : tasks) {
                        if (failure == null && t.getException() != null) {
                            failure = t.getException();
                        }
                    }
                    all.finish(null, failure);
                }
            });
        }
        return all;
    }
}
