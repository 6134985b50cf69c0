/*
 * Gson mapping for the video module's settings: source url, blog id, ordering for search and
 * related lists, page sizes, categories and include/exclude strings.
 */
package config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoModuleConfig {

    /** The module JSON's version; set when the whole module JSON is read into this class. */
    @SerializedName("version")
    public String version;

    @SerializedName("url")
    public String url;

    @SerializedName("googleBlogId")
    public String googleBlogId;

    @SerializedName("searchOrderBy")
    public String searchOrderBy;

    @SerializedName("relatedOrderBy")
    public String relatedOrderBy;

    @SerializedName("postPerPage")
    public int postPerPage;

    /**
     * RelatedPostViewModel uses this as its page size only when it is 10 or more. A smaller value,
     * including 0 from an absent key, falls back to 10.
     */
    @SerializedName("relatedPerPage")
    public int relatedPerPage;

    /**
     * Stays null, not empty, when the JSON has no "categories" key.
     */
    @SerializedName("categories")
    public List<CategoryConfig> categories = null;

    @SerializedName("include")
    public String include;

    @SerializedName("exclude")
    public String exclude;

}
