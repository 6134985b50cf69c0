package config;

import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * The app configuration as it is read from JSON; each field matches the key named in its
 * annotation.
 */
public class AppConfig {
   @SerializedName("version")
   public String version;
   @SerializedName("url")
   public String url;
   @SerializedName("googleBlogId")
   public String googleBlogId;
   @SerializedName("exclude")
   public String exclude;
   @SerializedName("include")
   public String include;
   @SerializedName("searchOrderBy")
   public String searchOrderBy;
   @SerializedName("relatedOrderBy")
   public String relatedOrderBy;
   @SerializedName("postPerPage")
   public int postPerPage;
   @SerializedName("relatedPerPage")
   public int relatedPerPage;
   /**
    * This stays null when the config has no categories key.
    */
   @SerializedName("categories")
   public List<Category> categories = null;

   // The names below are read by callers under other names; fillAliases() copies the JSON values
   // into them after parsing. The config holds no API key, so bloggerApiKey stays empty.
   public transient String blogId;
   public transient String bloggerId;
   public transient String bloggerBlogId;
   public transient String blogUrl;
   public transient String blogLink;
   public transient String bloggerUrl;
   public transient String bloggerApiUrl;
   public transient String bloggerDomain;
   public transient String siteUrl;
   public transient String wpSiteUrl;
   public transient String bloggerApiKey = "";
   public transient String labels;
   public transient String bloggerLabels;
   public transient String labelSearch;
   public transient String orderBy;
   public transient String sortOrder;
   public transient int pageSize;
   public transient int perPage;
   public transient int postsPerPage;
   public transient int postLimit;
   public transient int itemPerLoad;
   public transient int maxPosts;
   public transient int maxResultsSearch;

   /** Copies the parsed values into the alias fields. */
   public void fillAliases() {
      blogId = googleBlogId;
      bloggerId = googleBlogId;
      bloggerBlogId = googleBlogId;
      blogUrl = url;
      blogLink = url;
      bloggerUrl = url;
      bloggerApiUrl = url;
      bloggerDomain = url;
      siteUrl = url;
      wpSiteUrl = url;
      labels = include;
      bloggerLabels = include;
      labelSearch = include;
      orderBy = relatedOrderBy;
      sortOrder = searchOrderBy;
      pageSize = postPerPage;
      perPage = postPerPage;
      postsPerPage = postPerPage;
      postLimit = postPerPage;
      itemPerLoad = postPerPage;
      maxPosts = relatedPerPage;
      maxResultsSearch = postPerPage;
   }
}
