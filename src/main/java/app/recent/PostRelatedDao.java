package app.recent;

import app.feed.model.PostText;
import java.util.List;
import l2.e_2;

public interface PostRelatedDao {
  List<Long> insertPosts(List<PostText> postTitles);

  void deleteAllPosts();

  List<PostText> getLatestPosts();

  /**
   * Rows whose postId equals the argument are left out.
   */
  e_2.a_2<Integer, PostText> getPagedPostRelated(String postId);
}
