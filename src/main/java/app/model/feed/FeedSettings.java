/*
 * Gson model holding the isEnabled flag, an entry count and a list of BruteFeedRule.
 */
package app.model.feed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FeedSettings {

    @SerializedName("isEnabled")
    public boolean enabled;
    @SerializedName("numEntries")
    public int numEntries;
    @SerializedName("bruteFeeds")
    public List<BruteFeedRule> bruteFeeds = null;

}
