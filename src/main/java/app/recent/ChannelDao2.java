package app.recent;

import app.feed.model.PostRecord;
import java.util.List;

public interface ChannelDao2 {

  List<PostRecord> getAllChannels();

  PostRecord getChannelByUniqueId(String uniqueId);

  void deleteChannel(PostRecord channel);

  /**
   * Deletes by a list of id strings, not by whole records.
   */
  void deleteChannelsByIds(List<String> ids);

  /** deleteChannelsByIds under the name the tasks call. */
  default void deleteByIds(List<String> ids) {
    deleteChannelsByIds(ids);
  }

  /** getAllChannels under the name the tasks call. */
  default List<PostRecord> getAll() {
    return getAllChannels();
  }

  /** deleteChannel, whose implementation writes the record (insert or replace). */
  default void insert(PostRecord record) {
    deleteChannel(record);
  }
}
