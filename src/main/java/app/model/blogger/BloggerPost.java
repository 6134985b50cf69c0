/*
 * Gson target for one Blogger post, filled through the @SerializedName keys. published and updated
 * stay the raw strings of the reply, and the nested Author keeps only the display name.
 */
package app.model.blogger;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One post of the Blogger API v3 (posts resource). Fields the request leaves out stay null.
 */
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

    /**
     * The JSON key is author while the field is named differently, so the annotation alone binds
     * it.
     */
    @SerializedName("author")
    public Author authorInfo;

    /** The post's author. */
    public static class Author {

        @SerializedName("displayName")
        public String displayName;
    }
}
