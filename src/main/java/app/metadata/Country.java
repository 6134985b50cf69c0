/*
 * Gson model of one explore country entry; a missing "visible" key leaves visible false.
 */
package app.metadata;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the explore countries JSON: its code (the "id" that app.feed.Country reads from the
 * same entry), display name and whether it is listed.
 */
public class Country {

    @SerializedName("id")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("visible")
    public boolean visible;
}
