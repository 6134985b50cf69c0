package app.model.post;

import java.util.List;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import app.model.AliasAdapterFactory;

/**
 * One post read from JSON; categories and tags start as null rather than empty, so callers must
 * check.
 */
@JsonAdapter(AliasAdapterFactory.class)
public class WpPost implements AliasAdapterFactory.Aliased {

    @SerializedName("id")
    public Integer postId;
    @SerializedName("date")
    public String date;
    @SerializedName("format")
    public String format;
    @SerializedName("link")
    public String link;
    @SerializedName("title")
    public Title title;
    @SerializedName("content")
    public Content content;
    @SerializedName("jetpack_featured_media_url")
    public String featuredMediaUrl;
    @SerializedName("categories")
    public List<Integer> categories = null;
    @SerializedName("tags")
    public List<Integer> tags = null;

    @SerializedName("type")
    public String type;
    @SerializedName("author")
    public String author;

    // Read by callers under these names; filled from postId and featuredMediaUrl after parsing.
    public transient int id;
    public transient String featuredImage;
    public transient String featuredImageUrl;
    public transient String imageUrl;
    public transient String mediaUrl;

    @Override
    public void fillAliases() {
        id = postId == null ? 0 : postId;
        featuredImage = featuredMediaUrl;
        featuredImageUrl = featuredMediaUrl;
        imageUrl = featuredMediaUrl;
        mediaUrl = featuredMediaUrl;
    }
}
