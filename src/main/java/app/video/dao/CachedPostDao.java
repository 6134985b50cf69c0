package app.video.dao;

import java.util.List;

import app.video.model.ClickTargetTwo;

/**
 * DAO for the {@link ClickTargetTwo} entity.
 */
public interface CachedPostDao
{

	/**
	 * Returns a paged data source factory for the given key.
	 */
	app.paging.DataSource.Factory<Integer, ClickTargetTwo> getPagingSource(String channelKey);

	/**
	 * Retrieve all rows for the given key.
	 */
	List<ClickTargetTwo> getByChannel(String channelKey);

	/**
	 * Insert a batch of rows and return their row IDs.
	 */
	List<Long> insertAll(List<ClickTargetTwo> posts);

	/**
	 * Delete all rows.
	 */
	void deleteAll();

	/** getPagingSource under the name the view model calls. */
	default app.paging.DataSource.Factory<Integer, ClickTargetTwo> loadRelatedPaged(String channelKey) {
		return getPagingSource(channelKey);
	}

	/** getByChannel: related videos are keyed by the post they relate to. */
	default List<ClickTargetTwo> getByPostId(String postId) {
		return getByChannel(postId);
	}
}
