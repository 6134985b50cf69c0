package reporting;

// Stand-in for Firebase Crashlytics' CrashlyticsReportWithSessionId (SDK not served by any registry): only what the app's files call.
public class CrashlyticsReportWithSessionId {
    private final String sessionId;

    public CrashlyticsReportWithSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
