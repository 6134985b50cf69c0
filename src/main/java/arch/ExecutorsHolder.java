// Stands for androidx.arch.core.executor.ArchTaskExecutor (arch core 2.1.0): its main-thread and IO executors.
package arch;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * The executors shared by the architecture components.
 */
public final class ExecutorsHolder {

    /** Runs each task on the main thread. */
    public static final Executor mainThreadExecutor = ArchTaskExecutor.getMainThreadExecutor();

    /** Runs each task on the shared IO thread pool. */
    public static final Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();

    /**
     * Private so the class is never instantiated; both executors are fetched once, when the class
     * is first loaded, and are read as static fields.
     */
    private ExecutorsHolder() {
    }
}
