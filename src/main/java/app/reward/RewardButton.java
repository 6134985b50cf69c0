/*
 * Gson model of a reward button with title and visibility, plus colors kept as raw strings from
 * text_color and bg_color.
 */
package app.reward;

import com.google.gson.annotations.SerializedName;

public class RewardButton {
    @SerializedName("title")
    public String title;
    @SerializedName("is_show")
    public boolean visible;
    @SerializedName("text_color")
    public String textColor;
    @SerializedName("bg_color")
    public String backgroundColor;
}
