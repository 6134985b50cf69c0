/*
 * Gson root: a version string plus the list read from the JSON key defaultsFeeds.
 */
package app.model.feed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FeedDefaults {

    @SerializedName("version")
    public String version;
    @SerializedName("defaultsFeeds")
    public List<DefaultFeed> defaultFeeds = null;

}
