package config;

/**
 * Stand-in for the remote-config SDK's container of fetched values handed to a value listener; it
 * holds nothing here (remote config serves its defaults).
 */
public class ConfigValues {
}
