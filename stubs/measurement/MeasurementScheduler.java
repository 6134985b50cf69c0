package measurement;

// Stand-in for Google Analytics for Firebase's measurement scheduler (SDK not served by any registry): only what the app's files call.
public class MeasurementScheduler {
}
