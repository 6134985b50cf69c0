/*
 * Gson model for the nested details object of a media entry: boolean feature flags, request values
 * such as referer, user agent and extra headers, CSS query and removal strings for web and
 * programme-guide pages, stream and download sources, subtitles and display text. Each field is
 * bound to a JSON key by its SerializedName annotation, so the key string, not the Java name,
 * decides what is read. Absent keys leave booleans false and references null. It nests
 * TokenSource, PlayerFlags, StreamSource and Subtitle objects.
 */
package media;

import java.util.ArrayList;
import java.util.List;

public class MediaDetails {
    /**
     * All five flags read as false when their keys are missing from the JSON.
     */
    @com.google.gson.annotations.SerializedName("is_live")
    public boolean isLive;
    @com.google.gson.annotations.SerializedName("is_muv")
    public boolean isMuv;
    @com.google.gson.annotations.SerializedName("is_web")
    public boolean isWeb;
    @com.google.gson.annotations.SerializedName("is_web_css")
    public boolean isWebCss;
    @com.google.gson.annotations.SerializedName("is_epg_css")
    public boolean isEpgCss;
    @com.google.gson.annotations.SerializedName("referer")
    public String referer;
    @com.google.gson.annotations.SerializedName("user_agent")
    public String userAgent;
    @com.google.gson.annotations.SerializedName("mime_type")
    public String mimeType;
    @com.google.gson.annotations.SerializedName("flussonic_id")
    public String flussonicId;
    @com.google.gson.annotations.SerializedName("channel_tag")
    public String channelTag;
    @com.google.gson.annotations.SerializedName("iframe_src")
    public String iframeSrc;
    @com.google.gson.annotations.SerializedName("web_css_query")
    public String webCssQuery;
    @com.google.gson.annotations.SerializedName("web_css_remove")
    public String webCssRemove;
    @com.google.gson.annotations.SerializedName("epg_url")
    public String epgUrl;
    @com.google.gson.annotations.SerializedName("epg_css_query")
    public String epgCssQuery;
    @com.google.gson.annotations.SerializedName("epg_css_remove")
    public String epgCssRemove;
    @com.google.gson.annotations.SerializedName("db_id")
    public String dbId;
    @com.google.gson.annotations.SerializedName("source_url")
    public String sourceUrl;
    /**
     * Explicitly null, so an absent JSON array leaves the list null rather than empty; the same
     * holds for every list field below, and callers must null-check them.
     */
    @com.google.gson.annotations.SerializedName("source_contains")
    public List<String> sourceContains = null;
    @com.google.gson.annotations.SerializedName("b_token_src")
    public TokenSource bTokenSrc;
    /**
     * Declared as ArrayList rather than List; Gson still fills it from a JSON array of strings.
     */
    @com.google.gson.annotations.SerializedName("headers")
    public ArrayList<String> headers = null;
    @com.google.gson.annotations.SerializedName("misc")
    public PlayerFlags misc;
    @com.google.gson.annotations.SerializedName("d_file_ids")
    public List<String> dFileIds = null;
    @com.google.gson.annotations.SerializedName("direct_src")
    public List<StreamSource> directSrc = null;
    @com.google.gson.annotations.SerializedName("x_subtitle")
    public List<Subtitle> xSubtitle = null;
    @com.google.gson.annotations.SerializedName("keywords")
    public String keywords;
    @com.google.gson.annotations.SerializedName("download_url")
    public String downloadUrl;
    /**
     * These JSON keys differ from the field names, so renaming the field is harmless but changing
     * the annotation string changes which key is read.
     */
    @com.google.gson.annotations.SerializedName("posta")
    public String poster;
    @com.google.gson.annotations.SerializedName("trela")
    public String trailer;
    @com.google.gson.annotations.SerializedName("thumb")
    public String thumb;
    @com.google.gson.annotations.SerializedName("description")
    public String description;
    @com.google.gson.annotations.SerializedName("rating")
    public String rating;
}
