package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

// Stand-in for MoPub's MoPubInterstitial (SDK not served by any registry): every load reports "no fill"; never ready, never shown.
public class MoPubInterstitial {
    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The keywords are dropped here and in setUserDataKeywords, whereas MoPub sends them with the
     * ad request.
     */
    public void setKeywords(String keywords) {
    }

    public void setUserDataKeywords(String keywords) {
    }

    /** Reports NO_FILL to the listener on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (current != null) {
                current.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    /** Never loaded, so never ready. */
    public boolean isReady() {
        return false;
    }

    /** Nothing to show; returns false. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
