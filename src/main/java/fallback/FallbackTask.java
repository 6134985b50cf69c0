/*
 * Holds everything fetchFeed needs, so the fetch can run later on whichever thread executes this
 * task. run makes one call and adds no handling of its own.
 */
package fallback;

import app.data.database.MultiHolder;
import app.model.Feed;

import mf.b0_2;

import org.fenmero.mauritania.service.feed.FeedSyncWorker;

/**
 * Fetches one feed off the calling thread through the worker's direct path (fetchFeed), used when
 * the plain request was refused.
 */
public final class FallbackTask implements Runnable {

    public final FeedSyncWorker worker;
    public final b0_2 client;
    public final MultiHolder manager;
    public final Feed feed;

    public FallbackTask(FeedSyncWorker worker, b0_2 client, MultiHolder manager, Feed feed) {
        this.worker = worker;
        this.client = client;
        this.manager = manager;
        this.feed = feed;
    }

    @Override
    public void run() {
        // Whatever fetchFeed returns or throws is left to it and to the executing thread.
        worker.fetchFeed(client, manager, feed);
    }
}
