package analytics;

// Stand-in for Google Analytics for Firebase's analytics event logger (SDK not served by any registry): only what the app's files call.
public interface EventLogger {
    void logEvent(String origin, String name, android.os.Bundle params);
}
