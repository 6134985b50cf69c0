package app.explore;

import app.model.Feed;
import java.util.List;

/**
 * Single lookups by id or url return one Feed. countFeedsByUrl returns a number, not rows.
 */
public interface FeedDao {
    List<Feed> getAllFeeds();

    List<Feed> getAllFeedsList();

    Feed getFeedById(int id);

    Feed getFeedByUrl(String url);

    int countFeedsByUrl(String url);

    List<Feed> getFeedsByCategory(int category);

    List<Feed> getFeedsByCategoryOrder(int orderNum);

    List<Feed> getUnreadFeedsByCategory(int categoryId);

    List<Feed> getAllFeedsSorted();

    long insert(Feed feed);

    void update(Feed feed);

    void delete(Feed feed);

    long[] insertAll(List<Feed> feeds);

    void deleteByUrl(String url);

    void deleteAll();

    /** getFeedById under the name the database holder calls. */
    default Feed getById(int id) {
        return getFeedById(id);
    }

    /** getAllFeeds under the name the database holder calls. */
    default List<Feed> getAll() {
        return getAllFeeds();
    }

    /** getFeedByUrl: a feed is named by its URL. */
    default Feed getByName(String name) {
        return getFeedByUrl(name);
    }

    /** countFeedsByUrl: a feed is named by its URL. */
    default int countByName(String name) {
        return countFeedsByUrl(name);
    }

    /** deleteByUrl: a feed is named by its URL. */
    default void deleteByName(String name) {
        deleteByUrl(name);
    }

    /** getFeedsByCategory under the name the sync worker calls. */
    default List<Feed> findByCategory(int category) {
        return getFeedsByCategory(category);
    }

    /** getFeedsByCategory under the name the tasks call. */
    default List<Feed> listByCategory(int category) {
        return getFeedsByCategory(category);
    }

    /** The feeds with the id, as the sync worker lists them: the one row, or none. */
    default List<Feed> findByFeedId(int id) {
        Feed feed = getFeedById(id);
        return feed == null ? java.util.Collections.<Feed>emptyList() : java.util.Collections.singletonList(feed);
    }

    /** getFeedByUrl under the name the tasks call. */
    default Feed findByUrl(String url) {
        return getFeedByUrl(url);
    }

    /** update under the name the tasks call. */
    default void updateFeed(Feed feed) {
        update(feed);
    }

    /** getFeedsByCategory under the name the tasks call. */
    default List<Feed> getByCategory(int category) {
        return getFeedsByCategory(category);
    }

    /** countFeedsByUrl under the name the explore workers call. */
    default int countByUrl(String url) {
        return countFeedsByUrl(url);
    }

    /** countFeedsByUrl: a subscribed feed is counted by its URL. */
    default int count(String url) {
        return countFeedsByUrl(url);
    }
}
