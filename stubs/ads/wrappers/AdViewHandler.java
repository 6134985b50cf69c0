package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's ad view event handler (SDK not served by any registry): only what the app's files call.
public class AdViewHandler {
    public RemoteListener remoteListener;

    public interface RemoteListener {
        void notifyEvent();
    }
}
