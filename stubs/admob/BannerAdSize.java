package admob;

import android.content.Context;

// Stand-in for the Google Mobile Ads SDK's AdSize (SDK not served by any registry): width and height in dp.
public class BannerAdSize {
    public static final BannerAdSize BANNER = new BannerAdSize(320, 50);
    public static final BannerAdSize FALLBACK_BOTTOM = new BannerAdSize(320, 50);
    public static final BannerAdSize RECTANGLE = new BannerAdSize(300, 250);

    public final int width;
    public final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored adaptive banner of the given width; 50 dp high. */
    public static BannerAdSize anchored(Context context, int width) {
        // The height is fixed at 50 here, while the SDK works the height out from the device.
        return new BannerAdSize(width, 50);
    }
}
