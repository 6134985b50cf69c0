/*
 * Gson model for the standard thumbnail: boxed height and width, null when absent, plus its URL.
 */
package youtube2;

public class StandardThumbnail {

    @com.google.gson.annotations.SerializedName("height")
    public Integer height;
    @com.google.gson.annotations.SerializedName("url")
    public String url;
    @com.google.gson.annotations.SerializedName("width")
    public Integer width;
}
