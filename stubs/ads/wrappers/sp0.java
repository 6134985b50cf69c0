package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's source (obfuscated sp0) (SDK not served by any registry): only what the app's files call.
public class sp0 {
    public Object t;
}
