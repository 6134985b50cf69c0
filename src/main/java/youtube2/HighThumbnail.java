/*
 * Gson model for the high-resolution thumbnail: pixel height and width as nullable Integers, plus
 * its URL.
 */
package youtube2;

public class HighThumbnail {

    @com.google.gson.annotations.SerializedName("height")
    public Integer height;
    @com.google.gson.annotations.SerializedName("url")
    public String url;
    @com.google.gson.annotations.SerializedName("width")
    public Integer width;
}
