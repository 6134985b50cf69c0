/*
 * Gson model of an unlock dialog. It holds a title, a description, an unlocked message and an
 * is_enable flag, plus the list_items button group and the reward and subscribe buttons.
 */
package app.reward;

import com.google.gson.annotations.SerializedName;

public class UnlockDialog {
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("message_unlocked")
    public String messageUnlocked;
    @SerializedName("is_enable")
    public boolean enabled;
    @SerializedName("list_items")
    public ButtonsConfig listItems;
    @SerializedName("buttons")
    public RewardConfig buttons;
}
