package availability;

// Stand-in for Google Play services' availability notifier: shows none (SDK not served by any registry): only what the app's files call.
public final class AvailabilityNotifier {
    public static void cancelAvailabilityErrorNotifications(android.content.Context context) {
    }
}
