package app.config;

/**
 * Pairs an identifier with its key value; the annotations, not the field names, carry the
 * serialized names.
 */
public class SecretKey {

    @zc.b_2("id")
    public String keyId;
    @zc.b_2("key")
    public String keyValue;

}
