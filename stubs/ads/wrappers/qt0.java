package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's options (obfuscated qt0) (SDK not served by any registry): only what the app's files call.
public class qt0 {
    public qt0(Object defaults) {
    }
}
