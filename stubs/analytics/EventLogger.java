package analytics;

// Stand-in for Google Analytics for Firebase's analytics event logger (SDK not served by any registry): only what the app's files call.
public interface EventLogger {
    /** Logs an event (obfuscated d). */
    void d(String name, android.os.Bundle params);

    /** Logs an event for an origin: hands on to d. */
    default void logEvent(String origin, String name, android.os.Bundle params) {
        // The origin is dropped here; Firebase's analytics connector logs the event under it.
        d(name, params);
    }
}
