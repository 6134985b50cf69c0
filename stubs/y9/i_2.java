package y9;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Stand-in for Google Play services' Task (obfuscated y9.i: p = isSuccessful, c = add an
// on-complete listener run on an executor) (SDK not served by any registry): a result or failure set once; listeners added
// before or after completion each run once on their executor.
public class i_2 {
    private final Object lock = new Object();
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    /** Completes with a result; later calls are ignored. */
    public void setResult(Object value) {
        finish(value, null);
    }

    /** Completes with a failure; later calls are ignored. */
    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(Object value, Exception e) {
        List<Runnable> toRun;
        synchronized (lock) {
            // A second completion is ignored here, whereas Play services' task throws when
            // completed twice.
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    /** True once completed without a failure. */
    public boolean p() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            // Gives null before completion or after a failure, where Play services' Task throws
            // instead.
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Runs the listener on the executor once this task completes. */
    public i_2 c(Executor executor, d_2 listener) {
        Runnable r = () -> executor.execute(() -> listener.y(this));
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return this;
            }
        }
        r.run();
        return this;
    }
}
