/*
 * Gson model for the maxres thumbnail: boxed height and width, null when absent, plus its URL.
 */
package youtube2;

public class MaxresThumbnail {

    @com.google.gson.annotations.SerializedName("height")
    public Integer height;
    @com.google.gson.annotations.SerializedName("url")
    public String url;
    @com.google.gson.annotations.SerializedName("width")
    public Integer width;
}
