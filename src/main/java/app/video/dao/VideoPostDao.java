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

    /** getVideoPosts: the first video posts, at most the given number. */
    default List<VideoPost> getLatest(int limit) {
        return getVideoPosts(limit);
    }

    /** getPagedVideoPostsByModule under the name the list fragment calls. */
    default app.paging.DataSource.Factory<Integer, VideoPost> getPostsByModuleId(int moduleId) {
        return getPagedVideoPostsByModule(moduleId);
    }

    /** deleteAll under the name the tasks call. */
    default void clear() {
        deleteAll();
    }
}
