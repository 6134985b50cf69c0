package config;

import java.util.List;
import json.JsonKey;

/**
 * The app configuration as it is read from JSON; each field matches the key named in its
 * annotation.
 */
public class AppConfig {
   @JsonKey("version")
   public String version;
   @JsonKey("url")
   public String url;
   @JsonKey("googleBlogId")
   public String googleBlogId;
   @JsonKey("exclude")
   public String exclude;
   @JsonKey("include")
   public String include;
   @JsonKey("searchOrderBy")
   public String searchOrderBy;
   @JsonKey("relatedOrderBy")
   public String relatedOrderBy;
   @JsonKey("postPerPage")
   public int postPerPage;
   @JsonKey("relatedPerPage")
   public int relatedPerPage;
   /**
    * This stays null when the config has no categories key.
    */
   @JsonKey("categories")
   public List<Category> categories = null;
}
