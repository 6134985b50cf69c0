package config;

/**
 * Stand-in for the Google SDK config supplier: load() returns the current key/value map.
 */
public interface ConfigSupplier {
    Object load();
}
