/*
 * Gson binding for a JSON video description. Each field is filled from the key in its annotation,
 * including @type, which is not a legal Java name. Keys missing from the JSON leave their fields
 * at the defaults, which is null for every field here.
 */
package app.schema;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoObject {

    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String image;
    @SerializedName("datePublished")
    public String datePublished;
    @SerializedName("duration")
    public String duration;
    @SerializedName("url")
    public String url;
    @SerializedName("genre")
    public List<String> genre = null;
    @SerializedName("contentRating")
    public String contentRating;
    @SerializedName("keywords")
    public String keywords;
    @SerializedName("aggregateRating")
    public AggregateRating aggregateRating;
    @SerializedName("@type")
    public String type;
}
