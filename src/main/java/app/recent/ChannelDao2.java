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
}
