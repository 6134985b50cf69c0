package app.reward;

/**
 * Holds both button configs; either may be null when left unset.
 */
public class RewardConfig {
    @zc.b_2("reward")
    public RewardButton reward;
    @zc.b_2("subscribe")
    public SubscribeButton subscribe;
}
