/*
 * Gson model for one subtitle track in MediaDetails.xSubtitle, giving its language name and code,
 * MIME type and URL; absent keys leave fields null.
 */
package media;

public class Subtitle {
    @com.google.gson.annotations.SerializedName("sub_language")
    public String subLanguage;
    @com.google.gson.annotations.SerializedName("sub_language_code")
    public String subLanguageCode;
    @com.google.gson.annotations.SerializedName("mime_type")
    public String mimeType;
    @com.google.gson.annotations.SerializedName("sub_url")
    public String subUrl;
}
