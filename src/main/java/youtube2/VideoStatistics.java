/*
 * Gson model for video statistics; the view count is kept as a string, not a number.
 */
package youtube2;

public class VideoStatistics {

    @com.google.gson.annotations.SerializedName("viewCount")
    public String viewCount;
}
