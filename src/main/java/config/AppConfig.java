/*
 * Gson maps the config JSON onto these public fields, each filled from the key in its
 * @SerializedName. A missing key leaves the strings and categories null and the int page sizes 0;
 * bloggerApiKey is transient, so Gson neither reads nor writes it.
 */
package config;

import java.util.List;
import com.google.gson.annotations.SerializedName;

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
   @SerializedName("categories")
   public List<Category> categories = null;

   /** The config holds no API key, so this stays empty. */
   public transient String bloggerApiKey = "";
}
