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

	/** Writes the row back through the UPDATE adapter (matched on id). */
	void update(TextItem feed);

	/** removeByFeedAndUrl, the one (int, String) write, under the name the database holder calls. */
	default void update(int feedId, String url) {
		removeByFeedAndUrl(feedId, url);
	}

	/** getAllPagedByFeed: pages the country feeds of one locale. */
	default DataSource.Factory<Integer, TextItem> getFeedsByLocale(String localeId) {
		return getAllPagedByFeed(localeId);
	}

	/** getAllByFeed under the name the description refresh calls. */
	default List<TextItem> getByLocale(String localeId) {
		return getAllByFeed(localeId);
	}

	/** getByKeys: the row whose feedUrl or rssUrl is given. */
	default TextItem find(String feedUrl, String rssUrl) {
		return getByKeys(feedUrl, rssUrl);
	}

	/** getByName: the row with this id. */
	default TextItem getById(String id) {
		return getByName(id);
	}
}
