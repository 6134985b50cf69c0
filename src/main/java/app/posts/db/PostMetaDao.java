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

    l2.e_2.a_2<Integer, CaptionItem> getPagedFactory();
}
