package app.youtube2;

import java.util.List;

/**
 * items starts as null, so callers must check it before iterating.
 */
public class SearchResponse {
    @zc.b_2("nextPageToken")
    public String nextPageToken;
    @zc.b_2("items")
    public List<SearchItem> items = null;
}
