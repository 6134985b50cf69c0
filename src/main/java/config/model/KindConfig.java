/*
 * Gson mapping for one YouTube kind: its id, enable flag, title and display order. Absent keys
 * leave isEnabled false and order 0.
 */
package config.model;

import com.google.gson.annotations.SerializedName;

public class KindConfig {

    @SerializedName("kindId")
    public String kindId;

    @SerializedName("isEnabled")
    public boolean isEnabled;

    @SerializedName("title")
    public String title;

    @SerializedName("order")
    public int order;

}
