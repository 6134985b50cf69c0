package admob;

// Stand-in for the Google Mobile Ads SDK's AdListener (SDK not served by any registry).
public abstract class AdMobListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdMobLoadError loadError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
