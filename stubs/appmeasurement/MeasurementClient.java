package appmeasurement;

// Stand-in for Google Analytics for Firebase's measurement client: takes input and does nothing with it (SDK not served by any registry): only what the app's files call.
public class MeasurementClient {
    public java.util.concurrent.Executor executor = Runnable::run;
    public String origin = "";

    public android.os.Bundle performAction(android.os.Bundle bundle, boolean wantResult) {
        return null;
    }

    public void logEvent(String origin, String name, android.os.Bundle params, boolean a, boolean b, Long timestamp) {
    }

    public java.util.Map<String, Object> getProperties(String origin, String name, boolean includeInternal) {
        return java.util.Collections.emptyMap();
    }

    public int getMaxLength(String name) {
        return 0;
    }

    public java.util.List<android.os.Bundle> getConditionalProperties(String origin, String name) {
        return java.util.Collections.emptyList();
    }

    public String getInstanceId() {
        return null;
    }

    public long nextEventId() {
        return 0L;
    }

    public String getAppId() {
        return null;
    }
}
