package j8;

// Stand-in for the Google Mobile Ads SDK's module (obfuscated j8.j) (SDK not served by any registry): only what the app's files call.
public class j_2 {
    public j_2(int kind) {
    }
}
