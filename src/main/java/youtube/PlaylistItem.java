/*
 * Gson model of one playlist entry, whose contentDetails holds the video id.
 */
package youtube;

import com.google.gson.annotations.SerializedName;

public class PlaylistItem {
   @SerializedName("contentDetails")
   public ContentDetails contentDetails;
}
