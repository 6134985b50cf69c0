package app.vod;

import java.util.List;

import zc.b_2;

/**
 * Each field is read from the key named in its annotation, not from the field name.
 */
public class VodConfig {
    @b_2("vodAuthorisation")
    public boolean vodAuthorised;

    @b_2("vodAuthKey")
    public String vodAuthKey;

    @b_2("sessionJsonUrl")
    public String sessionJsonUrl;

    @b_2("licenseUrl")
    public String licenseUrl;

    @b_2("customLicenseUrl")
    public String customLicenseUrl;

    @b_2("sessionJsonKeys")
    public List<String> sessionJsonKeys = null;
}
