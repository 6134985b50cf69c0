/*
 * A single search result, mapped from its "id" object into a ResourceId.
 */
package search.model;

import com.google.gson.annotations.SerializedName;

public class SearchResult {

    @SerializedName("id")
    public ResourceId resourceId;

}
