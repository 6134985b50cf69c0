package appmeasurement;

// Stand-in for Google Analytics for Firebase's end-ad-exposure task: does nothing (SDK not served by any registry): only what the app's files call.
public class EndExposureTask implements Runnable {
    public EndExposureTask(MeasurementClient client, String adUnitId) {
    }

    @Override
    public void run() {
    }
}
