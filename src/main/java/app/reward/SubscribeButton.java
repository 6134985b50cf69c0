/*
 * Gson model of the subscribe button in RewardConfig, with title, visibility, and raw text and
 * background color strings.
 */
package app.reward;

import com.google.gson.annotations.SerializedName;

public class SubscribeButton {
    @SerializedName("title")
    public String title;
    @SerializedName("is_show")
    public boolean visible;
    @SerializedName("text_color")
    public String textColor;
    @SerializedName("bg_color")
    public String backgroundColor;
}
