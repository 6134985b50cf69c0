package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import admob.AdMobListener;
import admob.AdMobLoadError;
import admob.AdMobRequest;
import admob.BannerAdSize;

// Stand-in for the Google Mobile Ads SDK's BaseAdView (SDK not served by any registry): every load reports "no fill" to the
// listener. a(), c() and d() are the SDK's obfuscated destroy, pause and resume.
public class BaseAdView extends FrameLayout {
    private AdMobListener adListener;
    private String adUnitId;
    private BannerAdSize adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdMobListener adListener) {
        this.adListener = adListener;
    }

    /** Reports AdMobLoadError.NO_FILL to the listener on the main thread. */
    public void load(AdMobRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdMobListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(AdMobLoadError.NO_FILL);
            }
        });
    }

    /** Drops the listener. */
    public void destroy() {
        // Only the listener is cleared; the SDK also destroys the ad.
        adListener = null;
    }

    /**
     * Empty here; the SDK's pause and resume halt and restart the ad's extra processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    /** The SDK's obfuscated destroy(). */
    public void a() {
        destroy();
    }

    /** The SDK's obfuscated pause(). */
    public void c() {
        pause();
    }

    /** The SDK's obfuscated resume(). */
    public void d() {
        resume();
    }
}
