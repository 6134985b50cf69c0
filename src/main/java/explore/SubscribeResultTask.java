/*
 * Holds the finished subscribe task. When run, it reaches the sheet through the task's weak
 * reference and starts a new prefetch built from the sheet's own feedArgs.
 */
package explore;

/**
 * Run on the main thread after a subscribe or unsubscribe from the feed sheet: reads the feed's
 * subscription again, so the sheet's button shows the new state.
 */
public final class SubscribeResultTask implements Runnable {

    public final FeedInfoSheet.FeedSubscribeTask task;

    public SubscribeResultTask(FeedInfoSheet.FeedSubscribeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FeedInfoSheet sheet = task.sheetRef.get();
        // Skips a sheet that was collected, is no longer added or is being removed, so no work is
        // started for a dismissed sheet.
        if (sheet != null && sheet.isAdded() && !sheet.isRemoving()) {
            new FeedInfoSheet.FeedPrefetchTask(sheet, sheet.feedArgs).prefetch();
        }
    }
}
