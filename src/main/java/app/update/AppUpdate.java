/*
 * Plain holder that Gson fills from the update JSON; each field is bound by @SerializedName to a
 * key of the same spelling, so a field can be renamed in Java without changing the JSON key it
 * reads. A key missing from the JSON leaves its field at 0, false or null.
 */
package app.update;

import com.google.gson.annotations.SerializedName;

/**
 * The app-update notice from remote config: the version it announces, the dialog's texts, and
 * where to go (another app's package, or a URL).
 */
public class AppUpdate {

    @SerializedName("versionCode")
    public int versionCode;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    @SerializedName("actionText")
    public String actionText;

    @SerializedName("dismissable")
    public boolean dismissable;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("url")
    public String url;
}
