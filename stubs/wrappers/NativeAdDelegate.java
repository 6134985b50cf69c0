package wrappers;

// Stand-in for the Google Mobile Ads SDK's native ad delegate (SDK not served by any registry): only what the app's files call.
public interface NativeAdDelegate {
    void setMediaContent(Object mediaContent) throws android.os.RemoteException;
}
