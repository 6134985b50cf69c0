package appmeasurement;

// Stand-in for Google Analytics for Firebase's default-event-parameters task: does nothing (SDK not served by any registry): only what the app's files call.
public class DefaultParamsTask implements Runnable {
    public DefaultParamsTask(MeasurementClient client, android.os.Bundle bundle) {
    }

    @Override
    public void run() {
    }
}
