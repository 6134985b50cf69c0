package app.explore;

import java.util.List;

import app.model.TimedItem;
import app.paging.DataSource;

/**
 * Reads and writes TimedItem rows in the entry_search table.
 */
public interface EntrySearchDao {
	int updateAll(List<TimedItem> entrySearchs);

	void updateUnreadByUrls(int isUnread, List<String> urls);

	int countByFeedAndUrl(int feedId, String url);

	TimedItem getByUrl(String url);

	int countByFeedTitleDate(int feedId, String title, String date);

	/**
	 * Pages rows grouped by url and ordered by timeStamp.
	 */
	DataSource.Factory<Integer, TimedItem> getAllPaged();

	TimedItem getByFeedAndUrl(int feedId, String url);

	List<Long> insertAllReturnIds(List<TimedItem> entrySearchs);

	void deleteAll();

	/** deleteAll under the name the tasks call. */
	default void clear() {
		deleteAll();
	}

	/** getByUrl: an entry is keyed by its URL. */
	default TimedItem findByKey(String url) {
		return getByUrl(url);
	}

	/** getByUrl: an entry is keyed by its URL. */
	default TimedItem findByLink(String url) {
		return getByUrl(url);
	}

	/** insertAllReturnIds under the name the tasks call. */
	default List<Long> insertAll(List<TimedItem> entrySearchs) {
		return insertAllReturnIds(entrySearchs);
	}

	/** countByFeedAndUrl under the name the feed search worker calls: an entry is its feed and link. */
	default int countByLink(int feedId, String link) {
		return countByFeedAndUrl(feedId, link);
	}

	/** countByFeedTitleDate under the name the feed search worker calls. */
	default int countByTitleAndDate(int feedId, String title, String pubDate) {
		return countByFeedTitleDate(feedId, title, pubDate);
	}

	/** getByFeedAndUrl under the name the feed search worker calls. */
	default TimedItem getByLink(int feedId, String link) {
		return getByFeedAndUrl(feedId, link);
	}
}
