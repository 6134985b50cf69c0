package configdata;

// Stand-in for Firebase Remote Config's ConfigContainer (SDK not served by any registry): remote
// config serves its defaults, so no fetched container ever holds values.

/**
 * One set of remote config values.
 */
public class ConfigContainer {
}
