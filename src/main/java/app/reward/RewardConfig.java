/*
 * Gson model pairing the reward button with the subscribe button, read from the keys reward and
 * subscribe.
 */
package app.reward;

import com.google.gson.annotations.SerializedName;

public class RewardConfig {
    @SerializedName("reward")
    public RewardButton reward;
    @SerializedName("subscribe")
    public SubscribeButton subscribe;
}
