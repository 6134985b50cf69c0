/*
 * Gson target for one page of a Blogger post list. items stays null when the reply has no such
 * key.
 */
package app.model.blogger;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the Blogger API v3 post list or search. nextPageToken is null on the last page.
 */
public class BloggerFeed {

    @SerializedName("nextPageToken")
    public String nextPageToken;

    @SerializedName("items")
    public List<BloggerPost> items;
}
