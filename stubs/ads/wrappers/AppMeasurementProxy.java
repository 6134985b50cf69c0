package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's IAppMeasurementProxy (SDK not served by any registry): only what the app's files call.
public interface AppMeasurementProxy extends android.os.IInterface {
}
