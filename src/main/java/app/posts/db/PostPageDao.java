package app.posts.db;

import app.paging.DataSource;

import app.model2.FooterItem;

import java.util.List;

/**
 * Data access for FooterItem rows, read either through a paging factory or one page at a time.
 */
public interface PostPageDao {
  List<Long> insertAll(List<FooterItem> items);

  void deleteAll();

  DataSource.Factory<Integer, FooterItem> pagedPosts();

  List<FooterItem> loadPage(int page);

  /** deleteAll under the name the tasks call. */
  default void clear() {
    deleteAll();
  }

  /** insertAll under the name the search worker calls. */
  default List<Long> insertPosts(List<FooterItem> items) {
    return insertAll(items);
  }

  /** loadPage: the first video rows, at most the given number. */
  default List<FooterItem> getLatest(int limit) {
    return loadPage(limit);
  }
}
