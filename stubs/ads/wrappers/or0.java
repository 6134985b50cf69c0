package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's loader (obfuscated or0) (SDK not served by any registry): only what the app's files call.
public class or0 {
    public Object e;
}
