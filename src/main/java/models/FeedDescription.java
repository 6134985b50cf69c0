/*
 * Gson fills each field from the key in its annotation, so a field can be renamed safely but
 * changing an annotation value breaks parsing. imageUrl is read from visualUrl, and iconUrl and
 * coverUrl are separate images.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * A feed's description from the Fenrira feed API ("feeds/{id}" and "feeds/.mget"). id carries
 * the "feed/" prefix; fields the reply leaves out stay null.
 */
public class FeedDescription {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    /** The feed's plain description. */
    @SerializedName("description")
    public String summary;

    /** The description as HTML, when the API sends one. */
    @SerializedName("htmlText")
    public String htmlText;

    /** The feed's website. */
    @SerializedName("website")
    public String link;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("visualUrl")
    public String imageUrl;

    @SerializedName("coverUrl")
    public String coverUrl;
}
