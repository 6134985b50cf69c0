package reports;

// Stand-in for Firebase Crashlytics' CrashlyticsReportWithSessionId payload (SDK not served by any registry): only what the app's files call.
public class ReportPayload {
}
