package app.posts.db;

import java.util.List;

import app.model2.SubtitleItem;

/**
 * Queries over SubtitleItem rows, separate from the TitleItem DAO above.
 */
public interface PostRecentQueries {

    List<Long> insertAll(List<SubtitleItem> items);

    void deleteAll();

    List<SubtitleItem> findByKey(String key);

    app.paging.DataSource.Factory<Integer, SubtitleItem> pagingByKey(String key);

    /** findByKey: related posts are keyed by the post they relate to. */
    default List<SubtitleItem> byPostId(String postId) {
        return findByKey(postId);
    }

    /** findByKey under the name the cache task calls. */
    default List<SubtitleItem> getByPostId(String postId) {
        return findByKey(postId);
    }
}
