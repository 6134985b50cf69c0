package measurement;

// Stand-in for Google Analytics for Firebase's analytics event listener (SDK not served by any registry): only what the app's files call.
public interface MeasurementCallback {
    void onEvent(String name, android.os.Bundle params);
}
