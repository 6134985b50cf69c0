package appmeasurement;

// Stand-in for Google Analytics for Firebase's begin-ad-exposure task: does nothing (SDK not served by any registry): only what the app's files call.
public class BeginExposureTask implements Runnable {
    public BeginExposureTask(MeasurementClient client, String adUnitId) {
    }

    @Override
    public void run() {
    }
}
