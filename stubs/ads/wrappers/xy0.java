package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's spec (obfuscated xy0) (SDK not served by any registry): only what the app's files call.
public class xy0 {
}
