/*
 * A holder with one field and no behaviour: it passes the MultiHolder repository along for
 * PostCacheTask to clear.
 */
package search;

import app.data.database.MultiHolder;

/**
 * Holds the repository whose stored search results PostCacheTask empties (run that task off the
 * main thread).
 */
public final class SearchClearTask {

    public final MultiHolder container;

    public SearchClearTask(MultiHolder container) {
        this.container = container;
    }
}
