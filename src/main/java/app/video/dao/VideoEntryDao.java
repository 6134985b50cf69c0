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
}
