package app.model.blogger;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One post of the Blogger API v3 (posts resource). Fields the request leaves out stay null. The
 * transient fields are second names of the read ones, filled when Gson reads the post.
 */
@JsonAdapter(BloggerAliases.class)
public class BloggerPost {

    @SerializedName("id")
    public String id;

    @SerializedName("published")
    public String published;

    @SerializedName("updated")
    public String updated;

    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("labels")
    public List<String> labels;

    @SerializedName("author")
    public Author authorInfo;

    /** Same as id. */
    public transient String postId;

    /** Same as published. */
    public transient String date;

    /** Same as url. */
    public transient String link;

    /** Same as labels. */
    public transient List<String> categories;

    /** The author's display name. */
    public transient String author;

    /** Not sent by the Blogger API; stays null. */
    public transient String format;

    /** Copies the read fields into their second names. */
    public void fillAliases() {
        author = authorInfo == null ? null : authorInfo.displayName;
        postId = id;
        date = published;
        link = url;
        categories = labels;
    }

    /** The post's author. */
    public static class Author {

        @SerializedName("displayName")
        public String displayName;
    }
}
