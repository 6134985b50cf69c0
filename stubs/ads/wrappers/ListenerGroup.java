package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's listener set (SDK not served by any registry): only what the app's files call.
public class ListenerGroup {
    public final java.util.Set listeners;

    public ListenerGroup(java.util.Set listeners) {
        this.listeners = listeners;
    }
}
