/*
 * Gson model of a search page, holding the page token and the items list, which stays null when
 * the JSON omits it.
 */
package app.youtube2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<SearchItem> items = null;
}
