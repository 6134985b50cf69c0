package ads.wrappers;

// Stand-in for the Open Measurement SDK's tracked ad session (SDK not served by any registry): only what the app's files call.
public class TrackedSession {
    public String sessionId;
    public SessionBridge bridge;
}
