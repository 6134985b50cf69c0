/*
 * Gson fills categoryId from catId; when a key is missing, order stays 0 and isEnabled and
 * isFeatured stay false.
 */
package mub;

import com.google.gson.annotations.SerializedName;

/**
 * One category of the mub module's config: its id (a Blogger label or WordPress category id),
 * title, sort field and position, and whether it is shown and featured.
 */
public class CategoryItem {

    @SerializedName("catId")
    public String categoryId;

    @SerializedName("title")
    public String title;

    @SerializedName("orderBy")
    public String orderBy;

    @SerializedName("order")
    public int order;

    @SerializedName("isEnabled")
    public boolean isEnabled;

    @SerializedName("isFeatured")
    public boolean isFeatured;
}
