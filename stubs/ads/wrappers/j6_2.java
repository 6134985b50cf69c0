package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's ad listener (obfuscated j6) (SDK not served by any registry): only what the app's files call.
public interface j6_2 {
}
