package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's adapter initialisation exception (SDK not served by any registry): only what the app's files call.
public class InitializationException extends Exception {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
