package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's app measurement proxy (SDK not served by any registry): only what the app's files call.
public abstract class AppMeasurementProxyImpl extends AppMeasurementProxyStub {
    /** The measurement the proxy hands calls to. */
    public Measurement measurement;

    /** The current screen name; none is tracked. */
    public String getScreenName() {
        return null;
    }

    /** The current screen class; none is tracked. */
    public String getScreenClass() {
        return null;
    }

    /** Takes the screen and does nothing with it. */
    public void setScreen(dynamic.IObjectWrapper activity, String name, String className) {
    }

    /** The measurement behind the proxy: its client and property setter. */
    public static class Measurement {
        public appmeasurement.MeasurementClient client;

        /** Takes the property and does nothing with it. */
        public void setProperty(String origin, String name, Object value) {
        }
    }
}
