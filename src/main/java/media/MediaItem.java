/*
 * Gson model for one media entry: title, stream URL and duration as plain strings, with its
 * details object under the x_data key.
 */
package media;

public class MediaItem {

    @com.google.gson.annotations.SerializedName("x_data")
    public MediaDetails xData;
    @com.google.gson.annotations.SerializedName("duration")
    public String duration;
    @com.google.gson.annotations.SerializedName("stream_url")
    public String streamUrl;
    @com.google.gson.annotations.SerializedName("title")
    public String title;
}
