/*
 * Gson model holding the videoId string from a search result's id object.
 */
package app.youtube2;

import com.google.gson.annotations.SerializedName;

public class VideoResource {
    @SerializedName("videoId")
    public String videoId;
}
