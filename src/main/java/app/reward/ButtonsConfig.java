/*
 * Gson model grouping three button configs, read from the download, play and subscribe keys.
 */
package app.reward;

import com.google.gson.annotations.SerializedName;

public class ButtonsConfig {
    @SerializedName("download")
    public DownloadButton download;
    @SerializedName("play")
    public PlayButton play;
    @SerializedName("subscribe")
    public SubscribeAction subscribe;
}
