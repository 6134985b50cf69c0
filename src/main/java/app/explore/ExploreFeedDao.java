package app.explore;

import androidx.paging.DataSource;

import java.util.List;

import app.model.ImageItem;

/**
 * Access to explore_feeds rows, exposed as ImageItem. getFeedsByTopic returns pages, not a list.
 */
public interface ExploreFeedDao {
	void insert(ImageItem bookmark);
	
	ImageItem getFeedById(String id);
	
	DataSource.Factory<Integer, ImageItem> getFeedsByTopic(String topicId);
	
	void insertAll(List<ImageItem> topics);
	
	void updateExisting(int isExisting, String feedUrl);
	
	void deleteByTopicId(String topicId);
	
	void deleteAll();

	/** updateExisting under the name the database holder calls. */
	default void update(int isExisting, String feedUrl) {
		updateExisting(isExisting, feedUrl);
	}
}
