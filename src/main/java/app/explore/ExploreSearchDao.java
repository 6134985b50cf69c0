package app.explore;

import java.util.List;

import app.model.VideoItem;

public interface ExploreSearchDao {

  app.paging.DataSource.Factory<Integer, VideoItem> getPagingFactory();

  void insertAll(List<VideoItem> results);

  /**
   * Sets isExisting on every stored row whose feedUrl equals the given value.
   */
  void setExisting(int isExisting, String feedUrl);

  void deleteAll();

  /** setExisting under the name the database holder calls. */
  default void update(int isExisting, String feedUrl) {
    setExisting(isExisting, feedUrl);
  }

  /** getPagingFactory under the name the explore fragment calls. */
  default app.paging.DataSource.Factory<Integer, VideoItem> getAll() {
    return getPagingFactory();
  }

  /** insertAll under the name the explore search worker calls. */
  default void insert(List<VideoItem> results) {
    insertAll(results);
  }
}
