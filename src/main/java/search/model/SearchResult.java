package search.model;

/**
 * One search item, reduced to the id object holding its video id.
 */
public class SearchResult {

    @zc.b_2("id")
    public ResourceId resourceId;

}
