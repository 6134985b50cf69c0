package p8;

// Stand-in for the Google Mobile Ads SDK's MediaView (obfuscated p8.e; t its delegate) (SDK not served by any registry): only what the app's files call.
public class e_2 {
    public ads.wrappers.vo t;
}
