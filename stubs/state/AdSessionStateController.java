package state;

// Stand-in for the Open Measurement SDK's ad session state (SDK not served by any registry): only what the app's files call.
public class AdSessionStateController {
    public long stateTime;
    public AdState adState;

    public android.webkit.WebView getView() {
        return null;
    }

    public enum AdState {
        AD_STATE_VISIBLE, AD_STATE_NOTVISIBLE
    }
}
