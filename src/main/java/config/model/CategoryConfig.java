/*
 * Gson mapping for one video category's settings: its id from the "catId" key, an enable flag, a
 * title, a display order and an ordering value. Absent keys leave isEnabled false and order 0.
 */
package config.model;

import com.google.gson.annotations.SerializedName;

public class CategoryConfig {

    @SerializedName("catId")
    public String categoryId;

    @SerializedName("isEnabled")
    public boolean isEnabled;

    @SerializedName("title")
    public String title;

    @SerializedName("order")
    public int order;

    @SerializedName("orderBy")
    public String orderBy;

}
