package session;

// Stand-in for the Open Measurement SDK's ad session (SDK not served by any registry): only what the app's files call.
public class AdSessionContext {
    public String adSessionId;
    public state.AdSessionStateController stateController;
}
