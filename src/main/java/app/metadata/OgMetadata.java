/*
 * Gson model of one metadata search result; every field is a plain string and stays null when its
 * key is missing from the JSON.
 */
package app.metadata;

import com.google.gson.annotations.SerializedName;

/**
 * A site's Open Graph metadata as the metadata search returns it.
 */
public class OgMetadata {

    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("website")
    public String website;

    @SerializedName("iconUrl")
    public String iconUrl;
}
