/*
 * Gson target for a token reply; each field takes the JSON key in its annotation, and a missing
 * expires_in leaves expiresIn at 0.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("expires_in")
    public int expiresIn;
    @SerializedName("id_token")
    public String idToken;
    @SerializedName("scope")
    public String scope;

}
