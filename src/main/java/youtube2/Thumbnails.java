/*
 * Gson model grouping up to three thumbnail sizes, high, maxres and standard; any absent size
 * stays null.
 */
package youtube2;

public class Thumbnails {

    @com.google.gson.annotations.SerializedName("high")
    public HighThumbnail high;
    @com.google.gson.annotations.SerializedName("maxres")
    public MaxresThumbnail maxres;
    @com.google.gson.annotations.SerializedName("standard")
    public StandardThumbnail standard;
}
