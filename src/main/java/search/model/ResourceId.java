/*
 * Gson mapping of a search result's id object, keeping only its videoId value.
 */
package search.model;

import com.google.gson.annotations.SerializedName;

public class ResourceId {

    @SerializedName("videoId")
    public String videoId;

}
