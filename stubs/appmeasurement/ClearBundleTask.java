package appmeasurement;

// Stand-in for Google Analytics for Firebase's clear-property task: does nothing (SDK not served by any registry): only what the app's files call.
public class ClearBundleTask implements Runnable {
    public ClearBundleTask(MeasurementClient client, String origin, String name, android.os.Bundle bundle) {
    }

    @Override
    public void run() {
    }
}
