package app.explore;

import java.util.List;

import app.model.TextItem;
import app.paging.DataSource;

/**
 * Lookups and writes for TextItem feed rows: by name, by key pair, or by feed.
 */
public interface FeedDao2 {
	TextItem getByKeys(String group, String key);

	List<TextItem> getAllByFeed(String feedName);

	void removeByFeedAndUrl(int feedId, String url);

	TextItem getByName(String name);

	DataSource.Factory<Integer, TextItem> getAllPagedByFeed(String feedName);

	List<Long> insertAllReturnIds(List<TextItem> feeds);

	void deleteAll();

	void insert(TextItem feed);

	/** removeByFeedAndUrl, the one (int, String) write, under the name the database holder calls. */
	default void update(int feedId, String url) {
		removeByFeedAndUrl(feedId, url);
	}

	/** getAllByFeed, which selects the country feeds of one locale. */
	default List<TextItem> getFeedsByLocale(String localeId) {
		return getAllByFeed(localeId);
	}
}
