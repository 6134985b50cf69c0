package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's native media view delegate (obfuscated vo: h4 sets the image scale type) (SDK not served by any registry): only what the app's files call.
public interface vo {
    void h4(Object wrappedScaleType) throws android.os.RemoteException;
}
