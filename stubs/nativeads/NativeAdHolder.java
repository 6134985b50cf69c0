package nativeads;

// Stand-in for the Google Mobile Ads SDK's native ad (SDK not served by any registry): only what the app's files call.
public class NativeAdHolder {
    public wrappers.NativeAdDelegate delegate;
}
