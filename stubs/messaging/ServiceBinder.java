package messaging;

// Stand-in for Google Play services' service binder (SDK not served by any registry): only what the app's files call.
public class ServiceBinder {
    public static int bindCount;
}
