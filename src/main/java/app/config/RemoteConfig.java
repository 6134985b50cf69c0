package app.config;

import java.util.List;

public class RemoteConfig {

    @zc.b_2("secretKeys")
    public List<SecretKey> secretKeys = null;

    /**
     * This default of 1000 ms stays unless the parsed data supplies a value.
     */
    @zc.b_2("refreshDelayMillis")
    public long refreshDelayMillis = 1000;

    @zc.b_2("tokenUrlParameter")
    public String tokenUrlParameter ;

}
