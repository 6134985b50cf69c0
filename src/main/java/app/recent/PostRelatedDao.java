package app.recent;

import app.feed.model.PostText;
import java.util.List;
import app.paging.DataSource;

public interface PostRelatedDao {
  List<Long> insertPosts(List<PostText> postTitles);

  void deleteAllPosts();

  List<PostText> getLatestPosts();

  /**
   * Rows whose postId equals the argument are left out.
   */
  DataSource.Factory<Integer, PostText> getPagedPostRelated(String postId);

  /** deleteAllPosts under the name the database holder calls. */
  default void deleteAll() {
    deleteAllPosts();
  }

  /** insertPosts under the name the worker calls. */
  default List<Long> insertAll(List<PostText> postTitles) {
    return insertPosts(postTitles);
  }

  /** getPagedPostRelated under the name the view model calls. */
  default DataSource.Factory<Integer, PostText> getRelatedPosts(String postId) {
    return getPagedPostRelated(postId);
  }

  /** getLatestPosts under the name the cache task calls. */
  default List<PostText> getAll() {
    return getLatestPosts();
  }
}
