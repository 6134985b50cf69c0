package app.video.dao;

import java.util.List;

import app.video.model.VideoEntity;

/**
 * Storage contract for VideoEntity rows covering paged reads, bulk insert and clearing.
 */
public interface VideoEntryDao {
	List<VideoEntity> getPage(int page);

	List<Long> insertAll(List<VideoEntity> entities);

	app.paging.DataSource.Factory<Integer, VideoEntity> getPagingSource();

	void clearAll();

	/** clearAll under the name the tasks call. */
	default void deleteAll() {
		clearAll();
	}

	/** getPagingSource under the name the search fragment calls. */
	default app.paging.DataSource.Factory<Integer, VideoEntity> getSearchResults() {
		return getPagingSource();
	}

	/** getPage: the first video rows, at most the given number. */
	default List<VideoEntity> getLatest(int limit) {
		return getPage(limit);
	}
}
