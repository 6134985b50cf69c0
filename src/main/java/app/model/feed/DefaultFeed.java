/*
 * Gson model of one default feed. The JSON key "native" is stored as nativeType, and categories
 * holds FeedGroup entries.
 */
package app.model.feed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DefaultFeed {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("native")
    public String nativeType;
    @SerializedName("categories")
    public List<FeedGroup> categories = null;

}
