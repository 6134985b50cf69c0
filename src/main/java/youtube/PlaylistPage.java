package youtube;

import java.util.List;
import json.JsonKey;

/**
 * One page of a playlist; nextPageToken is copied as-is from the response.
 */
public class PlaylistPage {
   @JsonKey("nextPageToken")
   public String nextPageToken;
   /**
    * This stays null unless the JSON supplies items, so callers must check for null.
    */
   @JsonKey("items")
   public List<PlaylistItem> items = null;
}
