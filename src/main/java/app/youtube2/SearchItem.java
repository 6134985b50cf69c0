/*
 * Gson model of one search result, whose id object is read into resourceId.
 */
package app.youtube2;

import com.google.gson.annotations.SerializedName;

public class SearchItem {
    @SerializedName("id")
    public VideoResource resourceId;
}
