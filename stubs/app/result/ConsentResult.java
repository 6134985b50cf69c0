package app.result;

import java.util.concurrent.Executor;

import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.ResultTask;

// Stand-in for Google Play services' Task as the share helper names it (SDK not served by any
// registry): the same task as tasks.ResultTask, with listeners run on a given executor.
public class ConsentResult extends ResultTask {
    public ConsentResult(Object result, Exception failure) {
        super(result, failure);
    }

    /** Runs the listener on the executor when the task failed. */
    public ConsentResult addFailureListener(Executor executor, OnFailureListener listener) {
        Exception failure = getException();
        if (failure != null) {
            executor.execute(() -> listener.onFailure(failure));
        }
        return this;
    }

    /** Runs the listener on the executor with the result when the task succeeded. */
    public ConsentResult addSuccessListener(Executor executor, OnSuccessListener listener) {
        if (getException() == null) {
            executor.execute(() -> listener.onSuccess(getResult()));
        }
        return this;
    }
}
