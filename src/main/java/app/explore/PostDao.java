package app.explore;

import app.model.PagedItem;
import java.util.List;

/**
 * getAllPostsFactory, getPostsFactory, getPostsByFeedFactory and getBookmarkedPostsFactory return
 * app.paging.DataSource.Factory factories keyed by Integer, the same factory type PostDataSource's constructor takes.
 * The remaining methods read or write posts directly.
 */
public interface PostDao {

    long insertPost(PagedItem item);

    List<Long> insertPosts(List<PagedItem> items);

    int updatePosts(List<PagedItem> items);

    /**
     * The row is picked by the int id. postId and url are String values passed alongside it.
     */
    int updatePostTitleAndUrl(int id, String postId, String url);

    int updateUrl(int id, String url);

    void updatePostExcerpts(int pageIndex, List<String> excerpt);

    List<String> getPostExcerpts();

    int[] getPostIdArrayByFeed(int feedId);

    int[] getPostIdArray();

    int[] getPostIdsByFeed(int feedId);

    List<Integer> getPostIds();

    List<PagedItem> getPostsByFeed(int feedId);

    app.paging.DataSource.Factory<Integer, PagedItem> getAllPostsFactory();

    app.paging.DataSource.Factory<Integer, PagedItem> getPostsFactory();

    app.paging.DataSource.Factory<Integer, PagedItem> getPostsByFeedFactory(int feedId);

    app.paging.DataSource.Factory<Integer, PagedItem> getBookmarkedPostsFactory(int feedId);

    PagedItem getPostById(int id);

    PagedItem getPostByIdCopy(int id);

    PagedItem getPostByIdAndUrl(int id, String url);

    List<PagedItem> getPostsByIds(List<Long> ids);

    String getPostUrl(int postId);

    PagedItem getPostByUrl(String url);

    List<PagedItem> getPostsByUrl(String url, int feedId);

    List<PagedItem> getPostsByUrlAndFeed(String uRL, int feedId);

    List<PagedItem> getPostsByTitle(String title);

    List<String> getPostTitles();

    void updatePostTitles(int pagingId, List<String> titles);

    void markPostRead(int id);

    int countPostsByUrl(String url);

    void deletePostsByIds(List<Integer> ids);

    void deletePostsByUrls(List<String> urls);

    void deletePostsByUrl(String url);

    /** getPostByUrl: a cached post is keyed by its URL. */
    default PagedItem getByKey(String key) {
        return getPostByUrl(key);
    }

    /** getPostById under the name the tasks call. */
    default PagedItem getById(int id) {
        return getPostById(id);
    }

    /** getPostsByFeed under the name the tasks call. */
    default List<PagedItem> listByFeedId(int feedId) {
        return getPostsByFeed(feedId);
    }

    /** insertPosts under the name the sync code calls. */
    default List<Long> insertAll(List<PagedItem> items) {
        return insertPosts(items);
    }

    /** updatePosts under the name the sync worker calls. */
    default int updateAll(List<PagedItem> items) {
        return updatePosts(items);
    }

    /** getPostsByIds under the name the sync task calls. */
    default List<PagedItem> getByIds(List<Long> ids) {
        return getPostsByIds(ids);
    }

    /** deletePostsByIds under the name the sync worker calls. */
    default void deleteByIds(List<Integer> ids) {
        deletePostsByIds(ids);
    }

    /** deletePostsByUrls: entries are keyed by their link. */
    default void deleteByLinks(List<String> links) {
        deletePostsByUrls(links);
    }

    /** insertPost under the name the tasks call. */
    default long insert(PagedItem item) {
        return insertPost(item);
    }
}
