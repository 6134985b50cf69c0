package reporting;

// Stand-in for Firebase Crashlytics' status reporter (SDK not served by any registry): only what the app's files call.
public interface StatusReporter {
    void report(String message);

    /** Holds a reporter. */
    class Holder {
        public StatusReporter reporter;
    }
}
