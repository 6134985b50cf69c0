package youtube;

import json.JsonKey;

/**
 * Wraps contentDetails, which is the only part of a playlist item read here.
 */
public class PlaylistItem {
   @JsonKey("contentDetails")
   public ContentDetails contentDetails;
}
