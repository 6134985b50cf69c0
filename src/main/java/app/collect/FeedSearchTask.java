/*
 * Wraps one fetchDirect call on a FeedSearchWorker as a Runnable, so the holder, feed and query
 * captured at construction can be searched later on whichever thread runs it.
 */
package app.collect;

import app.data.database.MultiHolder;
import app.model.Feed;
import org.fenmero.mauritania.service.feed.FeedSearchWorker;

/**
 * Passes the stored holder, feed and query to worker.fetchDirect on whatever thread runs it.
 */
public final class FeedSearchTask implements Runnable {

    public final int apiVersion;
    public final MultiHolder dbHolder;
    public final Feed feedInfo;
    public final String searchQuery;
    public final FeedSearchWorker worker;

    @Override
    public final void run() {
        // Either value of apiVersion leads to the same fetchDirect call with the same three
        // arguments.
        if (apiVersion != 0) {
            worker.fetchDirect(dbHolder, feedInfo, searchQuery);
        } else {
            worker.fetchDirect(dbHolder, feedInfo, searchQuery);
        }
    }

    /**
     * The last argument, mype, becomes apiVersion.
     */
    public FeedSearchTask(FeedSearchWorker workerInstance, MultiHolder feedDbHolder, Feed feedParam, String queryStr, int mype) {
        this.apiVersion = mype;
        this.worker = workerInstance;

        this.dbHolder = feedDbHolder;

        this.feedInfo = feedParam;

        this.searchQuery = queryStr;
    }
}
