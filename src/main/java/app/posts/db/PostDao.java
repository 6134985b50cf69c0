package app.posts.db;

import app.model2.ScoredItem;
import app.paging.DataSource;

import java.util.List;

public interface PostDao {
    /**
     * Returns at most limit video posts. The order is set by the implementation.
     */
    List<ScoredItem> getVideoPosts(int limit);

    List<Long> insertPosts(List<ScoredItem> items);

    void deleteAllPosts();

    void deletePostsByModule(int moduleId);

    /**
     * Each source built by the factory is restricted to moduleId.
     */
    DataSource.Factory<Integer, ScoredItem> getPostsByModule(int moduleId);

  /** insertPosts under the name the worker calls. */
  default List<Long> insertAll(List<ScoredItem> items) {
    return insertPosts(items);
  }

  /** getVideoPosts: the first video posts, at most the given number. */
  default List<ScoredItem> getLatest(int limit) {
    return getVideoPosts(limit);
  }

    /** deleteAllPosts under the name the tasks call. */
    default void clear() {
        deleteAllPosts();
    }
}
