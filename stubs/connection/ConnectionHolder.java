package connection;

// Stand-in for Google Play services' connection holder (SDK not served by any registry): only what the app's files call.
public class ConnectionHolder {
    public ConnectionCallback callback;
}
