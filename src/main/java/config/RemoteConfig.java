/*
 * Gives the whole app one shared access point for remote config values. Each getter passes its key
 * to xc.b_2.c() on every call and keeps no values itself.
 */
package config;

/**
 * The app's view of the remote config: string, boolean and long values read by key from the
 * remote config instance, which serves its XML defaults until a fetch activates new values.
 */
public class RemoteConfig {

    /**
     * Created eagerly when the class loads; getInstance() and instance() both return this same
     * object.
     */
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private RemoteConfig() {
    }

    /** The shared instance. */
    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The same shared instance as {@link #getInstance()}. */
    public static RemoteConfig instance() {
        return INSTANCE;
    }

    /** The string under key; empty when the key has no value. */
    public String getString(String key) {
        // Nothing is cached here, so each call returns whatever c() gives at that moment; a newly
        // activated value shows on the next call.
        return xc.b_2.c().e(key);
    }

    /** The boolean under key; false when the key has no value. */
    public boolean getBoolean(String key) {
        return xc.b_2.c().b(key);
    }

    /** The long under key; 0 when the key has no value. */
    public long getLong(String key) {
        return xc.b_2.c().d(key);
    }
}
