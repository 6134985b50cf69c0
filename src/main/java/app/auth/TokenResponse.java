package app.auth;

/**
 * expiresIn is the only number here. The other values are strings.
 */
public class TokenResponse {
    @zc.b_2("access_token")
    public String accessToken;
    @zc.b_2("token_type")
    public String tokenType;
    @zc.b_2("expires_in")
    public int expiresIn;
    @zc.b_2("id_token")
    public String idToken;
    @zc.b_2("scope")
    public String scope;

}
