package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's load listener holder (SDK not served by any registry): only what the app's files call.
public class AdLoadListener {
    public Adapter adapter;

    public static class Adapter {
        public Callback callback;
    }

    public interface Callback {
        void onAdFailedToLoad(int errorCode) throws android.os.RemoteException;
    }
}
