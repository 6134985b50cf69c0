package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's component part (obfuscated s70) (SDK not served by any registry): only what the app's files call.
public class s70 {
}
