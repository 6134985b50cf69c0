/*
 * Gson model for a video's content details, holding its duration as an unparsed string.
 */
package youtube2;

public class VideoContentDetails {
    
    @com.google.gson.annotations.SerializedName("duration")
    public String duration;
}
