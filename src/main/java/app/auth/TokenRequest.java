package app.auth;

/**
 * isGetTokenFromJsonBlob is a primitive boolean, so a newly created instance reads false.
 */
public class TokenRequest {

    @zc.b_2("token_endpoint")
    public String tokenEndpoint;

    @zc.b_2("client_id")
    public String clientId;

    @zc.b_2("access_token")
    public String accessToken;

    @zc.b_2("refresh_token")
    public String refreshToken;

    @zc.b_2("grant_type")
    public String grantType;

    @zc.b_2("token_type")
    public String tokenType;

    @zc.b_2("token_json_blob_url")
    public String tokenJsonBlobUrl;

    @zc.b_2("is_get_token_from_json_blob")
    public boolean isGetTokenFromJsonBlob;
}
