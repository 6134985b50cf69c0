package app.posts.db;

import java.util.List;

import app.model2.CaptionItem;

/**
 * Items are looked up and deleted by a String id.
 */
public interface PostMetaDao {

    long insert(CaptionItem post);

    int update(CaptionItem post);

    CaptionItem findByKey(String id);

    void deleteByKey(String id);

    List<CaptionItem> getAll();

    androidx.paging.DataSource.Factory<Integer, CaptionItem> getPagedFactory();

    /** The saved posts, newest first, paged as the app's paged lists take them. */
    app.paging.DataSource.Factory<Integer, CaptionItem> popular();

    /** findByKey: a saved post is named by its post id. */
    default CaptionItem getByName(String name) {
        return findByKey(name);
    }

    /** deleteByKey: a saved post is keyed by its post id. */
    default void deleteByPostId(String postId) {
        deleteByKey(postId);
    }

    /** findByKey: a saved post is keyed by its post id. */
    default CaptionItem findById(String postId) {
        return findByKey(postId);
    }
}
