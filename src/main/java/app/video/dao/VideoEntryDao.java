package app.video.dao;

import java.util.List;

import model.VideoEntity;

/**
 * Storage contract for VideoEntity rows covering paged reads, bulk insert and clearing.
 */
public interface VideoEntryDao {
	List<VideoEntity> getPage(int page);

	List<Long> insertAll(List<VideoEntity> entities);

	l2.e_2.a_2<Integer, VideoEntity> getPagingSource();

	void clearAll();
}
