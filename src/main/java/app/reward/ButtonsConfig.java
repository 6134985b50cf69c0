package app.reward;

/**
 * Subscribe here is a SubscribeAction with no colors, unlike RewardConfig's SubscribeButton.
 */
public class ButtonsConfig {
    @zc.b_2("download")
    public DownloadButton download;
    @zc.b_2("play")
    public PlayButton play;
    @zc.b_2("subscribe")
    public SubscribeAction subscribe;
}
