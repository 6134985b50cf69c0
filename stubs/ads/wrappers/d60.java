package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's request (obfuscated d60) (SDK not served by any registry): only what the app's files call.
public class d60 {
    public d60(xy0 spec, ry0 params, Object extra) {
    }
}
