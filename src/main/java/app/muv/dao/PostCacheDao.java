package app.muv.dao;

import java.util.List;

import app.model3.CommentEntry;

/**
 * Data access for cached CommentEntry posts: insert, load, page and clear.
 */
public interface PostCacheDao {

    List<Long> insertPosts(List<CommentEntry> items);
    List<CommentEntry> loadPosts(int count);

    app.paging.DataSource.Factory<Integer, CommentEntry> postsPaged();

    void clearPosts();

    /** clearPosts under the name the tasks call. */
    default void clear() {
        clearPosts();
    }

    /** clearPosts under the name the tasks call. */
    default void deleteAll() {
        clearPosts();
    }

    /** insertPosts under the name the search worker calls. */
    default List<Long> insertAll(List<CommentEntry> items) {
        return insertPosts(items);
    }

    /** loadPosts: the first video rows, at most the given number. */
    default List<CommentEntry> getExtractRecommended(int count) {
        return loadPosts(count);
    }

    /** postsPaged under the name the search fragment calls. */
    default app.paging.DataSource.Factory<Integer, CommentEntry> getSearchResults() {
        return postsPaged();
    }
}
