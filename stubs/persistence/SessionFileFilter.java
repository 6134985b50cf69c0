package persistence;

// Stand-in for Firebase Crashlytics' SessionFileFilter (SDK not served by any registry): only what the app's files call.
public class SessionFileFilter {
}
