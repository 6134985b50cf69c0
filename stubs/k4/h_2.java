package k4;

// Stand-in for the Google Mobile Ads SDK's module (obfuscated k4.h) (SDK not served by any registry): only what the app's files call.
public class h_2 {
    public h_2(int kind) {
    }
}
