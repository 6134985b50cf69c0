package youtube;

import json.JsonKey;

/**
 * Filled from the JSON key videoId inside a playlist item's contentDetails object.
 */
public class ContentDetails {
   @JsonKey("videoId")
   public String videoId;
}
