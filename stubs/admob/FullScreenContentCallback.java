package admob;

// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (SDK not served by any registry).
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
