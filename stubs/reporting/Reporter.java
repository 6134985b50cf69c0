package reporting;

// Stand-in for Firebase Crashlytics' breadcrumb recorder (SDK not served by any registry): only what the app's files call.
public interface Reporter {
    void record(String message);
}
