package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's options defaults (obfuscated pt0) (SDK not served by any registry): only what the app's files call.
public class pt0 {
    public static final Object s = new Object();
}
