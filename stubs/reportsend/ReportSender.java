package reportsend;

// Stand-in for Firebase Crashlytics' DataTransportCrashlyticsReportSender (SDK not served by any registry): only what the app's files call.
public class ReportSender {
    public static final reportjson.ReportJsonParser JSON_PARSER = new reportjson.ReportJsonParser();
}
