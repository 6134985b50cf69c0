package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's data source (SDK not served by any registry): only what the app's files call.
public interface MediaDataSource {
    void addTransferListener(TransferObserver listener);
}
