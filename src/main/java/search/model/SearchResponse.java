package search.model;

import java.util.List;

/**
 * items stays null when not set, so callers must handle a null list.
 */
public class SearchResponse {

    @zc.b_2("nextPageToken")
    public String nextPageToken;

    @zc.b_2("items")
    public List<SearchResult> items = null;


}
