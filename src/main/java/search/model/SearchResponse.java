/*
 * One page of search results: the token for the next page and the result items, which stay null
 * when the key is absent.
 */
package search.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("nextPageToken")
    public String nextPageToken;

    @SerializedName("items")
    public List<SearchResult> items = null;


}
