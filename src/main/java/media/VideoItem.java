/*
 * A Gson model of a post's media JSON, in which the nested x_data object is read into a
 * VideoDetails and duration is kept as text.
 */
package media;

/**
 * The media JSON a Blogger post embeds, read as a video: the same keys as {@link MediaItem}
 * (title, stream_url, duration, x_data). A missing key leaves its field null.
 */
public class VideoItem {
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.SerializedName("stream_url")
    public String url;
    @com.google.gson.annotations.SerializedName("duration")
    public String duration;
    @com.google.gson.annotations.SerializedName("x_data")
    public VideoDetails details;
}
