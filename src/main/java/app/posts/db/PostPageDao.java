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
}
