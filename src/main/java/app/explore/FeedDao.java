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
}
