package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's view callback (obfuscated c81) (SDK not served by any registry): only what the app's files call.
public interface c81 {
    void f(android.view.View view);
}
