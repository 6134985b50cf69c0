package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's web view event receiver (SDK not served by any registry): only what the app's files call.
public interface EventReceiver {
    void dispatchEvent(String name, java.util.Map params);
}
