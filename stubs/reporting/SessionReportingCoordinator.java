package reporting;

// Stand-in for Firebase Crashlytics' SessionReportingCoordinator (SDK not served by any registry): only what the app's files call.
public class SessionReportingCoordinator {
    public persistence.CrashlyticsReportPersistence reportPersistence;
}
