/*
 * Implements g_2 by sending both of its callbacks to a FeedSyncWorker, along with the client,
 * database holder and feed captured at construction.
 */
package app.collect;

import app.data.database.MultiHolder;
import app.model.Feed;

import java.io.IOException;

import mf.b0_2;
import mf.f_2;
import mf.g0_2;
import mf.g_2;

import org.fenmero.mauritania.service.feed.FeedSyncWorker;

public class FeedSyncCallback implements g_2 {

    public final MultiHolder dbHolder;
    public final b0_2 httpClient;
    public final Feed feedInfo;
    public final FeedSyncWorker worker;

    @Override
    public void a(f_2 call, IOException exception) {
        // The exception is not passed on; fetchFeedWithFallback gets the stored client, holder and
        // feed with its flag set to true.
        worker.fetchFeedWithFallback(httpClient, dbHolder, feedInfo, true);
    }

    @Override
    public void b(f_2 call, g0_2 response) {
        // The response goes to handleFeedResponse with the stored client, holder and feed.
        worker.handleFeedResponse(httpClient, response, dbHolder, feedInfo);
    }

    /**
     * Only the worker, client, holder and feed are kept; feedUrl is not stored.
     */
    public FeedSyncCallback(FeedSyncWorker worker, String feedUrl, b0_2 httpClient, MultiHolder database, Feed feed) {
        this.worker = worker;
        this.httpClient = httpClient;
        this.dbHolder = database;
        this.feedInfo = feed;
    }
}
