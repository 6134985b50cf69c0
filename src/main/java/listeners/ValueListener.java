/*
 * A one-method callback that receives a value together with the key it was read under.
 */
package listeners;

/**
 * Told of a value read under a key (a config value).
 */
public interface ValueListener {
    void onValue(String key, Object value);
}
