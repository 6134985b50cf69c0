package youtube2;

/**
 * Gson model for one video in a list response: its id plus nested snippet, content details and
 * statistics, each null if absent.
 */
public class VideoItem {

    @com.google.gson.annotations.SerializedName("id")
    public String id;
    @com.google.gson.annotations.SerializedName("snippet")
    public VideoSnippet snippet;
    @com.google.gson.annotations.SerializedName("contentDetails")
    public VideoContentDetails contentDetails;
    @com.google.gson.annotations.SerializedName("statistics")
    public VideoStatistics statistics;
}
