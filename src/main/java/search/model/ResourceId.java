package search.model;

/**
 * Carries only the video id of a search result.
 */
public class ResourceId {

    @zc.b_2("videoId")
    public String videoId;

}
