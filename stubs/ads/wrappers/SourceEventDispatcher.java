package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's media source event dispatcher (SDK not served by any registry): only what the app's files call.
public class SourceEventDispatcher {
}
