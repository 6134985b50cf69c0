/*
 * Gson model of one post from a JSON response. The id is a boxed Integer, so it stays null when
 * absent. Title and content are nested objects whose text is read through rendered. The date stays
 * a raw string, and categories and tags are lists of integer ids.
 */
package app.model.post;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WpPost {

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

}
