package j8;

// Stand-in for the Google Mobile Ads SDK's module (obfuscated j8.t) (SDK not served by any registry): only what the app's files call.
public class t_2 {
    public t_2(int kind) {
    }
}
