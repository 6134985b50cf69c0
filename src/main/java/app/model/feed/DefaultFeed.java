package app.model.feed;

import java.util.List;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import app.model.AliasAdapterFactory;

@JsonAdapter(AliasAdapterFactory.class)
public class DefaultFeed implements AliasAdapterFactory.Aliased {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    /**
     * The JSON key native is a Java keyword, so the field is nativeType.
     */
    @SerializedName("native")
    public String nativeType;
    @SerializedName("categories")
    public List<FeedGroup> categories = null;

    /** The same list as categories; filled after parsing. */
    public transient List<FeedGroup> feeds;

    @Override
    public void fillAliases() {
        feeds = categories;
    }
}
