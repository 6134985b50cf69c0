package app.explore;

import app.model.Entry;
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

    /** Deletes every entry of the feed. */
    void deleteByFeedId(int feedId);

    /** The number of the feed's entries with this postId (the item's guid). */
    int countByGuid(int feedId, String guid);

    /** The number of the feed's entries with this title and author. */
    int countByTitleAndAuthor(int feedId, String title, String author);

    /** The number of the feed's entries with this title and url (the item's link). */
    int countByTitleAndLink(int feedId, String title, String link);

    /** The feed's entry with this postId (the item's guid), or null. */
    PagedItem findByGuid(int feedId, String guid);

    /** The id of the entry with this postId; 0 when there is none. */
    long getIdByName(String name);

    /** Up to limit other entries of the same feed as the entry with this url, newest first. */
    List<PagedItem> getRelatedEntries(String link, int limit);

    /** Up to limit entries other than the one with this url, newest first. */
    List<PagedItem> getFallbackEntries(String link, int limit);

    /** Pages the entries of the feeds of one category, newest first. */
    app.paging.DataSource.Factory<Integer, PagedItem> getEntriesByCategory(int categoryId);

    /** The entries whose title or content contains the query, newest first. */
    List<Entry> findItems(String query);

    /** countByGuid: the item's name is its postId. */
    default int countByName(int feedId, String name) {
        return countByGuid(feedId, name);
    }

    /** findByGuid: the item's name is its postId. */
    default PagedItem getByName(int feedId, String name) {
        return findByGuid(feedId, name);
    }

    /** getPostIds under the name the sync workers call. */
    default List<Integer> getAllIds() {
        return getPostIds();
    }

    /** getPostExcerpts under the name the sync worker calls. */
    default List<String> getNotInIds() {
        return getPostExcerpts();
    }

    /** getPostExcerpts under the name the periodic sync worker calls. */
    default List<String> getKeysToRemove() {
        return getPostExcerpts();
    }

    /** getPostTitles under the name the sync worker calls. */
    default List<String> getInIds() {
        return getPostTitles();
    }

    /** getPostTitles under the name the periodic sync worker calls. */
    default List<String> getKeysToStore() {
        return getPostTitles();
    }

    /** updatePostTitles under the name MultiHolder.storeList calls. */
    default void insertKeys(int value, List<String> urls) {
        updatePostTitles(value, urls);
    }

    /** updatePostExcerpts under the name MultiHolder.removeList calls. */
    default void deleteKeys(int value, List<String> urls) {
        updatePostExcerpts(value, urls);
    }

    /** deletePostsByUrl: a cached entry is keyed by its url. */
    default void deleteByKey(String url) {
        deletePostsByUrl(url);
    }

    /** getPostsFactory (the bookmarked entries) under the name the entry list calls at position 2. */
    default app.paging.DataSource.Factory<Integer, PagedItem> getEntriesForTab() {
        return getPostsFactory();
    }

    /** getPostsByFeedFactory under the name the entry list calls. */
    default app.paging.DataSource.Factory<Integer, PagedItem> getEntriesByFeed(int feedId) {
        return getPostsByFeedFactory(feedId);
    }

    /** getAllPostsFactory under the name the entry list calls. */
    default app.paging.DataSource.Factory<Integer, PagedItem> getAllEntries() {
        return getAllPostsFactory();
    }
}
