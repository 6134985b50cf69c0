/*
 * Gson model of a titled group of FeedConfig entries, with isExpanded read into expanded.
 */
package app.model.feed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FeedGroup {

    @SerializedName("title")
    public String title;
    @SerializedName("isExpanded")
    public boolean expanded;
    @SerializedName("feeds")
    public List<FeedConfig> feeds = null;

}
