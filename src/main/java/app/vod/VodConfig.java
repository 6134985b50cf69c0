/*
 * Gson-mapped VOD settings: each field takes the JSON key named in its SerializedName, so
 * vodAuthorised reads vodAuthorisation. sessionJsonKeys stays null when that key is absent.
 */
package app.vod;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VodConfig {
    @SerializedName("vodAuthorisation")
    public boolean vodAuthorised;

    @SerializedName("vodAuthKey")
    public String vodAuthKey;

    @SerializedName("sessionJsonUrl")
    public String sessionJsonUrl;

    @SerializedName("licenseUrl")
    public String licenseUrl;

    @SerializedName("customLicenseUrl")
    public String customLicenseUrl;

    @SerializedName("sessionJsonKeys")
    public List<String> sessionJsonKeys = null;
}
