package persistence;

// Stand-in for Firebase Crashlytics' CrashlyticsReportPersistence (SDK not served by any registry): only what the app's files call.
public class CrashlyticsReportPersistence {
}
