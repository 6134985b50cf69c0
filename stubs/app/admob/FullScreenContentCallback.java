package app.admob;

// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (SDK not served by any registry), as the main screen names it.
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
