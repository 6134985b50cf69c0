/*
 * Gson fills id from the JSON "id" key; all other fields come from FeedSearchResult.
 */
package fenrira;

import com.google.gson.annotations.SerializedName;

import fenrira.model.FeedSearchResult;

/**
 * One result of the Fenrira feed search ("search/feeds"): a FeedSearchResult with its id.
 * feedId carries the "feed/" prefix.
 */
public class FeedArticle extends FeedSearchResult {

    /**
     * Left null by Gson when the reply has no "id" key.
     */
    @SerializedName("id")
    public String id;
}
