package fenrira;

import com.google.gson.annotations.SerializedName;

/**
 * One result of the Fenrira feed search ("search/feeds"). feedId carries the "feed/" prefix.
 */
public class FeedArticle {

    @SerializedName("id")
    public String id;

    @SerializedName("feedId")
    public String feedId;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("website")
    public String website;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("visualUrl")
    public String visualUrl;
}
