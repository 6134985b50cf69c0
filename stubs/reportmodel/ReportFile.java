package reportmodel;

// Stand-in for Firebase Crashlytics' ReportFile (SDK not served by any registry): only what the app's files call.
public class ReportFile {
}
