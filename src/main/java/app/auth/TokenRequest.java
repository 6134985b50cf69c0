/*
 * Holds token settings as a Gson-mapped object, where each @SerializedName gives the snake_case
 * JSON key for a camelCase field. When a key is absent, Gson leaves the field at its default, so
 * isGetTokenFromJsonBlob reads false and the strings stay null.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class TokenRequest {

    @SerializedName("token_endpoint")
    public String tokenEndpoint;

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("grant_type")
    public String grantType;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("token_json_blob_url")
    public String tokenJsonBlobUrl;

    @SerializedName("is_get_token_from_json_blob")
    public boolean isGetTokenFromJsonBlob;
}
