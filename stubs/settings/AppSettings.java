package settings;

/**
 * Stand-in for the crash-reporting SDK's parsed settings; it holds nothing here.
 */
public class AppSettings {
}
