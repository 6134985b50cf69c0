package measurement;

// Stand-in for Google Analytics for Firebase's measurement service connection (SDK not served by any registry): only what the app's files call.
public class MeasurementManager {
    public MeasurementService service;
    public Object host;

    public void markServiceUsed() {
    }
}
