package app.explore;

import java.util.List;

import app.model.VideoItem;

public interface ExploreSearchDao {

  l2.e_2.a_2<Integer, VideoItem> getPagingFactory();

  void insertAll(List<VideoItem> results);

  /**
   * Sets isExisting on every stored row whose feedUrl equals the given value.
   */
  void setExisting(int isExisting, String feedUrl);

  void deleteAll();
}
