package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's pending flag holder (SDK not served by any registry): only what the app's files call.
public class AdFlag {
    public boolean pending;
}
