package i8;

// Stand-in for the Google Mobile Ads SDK's lifecycle callback (obfuscated i8.d) (SDK not served by any registry): only what the app's files call.
public interface d_2 {
    void d();

    void a();
}
