package ads;

import android.content.Context;

import admob.AdMobBannerView;

// Stand-in for the Google Mobile Ads SDK's AdView (SDK not served by any registry), as the fullscreen player names it: the
// AdMobBannerView banner, which reports "no fill".
public class BannerView extends AdMobBannerView {
    public BannerView(Context context) {
        super(context);
    }
}
