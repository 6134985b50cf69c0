package registry;

// Stand-in for the Open Measurement SDK's ad session registry: holds no session (SDK not served by any registry): only what the app's files call.
public class AdSessionRegistry {
    public static final AdSessionRegistry instance = new AdSessionRegistry();

    public java.util.Collection<session.AdSessionContext> getActiveSessions() {
        // Always empty here; the OM SDK returns its registered active sessions.
        return java.util.Collections.emptyList();
    }
}
