/*
 * Gson model of one page of playlist items; nextPageToken and items stay null when their keys are
 * absent.
 */
package youtube;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class PlaylistPage {
   @SerializedName("nextPageToken")
   public String nextPageToken;
   @SerializedName("items")
   public List<PlaylistItem> items = null;
}
