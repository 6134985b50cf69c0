/*
 * Gson-mapped remote settings: a list of secret keys, a refresh delay that defaults to 1000 ms,
 * and the name of a token URL parameter.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteConfig {

    @SerializedName("secretKeys")
    public List<SecretKey> secretKeys = null;

    @SerializedName("refreshDelayMillis")
    public long refreshDelayMillis = 1000;

    @SerializedName("tokenUrlParameter")
    public String tokenUrlParameter ;

}
