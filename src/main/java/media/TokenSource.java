/*
 * Gson model for the b_token_src object: two strings, null when missing.
 */
package media;

public class TokenSource {

    @com.google.gson.annotations.SerializedName("b_source")
    public String bSource;
    @com.google.gson.annotations.SerializedName("b_token")
    public String bToken;
}
