package fenrira;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of the Fenrira feed search ("search/feeds"): the matching feeds, best first.
 */
public class FeedSearchResponse {

    /**
     * Left null, not empty, when the reply has no "results" key.
     */
    @SerializedName("results")
    public List<FeedArticle> results;
}
