package connection;

// Stand-in for Google Play services' connection callbacks (SDK not served by any registry): only what the app's files call.
public interface ConnectionListener {
    void onConnectionSuspended(int cause, boolean z);

    void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);

    void onConnected(android.os.Bundle bundle);
}
