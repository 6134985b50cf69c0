package admob;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

// Stand-in for the Google Mobile Ads SDK's AdView banner (SDK not served by any registry): every load reports "no fill". The
// app also names it app.admob.AdMobBannerView, app.ads.AdMobBannerView, ads.AdMobBannerView,
// banner.AdMobBannerView and d8.h_2; those users are pointed here.
public class AdMobBannerView extends BaseAdView {
    public AdMobBannerView(Context context) {
        super(context);
    }
}
