/*
 * Declares storage for saved search items: a batch insert, a paging factory, and a full delete
 * that clear() forwards to.
 */
package app.youtube;

import java.util.List;

import fenrira.model.SavedFeedItem;
import app.paging.DataSource;

public interface YoutubeSearchDao {

    void insertAll(final List<SavedFeedItem> savedFeedItems);

    DataSource.Factory<Integer, SavedFeedItem> youtubeSearchPagingSource();

    void deleteAll();

    /** deleteAll under the name the tasks call. */
    default void clear() {
        deleteAll();
    }
}
