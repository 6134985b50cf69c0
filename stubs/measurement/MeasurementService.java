package measurement;

// Stand-in for Google Analytics for Firebase's measurement service (SDK not served by any registry): only what the app's files call.
public interface MeasurementService {
    java.util.List getConditionalProperties(String origin, String name, com.google.android.gms.measurement.internal.zzp app) throws android.os.RemoteException;

    java.util.List getConditionalPropertiesForApp(String appId, String origin, String name) throws android.os.RemoteException;
}
