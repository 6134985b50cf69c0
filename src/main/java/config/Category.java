package config;

import json.JsonKey;

/**
 * One category entry from the JSON config, mapped key by key through the annotations.
 */
public class Category {
   @JsonKey("catId")
   public String catId;
   @JsonKey("title")
   public String title;
   @JsonKey("orderBy")
   public String orderBy;
   @JsonKey("order")
   public int order;
   @JsonKey("isEnabled")
   public boolean isEnabled;
}
