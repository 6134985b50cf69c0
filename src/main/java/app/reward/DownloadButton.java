/*
 * Gson model of a download button, where visible stays false when is_show is absent.
 */
package app.reward;

import com.google.gson.annotations.SerializedName;

public class DownloadButton {
    @SerializedName("title")
    public String title;
    @SerializedName("is_show")
    public boolean visible;
}
