package app.muv.dao;

import java.util.List;

import app.model3.NameEntry;

/**
 * Both deleteById and findById take the id as a String.
 */
public interface CachedItemDao {
  long insert(NameEntry item);

  int update(NameEntry item);

  List<NameEntry> getAll();

  void deleteById(String id);

  NameEntry findById(String id);

  app.paging.DataSource.Factory<Integer, NameEntry> getPagingFactory();

  /** findById: an entry is named by its id. */
  default NameEntry getByName(String name) {
    return findById(name);
  }

  /** deleteById: a saved entry's id is its post id. */
  default void deleteByPostId(String postId) {
    deleteById(postId);
  }

  /** findById: a saved entry's id is its post id. */
  default NameEntry findByPostId(String postId) {
    return findById(postId);
  }

  /** getPagingFactory under the name the view model calls. */
  default app.paging.DataSource.Factory<Integer, NameEntry> createDataSourceFactory() {
    return getPagingFactory();
  }
}
