/*
 * A Gson model in which Gson fills each field from the JSON key named in its SerializedName, so
 * field names need not match the keys; e.g. "thumb" lands in image and "iframe_src" in urlAlt.
 */
package media;

/**
 * The x_data part of a post's media JSON, read as a video's details: the same keys as
 * {@link MediaDetails}. Strings stay null and the flag false when their key is missing.
 */
public class VideoDetails {
    @com.google.gson.annotations.SerializedName("download_url")
    public String urlHd;
    @com.google.gson.annotations.SerializedName("thumb")
    public String image;
    @com.google.gson.annotations.SerializedName("is_web")
    public boolean isWebVideo;
    @com.google.gson.annotations.SerializedName("iframe_src")
    public String urlAlt;
    @com.google.gson.annotations.SerializedName("description")
    public String body;
}
