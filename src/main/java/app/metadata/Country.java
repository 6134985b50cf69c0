package app.metadata;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the explore country list: its code, display name and whether it is listed.
 */
public class Country {

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("visible")
    public boolean visible;
}
