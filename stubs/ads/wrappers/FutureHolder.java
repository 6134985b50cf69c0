package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's future holder (SDK not served by any registry): only what the app's files call.
public class FutureHolder {
    public androidx.concurrent.futures.ResolvableFuture<Boolean> future = androidx.concurrent.futures.ResolvableFuture.create();
}
