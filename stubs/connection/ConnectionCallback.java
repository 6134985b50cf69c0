package connection;

// Stand-in for Google Play services' connection callback (SDK not served by any registry): only what the app's files call.
public interface ConnectionCallback {
}
