package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's parameters (obfuscated ry0) (SDK not served by any registry): only what the app's files call.
public class ry0 {
}
