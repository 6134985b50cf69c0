package reportsend;

// Stand-in for Firebase Crashlytics' ReportSender (SDK not served by any registry): only what the app's files call.
public enum ReportSender {
}
