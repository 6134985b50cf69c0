package app.video.dao;

import java.util.List;

import app.video.model.VideoPost;

/**
 * Posts are VideoPost rows; deletes are keyed by an int module id.
 */
public interface VideoPostDao {
    List<VideoPost> getVideoPosts(int numberOfItems);

    List<Long> insertAll(List<VideoPost> videoPosts);

    void deleteByModuleId(int videoModuleId);

    app.paging.DataSource.Factory<Integer, VideoPost> getPagedVideoPostsByModule(int moduleId);

    void deleteAll();
}
