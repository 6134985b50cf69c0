package connection;

// Stand-in for Google Play services' connection-failed listener (SDK not served by any registry): only what the app's files call.
public interface ConnectionResultListener extends ConnectionCallback {
    void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
}
