package k4;

// Stand-in for the Google Mobile Ads SDK's module (obfuscated k4.g) (SDK not served by any registry): only what the app's files call.
public class g_2 {
    public g_2(int kind) {
    }
}
