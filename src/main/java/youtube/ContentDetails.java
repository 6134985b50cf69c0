/*
 * Gson model of a playlist item's contentDetails object; videoId stays null when its key is
 * absent.
 */
package youtube;

import com.google.gson.annotations.SerializedName;

public class ContentDetails {
   @SerializedName("videoId")
   public String videoId;
}
