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

    /** pagingByKey: related posts, paged, keyed by the post they relate to. */
    default app.paging.DataSource.Factory<Integer, SubtitleItem> byPostId(String postId) {
        return pagingByKey(postId);
    }

    /** findByKey under the name the cache task calls. */
    default List<SubtitleItem> getByPostId(String postId) {
        return findByKey(postId);
    }
}
