package app.model.blogger;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the Blogger API v3 post list or search. nextPageToken is null on the last page.
 * The transient fields are second names of the read ones, filled when Gson reads the page.
 */
@JsonAdapter(BloggerAliases.class)
public class BloggerFeed {

    @SerializedName("nextPageToken")
    public String nextPageToken;

    @SerializedName("items")
    public List<BloggerPost> items;

    /** Same as nextPageToken. */
    public transient String nextToken;

    /** Same as items. */
    public transient List<BloggerPost> posts;

    /** Same as items. */
    public transient List<BloggerPost> entries;

    /** Copies the read fields into their second names. */
    public void fillAliases() {
        nextToken = nextPageToken;
        posts = items;
        entries = items;
    }
}
