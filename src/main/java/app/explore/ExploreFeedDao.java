package app.explore;

import androidx.paging.DataSource;

import java.util.List;

import app.model.ImageItem;

/**
 * Access to explore_feeds rows, exposed as ImageItem. getFeedsByTopic returns pages, not a list.
 */
public interface ExploreFeedDao {
	/** Writes the row back through the UPDATE adapter (matched on id). */
	void update(ImageItem bookmark);
	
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

	/** getFeedById under the name the description refresh calls. */
	default ImageItem getById(String id) {
		return getFeedById(id);
	}

	/** deleteByTopicId under the name the explore feed worker calls. */
	default void delete(String topicId) {
		deleteByTopicId(topicId);
	}

	/** insertAll under the name the explore feed worker calls. */
	default void insert(List<ImageItem> topics) {
		insertAll(topics);
	}
}
