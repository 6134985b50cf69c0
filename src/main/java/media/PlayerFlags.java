/*
 * Gson model for the boolean player options held under the misc key of MediaDetails. Any key
 * missing from the JSON leaves its option false, so each show, hide or premium option reads as not
 * set.
 */
package media;

public class PlayerFlags {
    @com.google.gson.annotations.SerializedName("show_fullscreen_banner")
    public boolean showFullscreenBanner;
    @com.google.gson.annotations.SerializedName("hide_fullscreen_button")
    public boolean hideFullscreenButton;
    @com.google.gson.annotations.SerializedName("hide_rewarded_button")
    public boolean hideRewardedButton;
    @com.google.gson.annotations.SerializedName("hide_download_button")
    public boolean hideDownloadButton;
    @com.google.gson.annotations.SerializedName("premium")
    public boolean premium;
}
