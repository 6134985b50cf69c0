package app.video.dao;

import java.util.List;

import model.VideoDownloadItem;

/**
 * Single-item lookup and delete are keyed by the postId string.
 */
public abstract interface VideoDownloadDao
{
	long insert(VideoDownloadItem item);

	int update(VideoDownloadItem item);

	VideoDownloadItem getByPostId(String postId);

	l2.e_2.a_2<Integer, VideoDownloadItem> getAllFactory();

	List<VideoDownloadItem> getAll();

	void deleteByPostId(String postId);
}
