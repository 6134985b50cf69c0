/*
 * Gson model for a video-list response; items stays null when the JSON lacks that key.
 */
package youtube2;

import java.util.List;

public class VideoListResponse {

    @com.google.gson.annotations.SerializedName("items")
    public List<VideoItem> items = null;
}
