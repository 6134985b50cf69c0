package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's dagger-style Factory (SDK not served by any registry): only what the app's files call.
public interface ValueFactory {
    Object get();
}
