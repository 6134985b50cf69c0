package y9;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

// Stand-in for Google Play services' Tasks (obfuscated y9.l: c = call) (SDK not served by any registry).
public final class l_2 {
    private l_2() {
    }

    /** Runs the callable on the executor; the task completes with its result or failure. */
    public static i_2 c(Executor executor, Callable<?> callable) {
        i_2 task = new i_2();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    /** A task already completed with the value. */
    public static i_2 e(Object value) {
        i_2 task = new i_2();
        task.setResult(value);
        return task;
    }
}
