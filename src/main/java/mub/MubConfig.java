/*
 * Gson fills categories with CategoryItem objects; an empty JSON array gives an empty list, which
 * differs from the null a missing key leaves.
 */
package mub;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The mub module's config JSON (assets/module_mub.json): the site's API URL, the Blogger blog id
 * (empty for a WordPress site) and the categories. A missing key leaves its field null.
 */
public class MubConfig {

    @SerializedName("url")
    public String url;

    @SerializedName("googleBlogId")
    public String googleBlogId;

    @SerializedName("categories")
    public List<CategoryItem> categories;
}
