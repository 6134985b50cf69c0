/*
 * Gson model of the subscribe entry in ButtonsConfig, holding a title and the is_show flag.
 */
package app.reward;

import com.google.gson.annotations.SerializedName;

public class SubscribeAction {
    @SerializedName("title")
    public String title;
    @SerializedName("is_show")
    public boolean visible;
}
