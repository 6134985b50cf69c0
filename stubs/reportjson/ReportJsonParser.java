package reportjson;

// Stand-in for Firebase Crashlytics' ReportJsonParser (SDK not served by any registry): only what the app's files call.
public interface ReportJsonParser {
}
