package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's adapter initialisation listener (SDK not served by any registry): only what the app's files call.
public interface ResultListener {
    void onInitializationFailed(String message) throws android.os.RemoteException;
}
