package config;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import app.model.AliasAdapterFactory;

/**
 * One category entry from the JSON config, mapped key by key through the annotations.
 */
@JsonAdapter(AliasAdapterFactory.class)
public class Category implements AliasAdapterFactory.Aliased {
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

   /** The same value as catId; filled after parsing. */
   public transient String categoryId;

   @Override
   public void fillAliases() {
      categoryId = catId;
   }
}
