package persistence;

// Stand-in for Firebase Crashlytics' session file filter (SDK not served by any registry): only what the app's files call.
public class SessionFileFilter implements java.io.FilenameFilter {
    private final String sessionId;

    public SessionFileFilter(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Accepts file names starting with the session id. */
    @Override
    public boolean accept(java.io.File dir, String name) {
        return name.startsWith(sessionId);
    }
}
