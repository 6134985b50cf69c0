package availability;

// Stand-in for Google Play services' API client holder (SDK not served by any registry): only what the app's files call.
public class GoogleApiClientHolder {
}
