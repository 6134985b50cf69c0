package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's wrapper (obfuscated y90) (SDK not served by any registry): only what the app's files call.
public class y90 {
    public final Object wrapped;

    public y90(Object wrapped) {
        this.wrapped = wrapped;
    }
}
