package reporting;

// Stand-in for Firebase Crashlytics' Reporter (SDK not served by any registry): only what the app's files call.
public class Reporter {
}
