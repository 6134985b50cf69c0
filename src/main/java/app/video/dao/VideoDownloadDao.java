package app.video.dao;

import java.util.List;

import app.video.model.VideoDownloadItem;

/**
 * Single-item lookup and delete are keyed by the postId string.
 */
public abstract interface VideoDownloadDao
{
	long insert(VideoDownloadItem item);

	int update(VideoDownloadItem item);

	VideoDownloadItem getByPostId(String postId);

	app.paging.DataSource.Factory<Integer, VideoDownloadItem> getAllFactory();

	List<VideoDownloadItem> getAll();

	void deleteByPostId(String postId);

	/** getByPostId: an item is tagged with its post id. */
	default VideoDownloadItem getByTag(String tag) {
		return getByPostId(tag);
	}

	/** deleteByPostId under the name the fragment calls. */
	default void delete(String postId) {
		deleteByPostId(postId);
	}

	/** getByPostId under the name the worker calls. */
	default VideoDownloadItem getById(String postId) {
		return getByPostId(postId);
	}

	/** getAllFactory under the name the view model calls. */
	default app.paging.DataSource.Factory<Integer, VideoDownloadItem> loadAllPaged() {
		return getAllFactory();
	}
}
