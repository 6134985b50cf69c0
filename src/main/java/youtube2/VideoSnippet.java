/*
 * Gson model for a video's snippet: channel id and title, publish time as an unparsed string,
 * thumbnails and video title.
 */
package youtube2;

public class VideoSnippet {

    @com.google.gson.annotations.SerializedName("channelId")
    public String channelId;
    @com.google.gson.annotations.SerializedName("channelTitle")
    public String channelTitle;
    @com.google.gson.annotations.SerializedName("publishedAt")
    public String publishedAt;
    @com.google.gson.annotations.SerializedName("thumbnails")
    public Thumbnails thumbnails;
    @com.google.gson.annotations.SerializedName("title")
    public String title;
}
