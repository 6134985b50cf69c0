// Stands for androidx.work.impl.WorkManagerImpl (work 2.7.1); f, getInstance and provide are its getInstance.
package workimpl;

import android.content.Context;

import androidx.work.WorkManager;

import work.PostRepository;

/**
 * The app's WorkManager.
 */
public class RepositoryProvider extends PostRepository {

    private RepositoryProvider(WorkManager workManager) {
        super(workManager);
    }

    /** The WorkManager of the application context (initialised at start-up). */
    public static RepositoryProvider f(Context context) {
        // Every call builds a new wrapper around WorkManager's process-wide instance, so two calls
        // give different objects that share one WorkManager. WorkManager.getInstance throws
        // IllegalStateException if WorkManager was never initialised.
        return new RepositoryProvider(WorkManager.getInstance(context));
    }

    /** Same as f. */
    public static RepositoryProvider getInstance(Context context) {
        return f(context);
    }

    /** Same as f. */
    public static RepositoryProvider provide(Context context) {
        return f(context);
    }
}
