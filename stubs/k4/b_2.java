package k4;

// Stand-in for the Google Mobile Ads SDK's module (obfuscated k4.b) (SDK not served by any registry): only what the app's files call.
public class b_2 {
    public b_2(int kind) {
    }
}
