package ads.wrappers;

// Stand-in for the Open Measurement SDK's ad session registry: holds no session (SDK not served by any registry): only what the app's files call.
public class SessionRegistry {
    public static final SessionRegistry instance = new SessionRegistry();

    public java.util.Collection<TrackedSession> sessions() {
        return java.util.Collections.emptyList();
    }
}
