package app.data.query;

// Stand-in for a Google Mobile Ads SDK internal release task (SDK not served by any registry): it
// releases nothing.

/**
 * Releases an ad task's resources on the executor it runs on.
 */
public final class ReleaseTask implements Runnable {
    public final Object task;

    public ReleaseTask(Object task) {
        this.task = task;
    }

    @Override
    public void run() {
    }
}
