/*
 * Gson model for one entry of MediaDetails.directSrc: URL, MIME type and quality label, plus DRM
 * scheme, license URL, an auth source URL and license request headers. All values stay raw
 * strings, the header list is not parsed here, and any absent key leaves its field null.
 */
package media;

import java.util.List;

public class StreamSource {
    @com.google.gson.annotations.SerializedName("mime_type")
    public String mimeType;
    @com.google.gson.annotations.SerializedName("quality")
    public String quality;
    @com.google.gson.annotations.SerializedName("drm_scheme")
    public String drmScheme;
    @com.google.gson.annotations.SerializedName("drm_auth_src_url")
    public String drmAuthSrcUrl;
    @com.google.gson.annotations.SerializedName("drm_license_url")
    public String drmLicenseUrl;
    @com.google.gson.annotations.SerializedName("drm_license_request_headers")
    public List<String> drmLicenseRequestHeaders;
    @com.google.gson.annotations.SerializedName("url")
    public String url;
}
