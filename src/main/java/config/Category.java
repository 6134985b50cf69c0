/*
 * One entry of the config's categories list, filled by Gson from the keys shown; absent keys leave
 * the strings null, order 0 and isEnabled false.
 */
package config;

import com.google.gson.annotations.SerializedName;

public class Category {
   @SerializedName("catId")
   public String catId;
   @SerializedName("title")
   public String title;
   @SerializedName("orderBy")
   public String orderBy;
   @SerializedName("order")
   public int order;
   @SerializedName("isEnabled")
   public boolean isEnabled;
}
