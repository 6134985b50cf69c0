package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's internal callback interface (obfuscated w2) (SDK not served by any registry): only what the app's files call.
public interface w2_2 {
}
