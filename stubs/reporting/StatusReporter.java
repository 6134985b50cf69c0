package reporting;

// Stand-in for Firebase Crashlytics' StatusReporter (SDK not served by any registry): only what the app's files call.
public class StatusReporter {
    public static class Holder {
    }
}
