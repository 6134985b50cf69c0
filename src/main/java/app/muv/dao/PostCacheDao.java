package app.muv.dao;

import java.util.List;

import app.model3.CommentEntry;

/**
 * Data access for cached CommentEntry posts: insert, load, page and clear.
 */
public interface PostCacheDao {

    List<Long> insertPosts(List<CommentEntry> items);
    List<CommentEntry> loadPosts(int count);

    l2.e_2.a_2<Integer, CommentEntry> postsPaged();

    void clearPosts();

}
