package d8;

// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (obfuscated d8.j) (SDK not served by any registry).
public abstract class j_2 {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a_2 adError) {
    }
}
