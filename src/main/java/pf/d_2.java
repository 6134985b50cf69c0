// Stands for okhttp3.internal.concurrent.TaskRunner (obfuscated name): h its shared instance.
package pf;

import okhttp3.internal.concurrent.TaskRunner;

/**
 * OkHttp's background task runner.
 */
public final class d_2 {

    /** The shared runner. */
    public static final TaskRunner h = TaskRunner.INSTANCE;

    /**
     * Private, so the class is never instantiated; it only carries the shared TaskRunner constant.
     */
    private d_2() {
    }
}
