package appmeasurement;

// Stand-in for Google Analytics for Firebase's set-consent task: does nothing (SDK not served by any registry): only what the app's files call.
public class SetBundleTask implements Runnable {
    public SetBundleTask(MeasurementClient client, android.os.Bundle bundle) {
    }

    @Override
    public void run() {
    }
}
